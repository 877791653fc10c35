package com.galletix.fx_shopa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.galletix.fx_shopa.activity.ChangePhoneActivity;
import com.galletix.fx_shopa.activity.LoginActivity;
import com.galletix.fx_shopa.activity.MainActivity;
import com.galletix.fx_shopa.activity.ManagementLocationActivity;
import com.galletix.fx_shopa.activity.MyAccountActivity;
import com.galletix.fx_shopa.activity.MyOrderActivity;
import com.galletix.fx_shopa.activity.RunBillActivity;
import com.galletix.fx_shopa.activity.WithdrawRecordActivity;
import com.galletix.fx_shopa.activity.WithdrawalsMoneyActivity;
import com.galletix.fx_shopa.until.LoadMoreListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and money jobs (JOBS.md 26-32), through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MyApp app;

    @Before
    public void setUp() {
        TestApp.server();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** True while the loading dialog (WaitUI) is up. */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** The screen the activity started next, or null. */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean toasted(String s) {
        return TestApp.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in and opens the personal tab; the main screen once the profile reply is handled. */
    private static MainActivity personal(String phone) throws Exception {
        MainActivity main = (MainActivity) TestApp.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        main.findViewById(R.id.mainRbnPersonal).performClick();
        TestApp.idleUntil(() -> main.findViewById(R.id.personal_tv_name) != null && !loading());
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's permission request
        return main;
    }

    /** Taps 立即提现, agrees in the signing dialog; the withdraw screen once its balance is loaded. */
    private static WithdrawalsMoneyActivity withdraw(MainActivity main) throws Exception {
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_agree).performClick();
        TestApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        WithdrawalsMoneyActivity wm = TestApp.next(main);
        TestApp.idleUntil(() -> !loading());
        return wm;
    }

    private static String seedWith(String key, int value) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/standin/shopserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("userTemplate").addProperty(key, value);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    @Test
    public void personalPageShowsProfileEarningsGradeAndMenu() throws Exception {
        MainActivity main = personal("13926000001");
        assertEquals("会员0001", text(main, R.id.personal_tv_name));
        assertEquals("477.88", text(main, R.id.personal_tv_capital));
        assertEquals("销售收益总额:477.88", text(main, R.id.personal_tv_all_capital));
        assertEquals(R.mipmap.wode_icon_v1,
                shadowOf(((ImageView) main.findViewById(R.id.personal_iv_grade)).getDrawable()).getCreatedFromResId());
        assertFalse(loading());
        main.findViewById(R.id.personal_tv_my_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), started(main));
    }

    @Test
    public void myAccountOpensFromTheHeaderWithTheProfileAndLogsOut() throws Exception {
        MainActivity main = personal("13926000002");
        main.findViewById(R.id.personal_relative_heard).performClick();
        MyAccountActivity account = TestApp.next(main);
        assertEquals("会员0002", text(account, R.id.my_tv_name));
        assertEquals("王店长(13800000001)", text(account, R.id.my_tv_recommend));
        assertEquals("13926000002", text(account, R.id.my_tv_phone));
        account.findViewById(R.id.my_relative_manage).performClick();
        assertEquals(ManagementLocationActivity.class.getName(), started(account));
        account.findViewById(R.id.my_tv_logon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestApp.idleUntil(() -> app.getUserToken().isEmpty()));
        assertEquals(LoginActivity.class.getName(), started(account));
    }

    @Test
    public void changePhoneStoresTheNewNumberAndMyAccountShowsIt() throws Exception {
        MainActivity main = personal("13926000003");
        main.findViewById(R.id.personal_relative_heard).performClick();
        MyAccountActivity account = TestApp.next(main);
        account.findViewById(R.id.account_relative_phone).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(account).peekNextStartedActivityForResult();
        ChangePhoneActivity change = TestApp.next(account);
        type(change, R.id.change_my_phone, "13926000103");
        change.findViewById(R.id.change_tv_get_code).performClick();
        TestApp.idleUntil(() -> TestApp.server().lastSmsCode("13926000103") != null);
        type(change, R.id.change_et_code, TestApp.server().lastSmsCode("13926000103"));
        change.findViewById(R.id.change_btn_affirm).performClick();
        assertTrue(TestApp.idleUntil(change::isFinishing));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13926000103", app.getUserPhone());
        shadowOf(account).receiveResult(asked.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("13926000103", text(account, R.id.my_tv_phone));
    }

    @Test
    public void withdrawToWeChatWhileAlipayRefusesAuthorisation() throws Exception {
        WithdrawalsMoneyActivity wm = withdraw(personal("13926000004"));
        assertTrue(toasted("授权失败"));
        assertEquals("可提现额度:¥477.88", text(wm, R.id.withdraw_tv_money));
        assertEquals("今日可提现1次", text(wm, R.id.withdraw_tv_info));
        type(wm, R.id.tixian_et_money, "10");
        wm.findViewById(R.id.withdraw_btn).performClick();
        assertTrue(toasted("提现成功"));
        TestApp.idleUntil(() -> !loading());
        assertEquals("可提现额度:¥467.88", text(wm, R.id.withdraw_tv_money));
        assertEquals("今日提现次数不足", text(wm, R.id.withdraw_tv_info));
    }

    @Test
    public void signingDialogComesBeforeTheFirstWithdrawalOnly() throws Exception {
        MainActivity main = personal("13926000005");
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign.isShowing());
        assertTrue(TestApp.texts(sign.getWindow().getDecorView()).contains("2、获得您发展团队的推广业绩4%的奖励。"));
        sign.findViewById(R.id.dialog_btn_cancel).performClick();
        assertFalse(sign.isShowing());
        assertNull(started(main));
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        sign.findViewById(R.id.dialog_btn_agree).performClick();
        assertTrue(TestApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(WithdrawalsMoneyActivity.class.getName(), started(main));
        main.findViewById(R.id.mainRbnHome).performClick();
        main.findViewById(R.id.mainRbnPersonal).performClick();
        TestApp.idle(200);
        TestApp.idleUntil(() -> !loading());
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WithdrawalsMoneyActivity.class.getName(), started(main));
    }

    @Test
    public void withdrawRecordsListAnAlipayWithdrawal() throws Exception {
        MainActivity main = personal("13926000006");
        AuthTask.answerAuthorisedForTest("2088000000000006");
        try {
            WithdrawalsMoneyActivity wm = withdraw(main);
            assertTrue(TestApp.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()) && !loading()));
            wm.findViewById(R.id.chb_zfb).performClick();
            type(wm, R.id.tixian_et_money, "20");
            wm.findViewById(R.id.withdraw_btn).performClick();
            assertTrue(toasted("提现成功"));
        } finally {
            AuthTask.answerAuthorisedForTest(null);
        }
        main.findViewById(R.id.personal_tv_withdraw_record).performClick();
        WithdrawRecordActivity records = TestApp.next(main);
        ListView list = records.findViewById(R.id.withdrawrecord_lv);
        assertTrue(TestApp.idleUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("支付宝提现", ((TextView) row.findViewById(R.id.withdrawrecord_tv_wx)).getText().toString());
        assertEquals("20.00元", ((TextView) row.findViewById(R.id.withdrawrecord_tv_rmb)).getText().toString());
    }

    @Test
    public void runningBillLoadsMoreAtTheBottom() throws Exception {
        MainActivity main = personal("13926000007");
        main.findViewById(R.id.personal_tv_run_bill).performClick();
        RunBillActivity bill = TestApp.next(main);
        ListView list = bill.findViewById(R.id.runbill_lv);
        assertTrue(TestApp.idleUntil(() -> list.getAdapter() != null));
        assertEquals("流水账单", text(bill, R.id.runbill_tv_title));
        assertEquals(10, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李小萌", ((TextView) row.findViewById(R.id.runbill_tv_name)).getText().toString());
        assertEquals("¥39.90", ((TextView) row.findViewById(R.id.runbill_tv_money)).getText().toString());
        list.setSelection(9); // the user scrolls to the last row and lets go
        TestApp.idle(100);
        ((LoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(TestApp.idleUntil(() -> list.getCount() == 13));
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        WithdrawalsMoneyActivity wm = withdraw(personal("13926000008"));
        String[][] cases = {{"", "提现金额最少为1元"}, {"0.5", "提现金额最少为1元"}, {"2000.01", "单笔提现金额最高为2000元"},
                {"500", "输入金额不能超过提现金额"}};
        for (String[] c : cases) {
            type(wm, R.id.tixian_et_money, c[0]);
            wm.findViewById(R.id.withdraw_btn).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("477.88", text(wm, R.id.tixian_et_money));
        type(wm, R.id.tixian_et_money, "12.345");
        assertEquals("12.34", text(wm, R.id.tixian_et_money));
        TestApp.idle(1000);
        assertEquals("今日可提现1次", text(wm, R.id.withdraw_tv_info));
    }

    @Test
    public void gradeAndWeChatAuthorisationGates() throws Exception {
        try {
            TestApp.reseed(seedWith("grade", 1));
            MainActivity low = personal("13926000009");
            low.findViewById(R.id.personal_tv_lijitixian).performClick();
            assertEquals("你暂时不够提现等级", ShadowToast.getTextOfLatestToast());
            assertNull(started(low));
            TestApp.reseed(seedWith("grade", 2));
            MainActivity two = personal("13926000010");
            two.findViewById(R.id.personal_tv_lijitixian).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(WithdrawalsMoneyActivity.class.getName(), started(two));
            TestApp.reseed(seedWith("empower", 0));
            MainActivity unbound = personal("13926000011");
            assertTrue(TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
            assertTrue(TestApp.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("立即授权"));
            assertFalse(loading());
            assertEquals("0.00", text(unbound, R.id.personal_tv_capital));
        } finally {
            TestApp.reseed(null);
        }
    }

    @Test
    public void changePhoneRefusesBadInput() throws Exception {
        MainActivity main = personal("13926000012");
        main.findViewById(R.id.presonal_change_phone).performClick();
        ChangePhoneActivity change = TestApp.next(main);
        type(change, R.id.change_my_phone, "123");
        change.findViewById(R.id.change_tv_get_code).performClick();
        assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_my_phone, "13926000012");
        change.findViewById(R.id.change_tv_get_code).performClick();
        assertTrue(toasted("该手机号已被绑定"));
        type(change, R.id.change_my_phone, "");
        change.findViewById(R.id.change_btn_affirm).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_my_phone, "13926000112");
        change.findViewById(R.id.change_btn_affirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_et_code, "000000");
        change.findViewById(R.id.change_btn_affirm).performClick();
        assertTrue(toasted("验证码错误"));
        assertFalse(change.isFinishing());
        assertEquals("13926000012", app.getUserPhone());
    }
}

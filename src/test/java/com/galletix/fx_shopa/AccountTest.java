/*
 * Robolectric tests that drive the account, withdrawal, bill and change-phone screens through real
 * view clicks and assert on text, toasts, dialogs and started activities. setUp starts the test
 * server through TestApp and tearDown drops queued replies. Each test logs in with its own phone
 * number, so server-side state does not leak between tests. Network replies arrive asynchronously,
 * so tests poll with TestApp.idleUntil. Tests that reseed data or force endpoint failures undo
 * them in a finally block, so later tests see the default seed again. The personal and withdraw
 * helpers chain together to reach the withdrawal screen.
 */
package com.galletix.fx_shopa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and money jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MyApp app;

    @Before
    public void setUp() {
        TestApp.server();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestApp.dropReplies();
    }

    /** True while the loading dialog (WaitUI) is up. */
    private static boolean loading() {
        // A ProgressDialog is only counted while isShowing, because ShadowDialog keeps dismissed
        // dialogs in its list.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Logs in and opens the personal tab; the main screen once the profile reply is handled. */
    private static MainActivity personal(String phone) throws Exception {
        MainActivity main = TestApp.main(phone, R.id.mainRbnPersonal);
        // Waiting for both the name view and the end of loading ensures the profile reply has been
        // bound before any assertion.
        TestApp.idleUntil(() -> main.findViewById(R.id.personal_tv_name) != null && !loading());
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's permission request
        return main;
    }

    /** Taps 立即提现, agrees in the signing dialog; the withdraw screen once its balance is loaded. */
    private static WithdrawalsMoneyActivity withdraw(MainActivity main) throws Exception {
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        // Assumes the signing dialog is the latest one shown, which holds for users who have not
        // yet agreed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_agree).performClick();
        WithdrawalsMoneyActivity wm = TestApp.opened(main);
        // The withdrawal screen loads its balance and also triggers Alipay authorisation, so
        // callers get it only after the loading dialog closes.
        TestApp.idleUntil(() -> !loading());
        return wm;
    }

    /**
     * Defaults the section to userTemplate, the part of the seed that describes new users.
     */
    private static JsonObject seedWith(String key, int value) throws Exception {
        return seedWith("userTemplate", key, value);
    }

    private static JsonObject seedWith(String section, String key, int value) throws Exception {
        // TestApp.seed() is edited in place and returned; callers pass it to reseedFrom before
        // logging in the user it should affect.
        JsonObject seed = TestApp.seed();
        seed.getAsJsonObject(section).addProperty(key, value);
        return seed;
    }

    @Test
    public void personalPageShowsProfileEarningsGradeAndMenu() throws Exception {
        MainActivity main = personal("13926000001");
        assertEquals("会员0001", TestApp.text(main, R.id.personal_tv_name));
        assertEquals("477.88", TestApp.text(main, R.id.personal_tv_capital));
        assertEquals("销售收益总额:477.88", TestApp.text(main, R.id.personal_tv_all_capital));
        // Compares the resource id the grade drawable was inflated from, since drawable instances
        // cannot be compared directly.
        assertEquals(R.mipmap.wode_icon_v1,
                shadowOf(((ImageView) main.findViewById(R.id.personal_iv_grade)).getDrawable()).getCreatedFromResId());
        assertFalse(loading());
        main.findViewById(R.id.personal_tv_my_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), TestApp.started(main));
    }

    @Test
    public void personalPageKeepsTheCentsOfLargeAmounts() throws Exception {
        try {
            // 16777217 is 2^24 + 1, the first integer a float cannot hold exactly. Converting
            // through float would round it to 16777216 and display 167772.16 instead of 167772.17.
            TestApp.reseedFrom(seedWith("gradeAwards", "3", 16749329)); // with the team's bills, 16777217 hundredths
            MainActivity main = personal("13926000013");
            assertEquals("167772.17", TestApp.text(main, R.id.personal_tv_capital));
            assertEquals("销售收益总额:167772.17", TestApp.text(main, R.id.personal_tv_all_capital));
        } finally {
            // Restores the default seed even if an assertion above fails.
            TestApp.reseed(null);
        }
    }

    @Test
    public void myAccountOpensFromTheHeaderWithTheProfileAndLogsOut() throws Exception {
        MainActivity main = personal("13926000002");
        MyAccountActivity account = TestApp.open(main, R.id.personal_relative_heard);
        assertEquals("会员0002", TestApp.text(account, R.id.my_tv_name));
        assertEquals("王店长(13800000001)", TestApp.text(account, R.id.my_tv_recommend));
        assertEquals("13926000002", TestApp.text(account, R.id.my_tv_phone));
        account.findViewById(R.id.my_relative_manage).performClick();
        assertEquals(ManagementLocationActivity.class.getName(), TestApp.started(account));
        account.findViewById(R.id.my_tv_logon).performClick();
        // The negative button is the one that confirms logout in this dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Logout completes asynchronously, and an empty token is its observable end state.
        assertTrue(TestApp.idleUntil(() -> app.getUserToken().isEmpty()));
        assertEquals(LoginActivity.class.getName(), TestApp.started(account));
    }

    @Test
    public void changePhoneTwiceFromMyAccountStoresAndShowsEachNewNumber() throws Exception {
        MainActivity main = personal("13926000003");
        MyAccountActivity account = TestApp.open(main, R.id.personal_relative_heard);
        for (String number : new String[]{"13926000103", "13926000203"}) {
            account.findViewById(R.id.account_relative_phone).performClick();
            // The for-result Intent is peeked before TestApp.next consumes it, so it can be handed
            // back to receiveResult later.
            ShadowActivity.IntentForResult asked = shadowOf(account).peekNextStartedActivityForResult();
            ChangePhoneActivity change = TestApp.next(account);
            TestApp.type(change, R.id.change_my_phone, number);
            // The count taken before the tap lets the wait below accept only a toast shown after
            // it.
            int toasts = ShadowToast.shownToastCount();
            change.findViewById(R.id.change_tv_get_code).performClick();
            // The get-code button is disabled while its countdown runs, which is what blocks a
            // second request.
            assertFalse(change.findViewById(R.id.change_tv_get_code).isClickable()); // until the countdown ends
            // This screen's own reply, not the login screen's toast of the same words.
            assertTrue(TestApp.idleUntil(() -> TestApp.server().lastSmsCode(number) != null
                    && ShadowToast.shownToastCount() > toasts && "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast())));
            // The code the server recorded for this number is typed in, so the confirm step
            // succeeds.
            TestApp.type(change, R.id.change_et_code, TestApp.server().lastSmsCode(number));
            change.findViewById(R.id.change_btn_affirm).performClick();
            assertTrue(TestApp.idleUntil(change::isFinishing));
            assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals(number, app.getUserPhone());
            // Robolectric does not deliver activity results by itself, so the result code and
            // Intent are fed back by hand; the account screen then shows the new number.
            shadowOf(account).receiveResult(asked.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
            assertEquals(number, TestApp.text(account, R.id.my_tv_phone));
        }
    }

    @Test
    public void withdrawToWeChatWhileAlipayRefusesAuthorisation() throws Exception {
        WithdrawalsMoneyActivity wm = withdraw(personal("13926000004"));
        // With no authorised answer configured, Alipay authorisation is refused, yet the screen
        // still allows a WeChat withdrawal.
        assertTrue(TestApp.toasted("授权失败"));
        assertEquals("可提现额度:¥477.88", TestApp.text(wm, R.id.withdraw_tv_money));
        assertEquals("今日可提现1次", TestApp.text(wm, R.id.withdraw_tv_info));
        TestApp.type(wm, R.id.tixian_et_money, "10");
        wm.findViewById(R.id.withdraw_btn).performClick();
        assertTrue(TestApp.toasted("提现成功"));
        TestApp.idleUntil(() -> !loading());
        // Worked example: 477.88 minus the 10 withdrawn leaves 467.88, and the single daily
        // withdrawal is used up.
        assertEquals("可提现额度:¥467.88", TestApp.text(wm, R.id.withdraw_tv_money));
        assertEquals("今日提现次数不足", TestApp.text(wm, R.id.withdraw_tv_info));
    }

    @Test
    public void signingDialogComesBeforeTheFirstWithdrawalOnly() throws Exception {
        MainActivity main = personal("13926000005");
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign.isShowing());
        assertTrue(TestApp.texts(sign).contains("2、获得您发展团队的推广业绩4%的奖励。"));
        sign.findViewById(R.id.dialog_btn_cancel).performClick();
        assertFalse(sign.isShowing());
        // Cancelling the signing dialog must start no screen.
        assertNull(TestApp.started(main));
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        // The agree button is reached through the dialog object kept from the first tap.
        sign.findViewById(R.id.dialog_btn_agree).performClick();
        assertTrue(TestApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(WithdrawalsMoneyActivity.class.getName(), TestApp.started(main));
        // Switching tabs away and back reloads the profile, which now records the agreement.
        main.findViewById(R.id.mainRbnHome).performClick();
        main.findViewById(R.id.mainRbnPersonal).performClick();
        TestApp.idle(200);
        TestApp.idleUntil(() -> !loading());
        main.findViewById(R.id.personal_tv_lijitixian).performClick();
        // Once the user has agreed, the signing dialog is not shown again and the tap goes
        // straight to the withdrawal screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WithdrawalsMoneyActivity.class.getName(), TestApp.started(main));
    }

    @Test
    public void withdrawRecordsListAnAlipayWithdrawal() throws Exception {
        MainActivity main = personal("13926000006");
        // Makes Alipay authorisation succeed with this user id for this test only; the finally
        // block resets it.
        AuthTask.answerAuthorisedForTest("2088000000000006");
        try {
            WithdrawalsMoneyActivity wm = withdraw(main);
            // The "成功" toast marks a successful authorisation, after which the Alipay option can
            // be used.
            assertTrue(TestApp.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()) && !loading()));
            // Selects Alipay as the withdrawal channel, which the record row later shows as 支付宝提现.
            wm.findViewById(R.id.chb_zfb).performClick();
            TestApp.type(wm, R.id.tixian_et_money, "20");
            wm.findViewById(R.id.withdraw_btn).performClick();
            assertTrue(TestApp.toasted("提现成功"));
        } finally {
            AuthTask.answerAuthorisedForTest(null);
        }
        WithdrawRecordActivity records = TestApp.open(main, R.id.personal_tv_withdraw_record);
        ListView list = records.findViewById(R.id.withdrawrecord_lv);
        assertTrue(TestApp.idleUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        View row = TestApp.row(list, 0);
        assertEquals("支付宝提现", TestApp.text(row, R.id.withdrawrecord_tv_wx));
        // A withdrawal of 20 is listed with two decimals as 20.00元.
        assertEquals("20.00元", TestApp.text(row, R.id.withdrawrecord_tv_rmb));
    }

    @Test
    public void runningBillLoadsMoreAtTheBottom() throws Exception {
        MainActivity main = personal("13926000007");
        RunBillActivity bill = TestApp.open(main, R.id.personal_tv_run_bill);
        ListView list = bill.findViewById(R.id.runbill_lv);
        assertTrue(TestApp.idleUntil(() -> list.getAdapter() != null));
        assertEquals("流水账单", TestApp.text(bill, R.id.runbill_tv_title));
        // The first page holds ten rows.
        assertEquals(10, list.getCount());
        View row = TestApp.row(list, 0);
        assertEquals("李小萌", TestApp.text(row, R.id.runbill_tv_name));
        assertEquals("¥39.90", TestApp.text(row, R.id.runbill_tv_money));
        // In the first loop pass the load-more request gets a 500, and the footer must go away
        // without adding rows.
        TestApp.server().fail("bill/list", 500); // the first load-more fails, the next asks for the same page
        for (int i = 0; i < 2; i++) {
            list.setSelection(9); // the user scrolls to the last row and lets go
            TestApp.idle(100);
            ((LoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(TestApp.idleUntil(() -> list.getFooterViewsCount() == 0));
            // Clears the forced failure, so the second pass succeeds.
            TestApp.server().fail("bill/list", 0);
        }
        // The retry asks from row 10 again, so a failed page is not skipped.
        assertEquals("10", TestApp.server().lastQuery("bill/list").get("startRowNum"));
        // Ten rows from the first page plus three from the retried page makes 13.
        assertTrue(TestApp.idleUntil(() -> list.getCount() == 13));
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        WithdrawalsMoneyActivity wm = withdraw(personal("13926000008"));
        // Empty, 0.5 and "." all fall below the 1 yuan minimum; 2000.01 exceeds the per-withdrawal
        // cap; 500 exceeds the 477.88 balance.
        String[][] cases = {{"", "提现金额最少为1元"}, {"0.5", "提现金额最少为1元"}, {"2000.01", "单笔提现金额最高为2000元"},
                {".", "提现金额最少为1元"}, {"500", "输入金额不能超过提现金额"}};
        for (String[] c : cases) {
            TestApp.type(wm, R.id.tixian_et_money, c[0]);
            wm.findViewById(R.id.withdraw_btn).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // After the over-balance case, the screen fills the field with the whole available
        // balance.
        assertEquals("477.88", TestApp.text(wm, R.id.tixian_et_money));
        TestApp.type(wm, R.id.tixian_et_money, "12.345");
        // Input is limited to two decimal places, so 12.345 is cut to 12.34.
        assertEquals("12.34", TestApp.text(wm, R.id.tixian_et_money));
        TestApp.idle(1000);
        // None of the refused attempts used up the day's single withdrawal.
        assertEquals("今日可提现1次", TestApp.text(wm, R.id.withdraw_tv_info));
    }

    @Test
    public void withdrawRowDoesNothingBeforeTheProfileLoaded() throws Exception {
        // Making user/my fail keeps the profile unloaded for this test; the finally block clears
        // the failure.
        TestApp.server().fail("user/my", 500);
        try {
            MainActivity main = personal("13926000014");
            assertTrue(TestApp.toasted(app.getString(R.string.net_work_error)));
            main.findViewById(R.id.personal_tv_lijitixian).performClick();
            // Without profile data, the withdraw row neither opens a screen nor shows the signing
            // dialog.
            assertNull(TestApp.started(main));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestApp.server().fail("user/my", 0);
        }
    }

    @Test
    public void gradeAndWeChatAuthorisationGates() throws Exception {
        try {
            TestApp.reseedFrom(seedWith("grade", 1));
            MainActivity low = personal("13926000009");
            low.findViewById(R.id.personal_tv_lijitixian).performClick();
            // Grade 1 is refused with a toast, and no screen starts.
            assertEquals("你暂时不够提现等级", ShadowToast.getTextOfLatestToast());
            assertNull(TestApp.started(low));
            TestApp.reseedFrom(seedWith("grade", 2));
            MainActivity two = personal("13926000010");
            two.findViewById(R.id.personal_tv_lijitixian).performClick();
            // Grade 2 skips the signing dialog and opens the withdrawal screen directly.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(WithdrawalsMoneyActivity.class.getName(), TestApp.started(two));
            TestApp.reseedFrom(seedWith("empower", 0));
            MainActivity unbound = personal("13926000011");
            // ProgressDialog is a subclass of AlertDialog, so the loading dialog is excluded while
            // waiting for the authorisation prompt.
            assertTrue(TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
            assertTrue(TestApp.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("立即授权"));
            assertFalse(loading());
            // A user without WeChat authorisation gets the 立即授权 prompt, and the balance shows
            // 0.00.
            assertEquals("0.00", TestApp.text(unbound, R.id.personal_tv_capital));
        } finally {
            TestApp.reseed(null);
        }
    }

    @Test
    public void changePhoneRefusesBadInput() throws Exception {
        MainActivity main = personal("13926000012");
        ChangePhoneActivity change = TestApp.open(main, R.id.presonal_change_phone);
        // A three-digit number fails the format check before any request is sent.
        TestApp.type(change, R.id.change_my_phone, "123");
        change.findViewById(R.id.change_tv_get_code).performClick();
        assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());
        TestApp.type(change, R.id.change_my_phone, "13926000012");
        change.findViewById(R.id.change_tv_get_code).performClick();
        // The user's own current number is refused as already bound.
        assertTrue(TestApp.toasted("该手机号已被绑定"));
        TestApp.type(change, R.id.change_my_phone, "");
        change.findViewById(R.id.change_btn_affirm).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        TestApp.type(change, R.id.change_my_phone, "13926000112");
        change.findViewById(R.id.change_btn_affirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TestApp.type(change, R.id.change_et_code, "000000");
        change.findViewById(R.id.change_btn_affirm).performClick();
        // A wrong code is rejected by the server; the screen stays open and the stored phone is
        // unchanged.
        assertTrue(TestApp.toasted("验证码错误"));
        assertFalse(change.isFinishing());
        assertEquals("13926000012", app.getUserPhone());
    }
}

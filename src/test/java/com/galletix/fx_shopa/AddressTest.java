/*
 * Robolectric tests for the delivery address list and form, the three-level region picker, the
 * gift address form and gift claims from the team screen. Each test logs in with its own number
 * and opens screens from the Intents recorded by the previous screen, keeping them as
 * ActivityControllers. back can then replay a return to them through the lifecycle, which reloads
 * their data. pick drives the region dialog's NumberPicker wheels by index, and add builds on it
 * to create a whole address.
 */
package com.galletix.fx_shopa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.galletix.fx_shopa.activity.AddLocationActivity;
import com.galletix.fx_shopa.activity.GiftAddressActivity;
import com.galletix.fx_shopa.activity.ManagementLocationActivity;
import com.galletix.fx_shopa.activity.TeamSystemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Address and gift jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.dropReplies();
    }

    /** Logs in, opens the personal tab and taps the given row there; the main screen. */
    private Activity personal(String phone, int row) throws Exception {
        Activity main = TestApp.main(phone, R.id.mainRbnPersonal);
        // Waits until the tab has inflated the row before tapping it.
        TestApp.idleUntil(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return main;
    }

    /** The screen the given one started, as a controller, so that the user can come back to it. */
    private static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) intent = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, and the following idle lets that screen's first
        // requests settle.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        TestApp.idle(300);
        return c;
    }

    /** The user comes back to a screen after the one on top of it closed. */
    private static void back(ActivityController<?> c) {
        // Drives the full pause-to-resume cycle a real return would cause, so screens that reload
        // on restart or resume refresh their lists.
        c.pause().stop().restart().resume();
        TestApp.idle(300);
    }

    /** Opens the region picker as soon as the data is parsed, turns its wheels to the indexes, confirms. */
    private static List<NumberPicker> pick(Activity a, int region, int... at) {
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The region dialog appears only once the region data is parsed, so the tap is repeated
        // until a different AlertDialog becomes the latest.
        TestApp.idleUntil(() -> {
            a.findViewById(region).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // TestApp.collect gathers the pickers in view order, so index 0 is the province wheel, 1
        // the city and 2 the district.
        TestApp.collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < at.length; i++) {
            // setValueInternal with notify set to true fires the value-change listener that
            // refills the lower wheels; plain setValue does not notify. Wheels given no index stay
            // at 0.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, at[i]), ClassParameter.from(boolean.class, true));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click so the region text is set before returning.
        ShadowLooper.idleMainLooper();
        return wheels;
    }

    /** Address list's add button: the form filled, a region picked, saved; back on the list. */
    private static void add(ActivityController<?> list, String name, String detail, int... region) throws Exception {
        list.get().findViewById(R.id.add_location).performClick();
        Activity form = open(list.get()).get();
        TestApp.type(form, R.id.add_location_et_name, name);
        TestApp.type(form, R.id.add_location_et_phone, "13700000000");
        TestApp.type(form, R.id.settlement_et_explain, detail);
        pick(form, R.id.add_tv_region, region);
        form.findViewById(R.id.add_location_tv_save).performClick();
        // The form closes only after the server accepts the save.
        assertTrue(TestApp.idleUntil(form::isFinishing));
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        back(list);
    }

    /** The team system screen's list header (gift, integral and quantity). */
    private static View head(Activity team) {
        ListView lv = (ListView) team.findViewById(R.id.tool_lv_rice);
        // Position 0 of this list is the header view holding the gift, integral and quantity
        // fields.
        return lv.getAdapter().getView(0, null, lv);
    }

    private static ListView rows(ActivityController<?> c) {
        return (ListView) c.get().findViewById(R.id.management_lv);
    }

    /** Taps the list's first address and confirms the gift dialog; the dialog. */
    private static Dialog claim(ActivityController<?> list) {
        rows(list).performItemClick(TestApp.row(rows(list), 0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(confirm).contains("确认往这个地址发送礼品么?"));
        confirm.findViewById(R.id.rx_tv_sure).performClick();
        return confirm;
    }

    @Test
    public void addressListSetsTheDefaultAndDeletesAfterConfirming() throws Exception {
        ActivityController<ManagementLocationActivity> list = open(personal("13922060001", R.id.presonal_receiving_location));
        // The empty-list text is visible before any address exists.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.null_tv_management).getVisibility());
        add(list, "张三", "一号路1号");
        add(list, "李四", "二号路2号");
        ListView lv = rows(list);
        assertEquals(2, lv.getAdapter().getCount());
        // A non-default address offers 设为默认.
        assertEquals("设为默认", TestApp.text(TestApp.row(lv, 1), R.id.management_tv_moren));
        TestApp.row(lv, 1).findViewById(R.id.management_linear_moren).performClick();
        // Making the second address the default moves it to the top of the reloaded list.
        TestApp.idleUntil(() -> TestApp.text(TestApp.row(rows(list), 0), R.id.item_location_name).equals("李四"));
        assertEquals("默认地址", TestApp.text(TestApp.row(rows(list), 0), R.id.management_tv_moren));
        TestApp.row(rows(list), 1).findViewById(R.id.item_location_tv_clean).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(confirm).contains("确定要删除该地址吗?"));
        // Deletion happens only after confirming the dialog.
        confirm.findViewById(R.id.rx_tv_sure).performClick();
        TestApp.idleUntil(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", TestApp.text(TestApp.row(rows(list), 0), R.id.item_location_name));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void addressIsAddedWithThePickedRegionAndEdited() throws Exception {
        ActivityController<ManagementLocationActivity> list = open(personal("13922060002", R.id.presonal_receiving_location));
        // Worked example: the indexes 1, 1, 2 pick the second province, its second city and its
        // third district, which reads back as 广东省深圳市宝安区.
        add(list, "王五", "三号路3号", 1, 1, 2);
        assertEquals("三号路3号", TestApp.text(TestApp.row(rows(list), 0), R.id.item_location_tv_location));
        TestApp.row(rows(list), 0).findViewById(R.id.management_relative).performClick();
        Activity form = open(list.get()).get();
        assertEquals("广东省深圳市宝安区", TestApp.text(form, R.id.add_tv_region));
        assertEquals("13700000000", TestApp.text(form, R.id.add_location_et_phone));
        // The delete button is shown only when the form edits an existing address.
        assertEquals(View.VISIBLE, form.findViewById(R.id.add_location_tv_delete).getVisibility());
        // A single space passes the client's empty check, so the refusal toast comes from the
        // server and the form stays open.
        TestApp.type(form, R.id.add_location_et_name, " "); // passes the form, the server refuses it
        form.findViewById(R.id.add_location_tv_save).performClick();
        assertTrue(TestApp.toasted("请填写姓名"));
        assertFalse(form.isFinishing());
        TestApp.type(form, R.id.add_location_et_name, "王五");
        TestApp.type(form, R.id.settlement_et_explain, "四号路4号");
        form.findViewById(R.id.add_location_tv_save).performClick();
        assertTrue(TestApp.idleUntil(form::isFinishing));
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        back(list);
        assertEquals("四号路4号", TestApp.text(TestApp.row(rows(list), 0), R.id.item_location_tv_location));
    }

    @Test
    public void addressFormRefusesMissingOrWrongFields() throws Exception {
        ActivityController<ManagementLocationActivity> list = open(personal("13922060003", R.id.presonal_receiving_location));
        list.get().findViewById(R.id.add_location).performClick();
        Activity form = open(list.get()).get();
        // Each row gives the name, detail and phone fields, then the expected toast. Checks run in
        // that order, then the region: a 10-digit phone is refused like an empty one, and the
        // region is checked last.
        String[][] steps = {{"", "", "", "请填写姓名"}, {"赵六", "", "13700000000", "请填写详细信息"},
                {"赵六", "五号路", "", "请填写正确手机号码"}, {"赵六", "五号路", "1370000000", "请填写正确手机号码"},
                {"赵六", "五号路", "13700000000", "请选择省市"}};
        for (String[] s : steps) {
            TestApp.type(form, R.id.add_location_et_name, s[0]);
            TestApp.type(form, R.id.settlement_et_explain, s[1]);
            TestApp.type(form, R.id.add_location_et_phone, s[2]);
            form.findViewById(R.id.add_location_tv_save).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        TestApp.idle(300);
        assertFalse(form.isFinishing());
        back(list);
        // None of the refused submissions saved an address.
        assertEquals(0, rows(list).getAdapter().getCount());
    }

    @Test
    public void regionPickerOffersTheProvinceFileLevelByLevel() throws Exception {
        Activity gift = open(personal("13922060004", R.id.presonal_premium_location)).get();
        // Indexes 3 and 1 choose 四川省 and 绵阳市; the untouched district wheel stays at index 0,
        // giving 涪城区.
        List<NumberPicker> wheels = pick(gift, R.id.give_address_tv_region, 3, 1);
        assertEquals(Arrays.asList("江苏省", "广东省", "浙江省", "四川省"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        assertEquals(Arrays.asList("成都市", "绵阳市"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        assertEquals(Arrays.asList("涪城区", "游仙区"), Arrays.asList(wheels.get(2).getDisplayedValues()));
        assertEquals("四川省绵阳市涪城区", TestApp.text(gift, R.id.give_address_tv_region));
    }

    @Test
    public void giftAddressIsSavedAndShownAgain() throws Exception {
        Activity main = personal("13922060005", R.id.presonal_premium_location);
        Activity gift = open(main).get();
        TestApp.type(gift, R.id.give_address_et_name, "孙七");
        TestApp.type(gift, R.id.give_address_et_phone, "13700000001");
        TestApp.type(gift, R.id.give_address_et_explain, "六号路6号");
        // Indexes 2, 0, 1 choose 浙江省, 杭州市, 西湖区, which is read back below.
        pick(gift, R.id.give_address_tv_region, 2, 0, 1);
        gift.findViewById(R.id.choice_gift_relative).performClick();
        // The second gift type in the list is 食用油.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        gift.findViewById(R.id.give_address_tv_save).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && TestApp.texts(ShadowDialog.getLatestDialog()).contains("赠品地址修改成功，如果分享达到5人，48小时内将会为您发送赠品！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rx_tv_sure).performClick();
        assertTrue(gift.isFinishing());
        main.findViewById(R.id.presonal_premium_location).performClick();
        // The reopened screen loads the saved values from the server, proving the save was stored.
        View again = open(main).get().getWindow().getDecorView();
        assertEquals("孙七", TestApp.text(again, R.id.give_address_et_name));
        assertEquals("浙江省杭州市西湖区", TestApp.text(again, R.id.give_address_tv_region));
        assertEquals("六号路6号", TestApp.text(again, R.id.give_address_et_explain));
        assertEquals("食用油", TestApp.text(again, R.id.choice_gift_tv));
    }

    @Test
    public void giftFormRefusesMissingFields() throws Exception {
        Activity gift = open(personal("13922060006", R.id.presonal_premium_location)).get();
        String[][] steps = {{"", "", "", "请填写姓名"}, {"周八", "", "", "请填写手机号"},
                {"周八", "13700000002", "", "请填写详细地址"}, {"周八", "13700000002", "七号路", "请选择所在地区"}};
        for (String[] s : steps) {
            TestApp.type(gift, R.id.give_address_et_name, s[0]);
            TestApp.type(gift, R.id.give_address_et_phone, s[1]);
            TestApp.type(gift, R.id.give_address_et_explain, s[2]);
            gift.findViewById(R.id.give_address_tv_save).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // Confirming the picker without turning any wheel takes the first entry at each level, so
        // only the gift type remains missing.
        pick(gift, R.id.give_address_tv_region);
        gift.findViewById(R.id.give_address_tv_save).performClick();
        assertEquals("请选择赠品类型", ShadowToast.getTextOfLatestToast());
        TestApp.idle(300);
        assertFalse(gift.isFinishing());
    }

    @Test
    public void giftIsClaimedToAnAddressFromTheTeamSystem() throws Exception {
        ActivityController<TeamSystemActivity> team = open(personal("13922060007", R.id.personal_tv_team));
        View head = head(team.get());
        // The header starts at 6 integral with a quantity of 1 selected.
        TestApp.idleUntil(() -> TestApp.text(head, R.id.tv_integral).equals("6"));
        assertEquals("1", TestApp.text(head, R.id.tv_num));
        team.get().findViewById(R.id.btn_receive_gift).performClick();
        ActivityController<ManagementLocationActivity> list = open(team.get());
        add(list, "吴九", "八号路8号");
        // With gift/claim failing, the screen still closes and its dialog is dismissed after the
        // network-error toast.
        TestApp.server().fail("gift/claim", 500); // a network error first: the screen closes with its dialog
        Dialog confirm = claim(list);
        assertTrue(TestApp.toasted("网络异常"));
        // Clears the failure so the second claim goes through.
        TestApp.server().fail("gift/claim", 0);
        assertTrue(list.get().isFinishing());
        assertFalse(confirm.isShowing());
        back(team);
        team.get().findViewById(R.id.btn_receive_gift).performClick();
        list = open(team.get());
        confirm = claim(list);
        assertTrue(TestApp.idleUntil(list.get()::isFinishing));
        assertFalse(confirm.isShowing());
        back(team);
        // After the successful claim, the integral drops from 6 to 1 and the claimable count
        // reaches 0.
        TestApp.idleUntil(() -> TestApp.text(head, R.id.tv_integral).equals("1"));
        assertEquals("0", TestApp.text(head, R.id.tv_integral_num));
        ListAdapter records = ((HeaderViewListAdapter) ((ListView) team.get().findViewById(R.id.tool_lv_rice)).getAdapter()).getWrappedAdapter();
        // The record is read from the wrapped adapter at position 1; its text combines the
        // recipient and the full address.
        assertEquals("领取赠品，寄往吴九 江苏省南京市玄武区八号路8号", TestApp.text(records.getView(1, null, null), R.id.tv_gift));
    }

    @Test
    public void giftQuantityStaysBetweenOneAndTheClaimable() throws Exception {
        Activity team = open(personal("13922060008", R.id.personal_tv_team)).get();
        View head = head(team);
        // Exactly one gift is claimable here.
        TestApp.idleUntil(() -> TestApp.text(head, R.id.tv_integral_num).equals("1"));
        team.findViewById(R.id.iv_add).performClick();
        // Adding beyond the claimable count is refused.
        assertEquals("添加数量不能大于领取数量", ShadowToast.getTextOfLatestToast());
        team.findViewById(R.id.iv_reduce).performClick();
        assertEquals("0", TestApp.text(head, R.id.tv_num));
        team.findViewById(R.id.btn_receive_gift).performClick();
        // Claiming with a quantity of 0 is refused.
        assertEquals("请添加数量", ShadowToast.getTextOfLatestToast());
        // Every started Intent lacks a component, so no address screen was opened.
        for (Intent i = Shadows.shadowOf(team).getNextStartedActivity(); i != null; i = Shadows.shadowOf(team).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }
}

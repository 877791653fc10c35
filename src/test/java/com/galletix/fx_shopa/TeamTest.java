package com.galletix.fx_shopa;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galletix.fx_shopa.activity.ManagementLocationActivity;
import com.galletix.fx_shopa.adapter.PushMoneyOrderAdapter;
import com.galletix.fx_shopa.adapter.RunBillAdapter;
import com.galletix.fx_shopa.adapter.TeamShareAdapter;
import com.galletix.fx_shopa.bean.PushMoneyOrderBean;
import com.galletix.fx_shopa.bean.RunBillBean;
import com.galletix.fx_shopa.bean.TeamShareBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Team and promotion jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /**
     * Cast to MyApp so that sent can compare a query's userId with the logged-in user.
     */
    private MyApp app;

    @Before
    public void setUp() {
        // Must run before any screen is built, because the app takes its server address from the
        // system property set on the first call; the returned server is not needed here.
        TestApp.server();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestApp.dropReplies();
    }

    /** Opens the tab and taps the item until it starts its screen; the screen once `shown` shows. */
    private static Activity open(Activity main, int tab, int item, String shown) throws Exception {
        // Draining the started intents (permission requests included) leaves the queue empty, so
        // the peek below sees only what the item tap starts.
        main.findViewById(tab).performClick();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) continue;
        // The item is tapped again on each looper pass until a start is queued, because it may be
        // missing or hidden until the tab has loaded; a single early tap would be lost.
        TestApp.idleUntil(() -> {
            View v = main.findViewById(item);
            if (v != null && v.isShown()) v.performClick();
            return Shadows.shadowOf(main).peekNextStartedActivity() != null;
        });
        // next skips intents without a component and builds the screen up to resumed.
        Activity screen = TestApp.next(main);
        // Fails after ten seconds if the server's reply never fills the screen with the expected
        // text.
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(screen).contains(shown)));
        return screen;
    }

    private static Activity open(String phone, int tab, int item, String shown) throws Exception {
        return open(TestApp.logIn(phone), tab, item, shown);
    }

    /** A finger drag on the list's first row, up past the list's top. */
    private static void drag(ListView v) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 2 px above the first row's bottom and ends 400 px higher; the five moves
        // at 50 ms steps land 80, 160, 240, 320 and 400 px up, and the lift comes at 300 ms.
        float x = v.getWidth() / 2f, from = v.getChildAt(0).getBottom() - 2, to = from - 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int k = 1; k <= 5; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, MotionEvent.ACTION_MOVE, x, from + (to - from) * k / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, to, 0));
        // Real time on the looper lets the list's scroll handling run and any page request it
        // sends get its reply.
        TestApp.idle(300);
    }

    /** What the app last sent the server on that path for this user; empty when nothing. */
    private Map<String, String> sent(String path) {
        Map<String, String> q = TestApp.server().lastQuery(path);
        // Matching userId rejects a query left by an earlier test's user on the shared server;
        // returning an empty map instead lets callers call get without a null check.
        return q != null && app.getLoginUserId().equals(q.get("userId")) ? q : new HashMap<>();
    }

    @Test
    public void myTeamListsTheMembersWithGradeAndTurnover() throws Exception {
        Activity team = open("13700000001", R.id.mainRbnPersonal, R.id.personal_tv_my_team, "李小萌");
        List<String> shown = TestApp.texts(team);
        assertTrue(shown.containsAll(Arrays.asList("李小萌", "V1级", "营业额15920.00元", "16人", "张晓雨", "代言人")));
        // Six rows for the seeded team; the filter test adds one more and sees seven.
        assertEquals(6, ((ListView) team.findViewById(R.id.my_team_lv)).getAdapter().getCount());
    }

    /** Taps the filter, checks the grade counts, picks a grade; the rows shown then. */
    private static List<String> pick(Activity team, int grade) {
        team.findViewById(R.id.my_team_tv_screen).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup alternates grade labels and counts. Only the filter test calls this, after
        // adding one V5 member, so the expected numbers include that member (全部 7, V5 1).
        assertEquals(Arrays.asList("全部", "7", "代言人", "2", "V1", "1", "V2", "1", "V3", "0", "V4", "0", "V5", "1"),
                TestApp.texts(popup.getContentView()));
        popup.getContentView().findViewById(grade).performClick();
        TestApp.idle(200);
        // Picking a grade must close the popup, or a later pick would tap a stale one.
        assertFalse(popup.isShowing());
        return TestApp.texts(team.findViewById(R.id.my_team_lv));
    }

    @Test
    public void theGradeFilterCountsEachGradeAndShowsOnlyItsMembers() throws Exception {
        Activity main = TestApp.logIn("13700000002");
        // Adds a member before the team screen loads; "3000000" is later shown as 营业额30000.00元
        // (divided by 100), and grade "7" as V5级.
        TestApp.server().teamJoined("13700000002", "王五", "7", "3000000", 50);
        Activity team = open(main, R.id.mainRbnPersonal, R.id.personal_tv_my_team, "李小萌");
        // The filter depends on the team/gradeNum reply (see theFilterWaitsForTheGradeCounts), so
        // the test waits for the request and then 500 ms more for its reply.
        TestApp.idleUntil(() -> !sent("team/gradeNum").isEmpty());
        TestApp.idle(500);
        assertEquals(Arrays.asList("王五", "V5级", "营业额30000.00元", "50人"), pick(team, R.id.popup_v_five));
        assertEquals(Arrays.asList("张晓雨", "代言人", "营业额3980.00元", "4人", "陈佳", "代言人", "营业额1990.00元", "2人"),
                pick(team, R.id.popup_null));
        // A grade with a count of 0 leaves the list with no texts at all.
        assertEquals(Arrays.asList(), pick(team, R.id.popup_v_three));
        assertTrue(pick(team, R.id.popup_all).containsAll(Arrays.asList("李小萌", "V1级")));
        // Picking 全部 brings back every row, the added member included.
        assertEquals(7, ((ListView) team.findViewById(R.id.my_team_lv)).getAdapter().getCount());
    }

    @Test
    public void teamSystemShowsTheGiftBalanceAndTakesTheQuantityToTheAddresses() throws Exception {
        Activity gift = open("13700000003", R.id.mainRbnPersonal, R.id.personal_tv_team, "好友李小萌购买钻饰甲片礼盒，获得1积分");
        assertTrue(TestApp.texts(gift).containsAll(Arrays.asList("分享5位好友购买，即可领取精美赠品一份", "6人", "X1")));
        assertEquals("6", TestApp.text(gift, R.id.tv_integral));
        assertEquals("1", TestApp.text(gift, R.id.tv_integral_num));
        assertEquals("1", TestApp.text(gift, R.id.tv_num));
        gift.findViewById(R.id.btn_receive_gift).performClick();
        ShadowActivity.IntentForResult next = Shadows.shadowOf(gift).getNextStartedActivityForResult();
        // The address screen is started for a result with code 600, told its caller by name, and
        // given the chosen quantity in gift_num.
        assertEquals(600, next.requestCode);
        assertEquals(ManagementLocationActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("TeamSystemActivity", next.intent.getStringExtra("ManagementLocationActivity"));
        assertEquals(1, next.intent.getIntExtra("gift_num", 0));
    }

    @Test
    public void theGiftQuantityStaysBetweenNothingAndTheBalance() throws Exception {
        Activity gift = open("13700000004", R.id.mainRbnPersonal, R.id.personal_tv_team, "X1");
        TextView num = gift.findViewById(R.id.tv_num);
        // The quantity already equals the balance of 1, so adding is refused with a toast and the
        // number stays 1.
        gift.findViewById(R.id.iv_add).performClick();
        assertEquals("添加数量不能大于领取数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", num.getText().toString());
        gift.findViewById(R.id.iv_reduce).performClick();
        // The second reduce at 0 leaves it at 0, so the quantity never goes negative.
        gift.findViewById(R.id.iv_reduce).performClick();
        assertEquals("0", num.getText().toString());
        // With quantity 0, receiving only toasts; started then proves no screen was queued.
        gift.findViewById(R.id.btn_receive_gift).performClick();
        assertEquals("请添加数量", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.started(gift));
        gift.findViewById(R.id.iv_add).performClick();
        assertEquals("1", num.getText().toString());
    }

    @Test
    public void teamShareListsTheSharesWithTheirTotal() throws Exception {
        Activity share = open("13700000005", R.id.mainRbnPersonal, R.id.personal_tv_team_share, "李小萌");
        // The total line sums the listed shares.
        assertTrue(TestApp.texts(share).containsAll(Arrays.asList("总计:¥79.68", "创客绩效", "钻饰甲片礼盒", "¥15.96", "¥399.00")));
    }

    @Test
    public void promotionListsTheAwards() throws Exception {
        Activity awards = open("13700000006", R.id.mainRbnPersonal, R.id.presonal_tv_promotion, "恭喜晋级 V1 级, 获得平台奖励【199元】");
        // The seed yields exactly one award row.
        assertEquals(1, ((ListView) awards.findViewById(R.id.promotion_lv)).getAdapter().getCount());
    }

    @Test
    public void commissionOrdersListTheOrders() throws Exception {
        Activity orders = open("13700000007", R.id.mainRbnPersonal, R.id.personal_tv_push_money_oreder, "李小萌");
        assertTrue(TestApp.texts(orders).containsAll(Arrays.asList("分享奖励", "钻饰甲片礼盒", "¥399.00", "张晓雨", "¥398.00", "¥199.00")));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageOnceTheLastOneIsIn() throws Exception {
        Activity awards = open("13700000008", R.id.mainRbnPersonal, R.id.presonal_tv_promotion, "恭喜晋级 V1 级, 获得平台奖励【199元】");
        ListView list = (ListView) awards.findViewById(R.id.promotion_lv);
        drag(list);
        // The first drag to the end sends a request with startRowNum 10 and endRowNum 5.
        assertTrue(TestApp.idleUntil(() -> "10".equals(sent("promotion/award").get("startRowNum"))));
        assertEquals("5", sent("promotion/award").get("endRowNum"));
        // The loading footer stays while that page is pending.
        assertTrue(TestApp.texts(awards).contains("正在加载..."));
        drag(list);
        // A drag during loading leaves the last query at startRowNum 10, not 15.
        assertEquals("10", sent("promotion/award").get("startRowNum"));
        assertTrue(TestApp.idleUntil(() -> !TestApp.texts(awards).contains("正在加载...")));
        drag(list);
        // Once the page is in, the next drag moves startRowNum on by 5, to 15.
        assertTrue(TestApp.idleUntil(() -> "15".equals(sent("promotion/award").get("startRowNum"))));
        // The extra pages add no more award rows with this text.
        assertEquals(1, TestApp.texts(awards).stream().filter(s -> s.startsWith("恭喜晋级")).count());
    }

    @Test
    public void offlinePromotionCopiesAndDownloadsTheLinks() throws Exception {
        Activity offline = open("13700000009", R.id.mainRbnPersonal, R.id.personal_tv_expect, "下载");
        ListView list = (ListView) offline.findViewById(R.id.offline_lv);
        String url = TestApp.text(list.getChildAt(1), R.id.item_offline_tv_url);
        assertTrue(url.matches("http://127\\.0\\.0\\.1:\\d+/img/offline_leaflet\\.png\\?inviter=" + app.getLoginUserId()));
        // Tapping the row copies its link and toasts.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ClipboardManager clip = (ClipboardManager) offline.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制下载链接成功", ShadowToast.getTextOfLatestToast());
        // The download button queues one DownloadManager request for the same link, saved under
        // Download as leaflet.png with the inviter query kept.
        list.getChildAt(1).findViewById(R.id.item_offline_tv_download).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) offline.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = Shadows.shadowOf(downloads).getRequest(0);
        assertEquals(url, Shadows.shadowOf(request).getUri().toString());
        assertTrue(Shadows.shadowOf(request).getDestination().toString().endsWith("/Download/leaflet.png?inviter=" + app.getLoginUserId()));
    }

    @Test
    public void aPickedPosterGoesToWeChatWhichThisDeviceLacks() throws Exception {
        Activity poster = open("13700000010", R.id.mainRbnRecommend, R.id.poster_tv_more, "朋友圈");
        // Waits until both posters are laid out as rows of the RecyclerView.
        assertTrue(TestApp.idleUntil(() -> ((RecyclerView) poster.findViewById(R.id.poster_recycler)).getChildCount() == 2));
        poster.findViewById(R.id.poster_btn_wx_friend).performClick();
        assertEquals("请选择分享图片", ShadowToast.getTextOfLatestToast());
        // Resetting makes the second check see the circle button's own toast, not the one from the
        // friend button.
        ShadowToast.reset();
        poster.findViewById(R.id.poster_btn_wx_circle).performClick();
        assertEquals("请选择分享图片", ShadowToast.getTextOfLatestToast());
        // A refused share without a picked poster leaves the circle button usable.
        assertTrue(poster.findViewById(R.id.poster_btn_wx_circle).isClickable());
        RecyclerView posters = (RecyclerView) poster.findViewById(R.id.poster_recycler);
        posters.getChildAt(1).findViewById(R.id.poster_linear).performClick();
        TestApp.idle(300);
        // Picking a poster selects its row and deselects the other.
        assertTrue(posters.getChildAt(1).findViewById(R.id.poster_linear).isSelected());
        assertFalse(posters.getChildAt(0).findViewById(R.id.poster_linear).isSelected());
        // Counting toasts now shows below that the shares add none.
        int toasts = ShadowToast.shownToastCount();
        // Counts the WeChat SDK's refusal log lines, one per share request the SDK turned down.
        Callable<Long> refused = () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.startsWith("sendReq failed")).count();
        poster.findViewById(R.id.poster_btn_wx_friend).performClick();
        assertTrue(TestApp.idleUntil(() -> refused.call() == 1));
        poster.findViewById(R.id.poster_btn_wx_circle).performClick();
        assertTrue(TestApp.idleUntil(() -> refused.call() == 2));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(TestApp.started(poster));
        assertTrue(poster.findViewById(R.id.poster_btn_wx_friend).isClickable());
        // After a circle share the circle button stays disabled while the friend button stays
        // usable.
        assertFalse(poster.findViewById(R.id.poster_btn_wx_circle).isClickable());
    }

    @Test
    public void aLaterGiftPageKeepsTheChosenQuantityAndAFailedOneClearsTheFooter() throws Exception {
        Activity gift = open("13700000011", R.id.mainRbnPersonal, R.id.personal_tv_team, "X1");
        ListView list = (ListView) gift.findViewById(R.id.tool_lv_rice);
        TextView num = gift.findViewById(R.id.tv_num);
        // Quantity goes from 1 to 0 before the next page loads, to show the page keeps it.
        gift.findViewById(R.id.iv_reduce).performClick();
        drag(list);
        assertTrue(TestApp.idleUntil(() -> "10".equals(sent("gift/integral").get("startRowNum"))));
        // A loaded page removes the list's footer.
        assertTrue(TestApp.idleUntil(() -> list.getFooterViewsCount() == 0));
        assertEquals("0", num.getText().toString());
        TestApp.server().fail("gift/integral", 502);
        drag(list);
        // A failed page starts another screen; screen skips permission requests and leaves it
        // queued.
        assertTrue(TestApp.idleUntil(() -> TestApp.screen(gift) != null));
        // Status 0 restores normal replies; the failure setting would otherwise outlast this test
        // on the shared server.
        TestApp.server().fail("gift/integral", 0);
        // The failure also removes the footer rather than leaving it loading.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void theFilterWaitsForTheGradeCounts() throws Exception {
        // Set before the screen opens, so its first grade count request fails.
        TestApp.server().fail("team/gradeNum", 500);
        Activity team = open("13700000012", R.id.mainRbnPersonal, R.id.personal_tv_my_team, "李小萌");
        assertTrue(TestApp.toasted("网络连接失败，请检查网络"));
        TestApp.server().fail("team/gradeNum", 0);
        team.findViewById(R.id.my_team_tv_screen).performClick();
        // With no counts loaded, tapping the filter opens no popup.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aRecycledMoneyRowWithoutAmountsShowsNone() throws Exception {
        // A bare Activity serves only as the adapters' context.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(a);
        // Row 0 carries every amount and row 1 only a state, so rendering row 1 into row 0's view
        // shows whether old amounts linger.
        String rows = "[{\"state\":\"0\",\"capital\":\"500\",\"goodsCapital\":\"900\",\"orderPrice\":\"500\",\"goodsidPrice\":\"900\"},{\"state\":\"0\"}]";
        RunBillAdapter bill = new RunBillAdapter(a);
        bill.setRunBillBean(new Gson().fromJson("{\"data\":" + rows + "}", RunBillBean.class));
        TeamShareAdapter share = new TeamShareAdapter(a);
        // The same rows are nested under data.teamShareDto for this bean, and directly under data
        // for the other two.
        share.setTeamShareBean(new Gson().fromJson("{\"data\":{\"teamShareDto\":" + rows + "}}", TeamShareBean.class));
        PushMoneyOrderAdapter orders = new PushMoneyOrderAdapter(a);
        orders.setPushMoneyOrderBean(new Gson().fromJson("{\"data\":" + rows + "}", PushMoneyOrderBean.class));
        for (BaseAdapter adapter : Arrays.<BaseAdapter>asList(bill, share, orders)) {
            View row = adapter.getView(0, null, parent);
            // The amount fields of 900 show as ¥9.00, in hundredths.
            assertEquals("¥9.00", TestApp.text(row, R.id.runbill_tv_below_money));
            // Passing row 0's view as the recycled view makes each adapter refill it for a row
            // with no amounts; both money fields must end up empty.
            adapter.getView(1, row, parent);
            assertEquals("", TestApp.text(row, R.id.runbill_tv_money));
            assertEquals("", TestApp.text(row, R.id.runbill_tv_below_money));
        }
    }
}

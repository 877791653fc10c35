/*
 * Walks the shopping flow under Robolectric: the home list and category grid, goods detail, the
 * buy popup, order confirmation, WeChat and Alipay results, the order list, order details and
 * logistics. Most tests log in through main(), which can also store a default address, and then
 * move from screen to screen: rows are clicked with click(), each opened activity is taken with
 * TestApp.opened, and steps wait for adapters to be set and loading dialogs to close. Checks read
 * the texts on screen through shown and shows. tearDown puts back the Alipay answer and lifts any
 * order-list failure, so the next test starts from the defaults.
 */
package com.galletix.fx_shopa;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.galletix.fx_shopa.activity.*;
import com.galletix.fx_shopa.adapter.MyOrderAdapter;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.MyOrderBean;
import com.galletix.fx_shopa.fragment.ShopCarFragment;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;
import com.galletix.fx_shopa.until.MD5;
import com.galletix.fx_shopa.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shopping jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    private MyApp app;

    @Before
    public void setUp() {
        TestApp.server();
        // The application instance holds the logged-in user's id, token and chat ids that helpers
        // pass to HttpUtils.
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // false is the answer refusedOrderAndUnpaidAnswersKeepTheUserOnTheScreen expects without
        // setting it.
        PayTask.answerPaidForTest(false);
        // Lifted here too, so a test that stops while the failure is set does not leave it for the
        // next one.
        TestApp.server().fail("order/list", 0);
        TestApp.dropReplies();
    }

    /** Logs in (storing a default address when asked); MainActivity with its home list loaded. */
    private Activity main(String phone, boolean withAddress) throws Exception {
        Activity main = TestApp.logIn(phone);
        // The address is stored while the home list loads, so the confirm screen finds it as the
        // default.
        if (withAddress) address("张三", "北京市", "北京市", "朝阳区", "建国路1号", phone);
        loaded(main.findViewById(R.id.homepage_lv));
        // Waiting for the chat id keeps later steps from racing MainActivity's start-up requests.
        TestApp.idleUntil(() -> app.getRongCustomerId() != null);
        return main;
    }

    /** Stores an address as the address screens do. */
    private void address(String name, String province, String city, String county, String detail, String phone) {
        // done counts successful replies; the wait ends when the one insert has answered.
        final int[] done = {0};
        HttpUtils.getInstance(app).insertAddress(ConstantData.ADD_LOCATION, app.getLoginUserId(), name, province, city, county,
                detail, phone, "0", app.getUserToken(), replies(done));
        TestApp.idleUntil(() -> done[0] == 1);
    }

    /**
     * Several requests can share one counter; myOrdersLoadMoreAndOpenDetailsOrLogistics waits for
     * ten.
     */
    private GsonCallBack<BaseBean> replies(final int[] count) {
        return new GsonCallBack<BaseBean>(app, BaseBean.class) {
            @Override
            public void onSuccessDo(Response<BaseBean> response) {
                count[0]++;
            }
        };
    }

    private static void click(AdapterView<?> list, int position) {
        // Idling first lays out the rows, so the child to click exists.
        ShadowLooper.idleMainLooper();
        // getChildAt indexes visible children only, so the first visible position is subtracted:
        // position 10 with row 3 first visible is child 7. The position is passed as the row id
        // too.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The texts a screen (an activity or a view) shows. */
    private static List<String> shown(Object screen) {
        // An activity is read through its window's decor view, so popups and dialogs of that
        // screen are not included.
        return TestApp.texts(screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen);
    }

    private static void shows(Object screen, String... texts) {
        // The failure message lists every text shown; order does not matter, since containsAll is
        // used.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(Arrays.asList(texts)));
    }

    private static int slides(Banner banner) {
        // The banner's first child is its ViewPager; its adapter count is the number of pages
        // checked.
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    /** The list once its adapter is set and its rows laid out. */
    private static <V extends AdapterView<?>> V loaded(V list) {
        // The adapter is set when the reply arrives; the extra idle then lays out its rows.
        TestApp.idleUntil(() -> list.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        return list;
    }

    private ShopDetailActivity detail(Activity main, int homeRow) throws Exception {
        return detail(main, main.findViewById(R.id.homepage_lv), homeRow);
    }

    /** Opens a row's goods detail; waits until it and the default address are loaded. */
    private ShopDetailActivity detail(Activity from, AdapterView<?> list, int row) throws Exception {
        // ShadowDialog.getLatestDialog() is read below, so the detail screen's loading dialog must
        // have been recorded by then.
        click(list, row);
        ShopDetailActivity detail = TestApp.opened(from);
        ListView lv = detail.findViewById(R.id.shop_detail_lv);
        assertTrue(TestApp.idleUntil(() -> lv.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing()));
        return detail;
    }

    /** Taps buy; the view of the buy popup that this tap opens. */
    private View popup(Activity detail) {
        // The latest popup is tracked for the whole application, so the one from before the tap is
        // kept to tell a new popup from an old one.
        PopupWindow before = popup();
        detail.findViewById(R.id.shop_detail_btn_buy).performClick();
        TestApp.idleUntil(() -> popup() != null && popup() != before && popup().isShowing());
        return popup().getContentView();
    }

    private PopupWindow popup() {
        return Shadows.shadowOf(app).getLatestPopupWindow();
    }

    /** Buys qty of the home row's goods through the popup; the confirm screen once loaded. */
    private ConfirmOrderActivity confirm(Activity main, int row, int qty) throws Exception {
        ShopDetailActivity detail = detail(main, row);
        View popup = popup(detail);
        // The popup starts at a quantity of 0, as
        // buyPopupCreatesTheOrderAndOpensConfirmWithTheDefaultAddress shows, so qty taps give qty
        // pieces.
        for (int i = 0; i < qty; i++) popup.findViewById(R.id.popup_add).performClick();
        // Confirming creates the order on the server and opens ConfirmOrderActivity with its id.
        popup.findViewById(R.id.popup_btn_confirm).performClick();
        ConfirmOrderActivity confirm = TestApp.opened(detail);
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return confirm;
    }

    private MyOrderActivity myOrders(Activity main) throws Exception {
        main.findViewById(R.id.mainRbnPersonal).performClick();
        // The personal fragment's views exist only after the tab switch.
        TestApp.idleUntil(() -> main.findViewById(R.id.personal_tv_my_order) != null);
        main.findViewById(R.id.personal_tv_my_order).performClick();
        MyOrderActivity orders = TestApp.opened(main);
        loaded(orders.findViewById(R.id.my_order_lv));
        return orders;
    }

    /** The details of the user's seeded (shipped) order, opened from my orders. */
    private OrderDetailsActivity shippedOrder(String phone) throws Exception {
        // A fresh user's only order is the seeded one, so row 0 of my orders is that order.
        MyOrderActivity orders = myOrders(main(phone, false));
        click(orders.findViewById(R.id.my_order_lv), 0);
        OrderDetailsActivity details = TestApp.opened(orders);
        TestApp.idleUntil(() -> shown(details).contains("快递公司:顺丰速运"));
        return details;
    }

    @Test
    public void homeShowsBannerAndGoodsAndOpensDetailOrCategory() throws Exception {
        Activity main = main("13710000012", false);
        shows(main, "美甲套装", "奖励领取", "水晶甲片套装", "抢购价:¥199.00", "立即领取");
        assertEquals(3, slides(main.findViewById(R.id.homepage_banner)));
        ListView list = main.findViewById(R.id.homepage_lv);
        // Row 2 is the crystal tips goods, which the detail receives as id "1"; row 0 is a
        // category entry.
        click(list, 2);
        Activity detail = TestApp.opened(main);
        assertEquals(ShopDetailActivity.class, detail.getClass());
        assertEquals("1", detail.getIntent().getStringExtra(ShopDetailActivity.SHOP_DETAIL));
        click(list, 0);
        assertEquals(ShopTypeActivity.class, TestApp.opened(main).getClass());
    }

    @Test
    public void categoryGridOpensGoodsDetail() throws Exception {
        Activity main = main("13710000013", false);
        click(main.findViewById(R.id.homepage_lv), 0);
        Activity type = TestApp.opened(main);
        AdapterView<?> grid = loaded(type.findViewById(R.id.gridView));
        // The category holds three goods; grid position 2 is the one with id "3".
        assertEquals(3, grid.getAdapter().getCount());
        shows(type, "美甲套装", "甲油胶六色装", "¥99.00", "货号:FX-0003");
        ShopDetailActivity detail = detail(type, grid, 2);
        assertEquals("3", detail.getIntent().getStringExtra(ShopDetailActivity.SHOP_DETAIL));
        shows(detail, "持久显色 六色可选", "¥99.00", "立即购买");
    }

    @Test
    public void goodsDetailShowsPricesAndTheBigImage() throws Exception {
        Activity main = main("13710000014", false);
        ShopDetailActivity detail = detail(main, 2);
        shows(detail, "24片装 水晶甲片 一盒多款", "¥199.00", "¥299.00");
        // Free-shipping marker hidden: this goods charges freight.
        assertFalse(detail.findViewById(R.id.rv_baoyou).isShown());
        assertEquals(2, slides(detail.findViewById(R.id.banner_shop_detail)));
        // Row 1 of the detail list is the description picture, which opens the big-image screen
        // with its URL.
        click(detail.findViewById(R.id.shop_detail_lv), 1);
        LookGoodsBigImgActiviity big = TestApp.opened(detail);
        assertTrue(big.getIntent().getStringExtra("url").endsWith("desc_crystal.png"));
        assertTrue(TestApp.idleUntil(() -> ((ImageView) big.findViewById(R.id.networkDemo_photoView)).getDrawable() != null));
        // a picture the server does not have: the loading dialog closes all the same
        Robolectric.buildActivity(LookGoodsBigImgActiviity.class, new Intent(big.getIntent()).putExtra("url", TestApp.server().baseUrl() + "img/missing.jpg")).setup();
        assertTrue(TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void buyPopupCreatesTheOrderAndOpensConfirmWithTheDefaultAddress() throws Exception {
        Activity main = main("13710000015", true);
        ShopDetailActivity detail = detail(main, 2);
        View popup = popup(detail);
        popup.findViewById(R.id.popup_add).performClick();
        popup.findViewById(R.id.popup_add).performClick();
        // Two taps give a quantity of 2; ¥169.00 is the price the popup shows for this goods.
        shows(popup, "¥169.00", "已选择2套", "2");
        popup.findViewById(R.id.popup_btn_confirm).performClick();
        ConfirmOrderActivity confirm = TestApp.opened(detail);
        // A non-empty orderId shows the order was created before the confirm screen opened.
        assertFalse(confirm.getIntent().getStringExtra("orderId").isEmpty());
        shows(confirm, "张三", "北京市北京市朝阳区  建国路1号", "水晶甲片套装", "已选择2套", "x2");
    }

    @Test
    public void confirmOrderShowsFreightAndTakesTheWeChatResult() throws Exception {
        ConfirmOrderActivity confirm = confirm(main("13710000016", true), 2, 2);
        // 2 x 199.00 (goods) and 2 x 169.00 (charged) plus Beijing's freight 8.00 + 2.00 a further piece
        assertEquals("¥10.00", TestApp.text(confirm, R.id.freight_tv));
        // 398.00 for the goods plus 10.00 freight gives 408.00.
        assertEquals("¥408.00", TestApp.text(confirm, R.id.confirm_tv_gong_money));
        // 338.00 charged plus 10.00 freight gives 348.00.
        assertEquals("¥348.00", TestApp.text(confirm, R.id.confirm_tv_total_money));
        View pay = confirm.findViewById(R.id.confirm_btm_confirm);
        pay.performClick();
        assertFalse(pay.isClickable()); // no second pay request until this one answers
        // The button is usable again once the pay request has answered.
        assertTrue(TestApp.idleUntil(pay::isClickable));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The entry activity is built directly, and a PayResp is handed to onResp as the WeChat
        // SDK would deliver it.
        WXPayEntryActivity weChat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        weChat.onResp(resp);
        assertTrue(TestApp.toasted("支付失败"));
        assertTrue(weChat.isFinishing());
        // A cancelled payment closes only the WeChat entry screen, leaving the order to be paid
        // again.
        assertFalse(confirm.isFinishing());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertTrue(TestApp.toasted("支付成功"));
        // A successful payment closes the confirm screen and returns to MainActivity.
        assertTrue(confirm.isFinishing());
        assertEquals(MainActivity.class.getName(), TestApp.screen(confirm).getComponent().getClassName());
    }

    @Test
    public void alipayPaidOpensThePaidScreenWhichShowsTheOrderOrShopsOn() throws Exception {
        ConfirmOrderActivity confirm = confirm(main("13710000017", true), 2, 1);
        TestApp.type(confirm, R.id.order_detail_et, "请周末送");
        // Ticking the Alipay box sends the payment through PayTask instead of WeChat.
        confirm.findViewById(R.id.chb_zfb).performClick();
        // From here PayTask answers paid, so the confirm screen opens PaidActivity.
        PayTask.answerPaidForTest(true);
        confirm.findViewById(R.id.confirm_btm_confirm).performClick();
        PaidActivity paid = TestApp.opened(confirm);
        assertEquals(confirm.getIntent().getStringExtra("orderId"), paid.getIntent().getStringExtra("orderId"));
        paid.findViewById(R.id.paid_tv_goon_buy).performClick();
        assertEquals(MainActivity.class.getName(), TestApp.screen(paid).getComponent().getClassName());
        Shadows.shadowOf(paid).getNextStartedActivity();
        assertTrue(paid.isFinishing());
        // A second paid screen built from the same intent checks the other button with the same
        // order id.
        PaidActivity again = Robolectric.buildActivity(PaidActivity.class, paid.getIntent()).setup().get();
        again.findViewById(R.id.look_order).performClick();
        OrderDetailsActivity details = TestApp.opened(again);
        TestApp.idleUntil(() -> shown(details).contains("张三"));
        // One piece to Beijing: 169.00 charged plus 8.00 freight; a new order has no logistics
        // yet.
        shows(details, "订单备注:请周末送", "张三", "手机号:13710000017", "¥169.00", "¥8.00", "暂无物流信息!");
    }

    @Test
    public void myOrdersLoadMoreAndOpenDetailsOrLogistics() throws Exception {
        Activity main = main("13710000018", false);
        final int[] done = {0};
        String userId = app.getLoginUserId(), token = app.getUserToken();
        // The sign is the MD5, via MD5.encrypt with true, of the values and the token joined by
        // "&cxd&"; the same sign is sent with all ten inserts.
        String sign = MD5.encrypt("9900&cxd&" + userId + "&cxd&3&cxd&9900&cxd&1&cxd&1&cxd&" + token, true);
        for (int i = 0; i < 10; i++) { // ten more orders, as the buy popup makes them
            HttpUtils.getInstance(app).insertOrder(ConstantData.CONFIRM_ORDER, "9900", userId, "3", "9900", "1", token, sign, replies(done));
        }
        TestApp.idleUntil(() -> done[0] == 10);
        MyOrderActivity orders = myOrders(main);
        LoadMoreListView list = orders.findViewById(R.id.my_order_lv);
        // Ten new orders plus the seeded one make eleven; the first page shows ten.
        assertEquals(10, list.getAdapter().getCount());
        // a later page that fails keeps the orders shown, and is asked for again
        TestApp.server().fail("order/list", 500);
        for (int i = 0; i < 2; i++) {
            // Selecting the tenth row and then reporting an idle scroll is what asks for the next
            // page.
            list.setSelection(9);
            assertTrue(TestApp.idleUntil(() -> list.getLastVisiblePosition() == 9)); // laid out on a later frame
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(TestApp.idleUntil(() -> list.getFooterViewsCount() == 0)); // the footer counts in the adapter too
            assertTrue(list.isShown());
            assertFalse(orders.findViewById(R.id.order_tv_null).isShown());
            // Lifted after the first pass, so the second pass loads the page.
            TestApp.server().fail("order/list", 0);
        }
        // startRowNum 10 is the count already shown, so the page that succeeded started after the
        // ten loaded rows.
        assertEquals("10", TestApp.server().lastQuery("order/list").get("startRowNum"));
        // The seeded shipped order comes last, as row 10.
        assertEquals(11, list.getAdapter().getCount());
        list.setSelection(10);
        assertTrue(TestApp.idleUntil(() -> list.getChildAt(10 - list.getFirstVisiblePosition()) != null));
        View shipped = list.getChildAt(10 - list.getFirstVisiblePosition());
        shows(shipped, "已发货", "共1件商品，合计：¥169.00");
        shipped.findViewById(R.id.my_order_tv_look_wuliu).performClick();
        assertEquals(LookOverLogisticsActivity.class, TestApp.opened(orders).getClass());
        click(list, 10);
        OrderDetailsActivity details = TestApp.opened(orders);
        assertTrue(TestApp.idleUntil(() -> shown(details).contains("快递公司:顺丰速运")));
        // an order of status 1 waits to be shipped
        MyOrderAdapter adapter = new MyOrderAdapter(orders);
        // An adapter fed a hand-made status 1 order checks a label that no server order here has.
        adapter.setMyOrderBean(new Gson().fromJson("{code:'200',data:[{orderStatus:'1',img:'',goodsNum:'1',goodsidPrice:'100',orderPrice:'100'}]}", MyOrderBean.class));
        assertEquals("待发货", TestApp.text(adapter.getView(0, null, list), R.id.my_order_tv_type));
    }

    @Test
    public void orderDetailsShowTheOrderAndOpenTheServiceChat() throws Exception {
        OrderDetailsActivity details = shippedOrder("13710000019");
        shows(details, "收件人", "手机号:13800000002", "广东省深圳市南山区 科技园1号",
                "水晶甲片套装", "x1", "¥169.00", "[深圳市] 快件已签收，签收人：本人");
        details.findViewById(R.id.order_relation).performClick();
        // Opening the service chat uses the id MainActivity stored at start-up.
        assertEquals("KEFU_STANDIN_001", app.getRongCustomerId());
        assertEquals(app.getRongCustomerId(), RongIM.getLastCustomerServiceId());
    }

    @Test
    public void logisticsShowTheCourierAndTheTrackingLog() throws Exception {
        OrderDetailsActivity details = shippedOrder("13710000020");
        details.findViewById(R.id.order_details_tv_shipments).performClick();
        LookOverLogisticsActivity logistics = TestApp.opened(details);
        // The seeded order's tracking log has four entries.
        assertEquals(4, loaded((ListView) logistics.findViewById(R.id.look_over_lv)).getAdapter().getCount());
        // The number is matched by pattern, not compared exactly.
        assertTrue(TestApp.text(logistics, R.id.look_tv_order_num).matches("快递号:SF\\d+"));
        shows(logistics, "快递公司:顺丰速运", "[深圳市] 快件已签收，签收人：本人");
    }

    @Test
    public void cartTabShowsAnEmptyList() throws Exception {
        Activity main = main("13710000021", false);
        main.findViewById(R.id.mainRbnShopCar).performClick();
        // No reply is waited for here; 300 ms lets the tab switch finish.
        TestApp.idle(300);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof ShopCarFragment);
        ListView cart = main.findViewById(R.id.shopcar_lv);
        assertTrue(cart.isShown());
        // The cart list is shown with no adapter at all, not an adapter with zero rows.
        assertNull(cart.getAdapter());
    }

    @Test
    public void buyPopupQuantityRules() throws Exception {
        Activity main = main("13710000031", true);
        ShopDetailActivity detail = detail(main, 2);
        View popup = popup(detail);
        // Removing from the starting quantity leaves it at 0.
        popup.findViewById(R.id.opup_remove).performClick();
        assertTrue(shown(popup).contains("0"));
        popup.findViewById(R.id.popup_btn_confirm).performClick();
        assertTrue(TestApp.toasted("请添加数量"));
        // A refused confirm keeps the popup open.
        assertTrue(popup().isShowing());
        // the reward goods may be bought once
        click(main.findViewById(R.id.homepage_lv), 1);
        Activity type = TestApp.opened(main);
        ShopDetailActivity reward = detail(type, loaded(type.findViewById(R.id.gridView)), 0);
        assertEquals("立即领取", TestApp.text(reward, R.id.shop_detail_btn_buy));
        View rewardPopup = popup(reward);
        rewardPopup.findViewById(R.id.popup_add).performClick();
        rewardPopup.findViewById(R.id.popup_add).performClick();
        assertTrue(TestApp.toasted("只能购买一个商品"));
        // The second tap is refused, so the quantity stays at one.
        assertTrue(shown(rewardPopup).contains("已选择1套"));
    }

    @Test
    public void anAddressIsRequiredBeforePaying() throws Exception {
        Activity main = main("13710000032", false);
        ConfirmOrderActivity confirm = confirm(main, 3, 3);
        assertTrue(confirm.findViewById(R.id.confirm_tv_add_location).isShown());
        confirm.findViewById(R.id.confirm_btm_confirm).performClick();
        assertTrue(TestApp.toasted("请选择地址"));
        // If a pay request were sent, its refusal would replace this toast.
        TestApp.idle(500); // no pay request follows (its refusal would show)
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // the user adds an address and picks it
        address("李四", "广东省", "深圳市", "南山区", "科技园2号", "13710000032");
        confirm.findViewById(R.id.confirm_tv_add_location).performClick();
        ManagementLocationActivity addresses = TestApp.opened(confirm);
        click(loaded(addresses.findViewById(R.id.management_lv)), 0);
        assertTrue(addresses.isFinishing());
        // Robolectric does not hand the finished address screen's result back by itself, so it is
        // passed to the confirm screen here.
        Shadows.shadowOf(confirm).receiveResult(addresses.getIntent(), Shadows.shadowOf(addresses).getResultCode(), Shadows.shadowOf(addresses).getResultIntent());
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shows(confirm, "李四", "广东省深圳市南山区 科技园2号");
        // a goods with free shipping: 3 x 399.00, no freight
        assertEquals("包邮", TestApp.text(confirm, R.id.freight_tv));
        // Free shipping: 3 x 399.00 = 1197.00 with nothing added.
        assertEquals("¥1197.00", TestApp.text(confirm, R.id.confirm_tv_total_money));
    }

    @Test
    public void refusedOrderAndUnpaidAnswersKeepTheUserOnTheScreen() throws Exception {
        Activity main = main("13710000033", true);
        // more than the stock: the server's 300 reply is shown in a dialog
        ShopDetailActivity detail = detail(main, 3);
        View popup = popup(detail);
        // 201 pieces are more than the server's stock, so it refuses the order with code 300.
        for (int i = 0; i < 201; i++) popup.findViewById(R.id.popup_add).performClick();
        popup.findViewById(R.id.popup_btn_confirm).performClick();
        // ProgressDialog extends AlertDialog, so the loading dialog is excluded to reach the
        // refusal dialog.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "温馨提示:", "库存不足");
        // A refused order starts no confirm screen.
        assertNull(TestApp.screen(detail));
        // Alipay answers unpaid: a failure toast, no paid screen
        ConfirmOrderActivity confirm = confirm(main, 2, 1);
        confirm.findViewById(R.id.chb_zfb).performClick();
        // tearDown left Alipay answering unpaid, so this payment fails.
        confirm.findViewById(R.id.confirm_btm_confirm).performClick();
        assertTrue(TestApp.toasted("支付失败"));
        assertNull(TestApp.screen(confirm));
        assertFalse(confirm.isFinishing());
    }
}

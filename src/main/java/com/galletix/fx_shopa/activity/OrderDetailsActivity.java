/*
 * Shows one order's full details. The caller passes a list-level order bean, and its orderId is
 * used to fetch the detail record. When the record arrives, its first data entry is copied into
 * the text and image views. Prices are converted from integer hundredths into two-decimal yuan
 * strings, and the courier lines and the link to the logistics screen depend on whether logistics
 * content exists. Clicks close the screen, open the logistics screen, or start a customer-service
 * chat. initView must run before initDate, because initDate uses the bean and views that initView
 * obtains.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.MyOrderBean;
import com.galletix.fx_shopa.bean.OrderDetailsBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

import io.rong.imkit.RongIM;

import java.text.DecimalFormat;

/**
 * Each view field below is found once in initView and only filled after the detail request in
 * initDate succeeds, so until then the layout's own defaults are shown.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button order_details_btn_finish;
    private TextView order_details_tv_shipments;
    private TextView order_details_tv_data;
    private TextView order_tv_souhuoren;
    private TextView order_details_tv_phone;
    private TextView order_details_tv_dizhi;
    private TextView order_details_tv_time;
    private TextView order_details_tv_name;
    private TextView order_details_tv_univalence;
    private TextView order_details_tv_num;
    private TextView order_details_tv_freight;
    private TextView order_details_tv_all_prices;
    private TextView order_details_tv_order_id;
    private TextView order_details_tv_payment_time;
    private TextView order_details_tv_kd_gongsi;
    private TextView order_details_tv_order_num;
    private TextView order_details_tv_fahuo;
    private TextView order_relation;
    private MyApp myApp;
    /**
     * The order handed in by the previous screen; only its orderId is used for the request, and
     * the same object is later forwarded to the logistics screen.
     */
    private MyOrderBean.DataBean myOrderBean;
    private String userId = "";
    private String token = "";
    private ImageView order_details_iv_icon;
    private TextView order_remarks_tv;//备注
    @Override
    public int initLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initView() {

        // PaidActivity passes its order under this same "MyOrder" key, so both entry points
        // deliver the same bean type.
        myOrderBean = (MyOrderBean.DataBean) getIntent().getSerializableExtra("MyOrder");

        // Login id and token are read once here and sent with the detail request in initDate.
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();

        order_details_btn_finish = (Button) findViewById(R.id.order_details_btn_finish);
        order_details_tv_shipments = (TextView) findViewById(R.id.order_details_tv_shipments);


        order_details_tv_data = (TextView) findViewById(R.id.order_details_tv_data);
        order_tv_souhuoren = (TextView) findViewById(R.id.order_tv_souhuoren);
        order_details_tv_phone = (TextView) findViewById(R.id.order_details_tv_phone);
        order_details_tv_dizhi = (TextView) findViewById(R.id.order_details_tv_dizhi);
        order_details_tv_time = (TextView) findViewById(R.id.order_details_tv_time);
        order_details_tv_name = (TextView) findViewById(R.id.order_details_tv_name);
        order_details_tv_univalence = (TextView) findViewById(R.id.order_details_tv_univalence);

        order_details_tv_num = (TextView) findViewById(R.id.order_details_tv_num);
        order_details_tv_kd_gongsi = (TextView) findViewById(R.id.order_details_tv_kd_gongsi);
        order_details_tv_order_num = (TextView) findViewById(R.id.order_details_tv_order_num);
        order_details_tv_freight = (TextView) findViewById(R.id.order_details_tv_freight);
        order_details_tv_all_prices = (TextView) findViewById(R.id.order_details_tv_all_prices);
        order_details_tv_order_id = (TextView) findViewById(R.id.order_details_tv_order_id);
        order_details_tv_payment_time = (TextView) findViewById(R.id.order_details_tv_payment_time);
        order_details_iv_icon = (ImageView) findViewById(R.id.order_details_iv_icon);
        order_details_tv_fahuo = (TextView) findViewById(R.id.order_details_tv_fahuo);
        order_relation = (TextView) findViewById(R.id.order_relation);

        order_remarks_tv = findViewById(R.id.order_remarks_tv);
    }

    @Override
    public void initDate() {

        // The listeners and the request below use fields set in initView, so calling initDate
        // first would dereference null views and a null bean.
        order_details_btn_finish.setOnClickListener(this);
        order_details_tv_shipments.setOnClickListener(this);
        order_relation.setOnClickListener(this);

        // Fetches the order's detail record by orderId; everything the screen shows beyond the
        // layout defaults is filled in by this callback.
        HttpUtils.getInstance(this).selectMyOrderInfo(ConstantData.ORDER_DETAIL, myOrderBean.getOrderId(), userId, token, new GsonCallBack<OrderDetailsBean>(this, OrderDetailsBean.class) {
            @Override
            public void onSuccessDo(Response<OrderDetailsBean> response) {
                // The code is compared as the string "200"; any other code leaves the views
                // untouched and shows the server's message instead.
                if (response.body().getCode().equals("200")) {
                    // The "0.00" pattern always gives two decimals, so whole amounts still show
                    // cents.
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Only the first entry of the data list is ever read, here and in every line
                    // below.
                    order_details_tv_shipments.setText(response.body().getData().get(0).getOrderLog().getContent());
                    order_details_tv_data.setText(response.body().getData().get(0).getOrderLog().getCreatetime());
                    order_tv_souhuoren.setText(response.body().getData().get(0).getOrderPenson());
                    order_details_tv_phone.setText("手机号:" + response.body().getData().get(0).getOrderPhone());
                    order_details_tv_dizhi.setText(response.body().getData().get(0).getOrderAddress());
                    order_details_tv_time.setText(response.body().getData().get(0).getCreateTime());
                    order_details_tv_name.setText(response.body().getData().get(0).getGoodsName());

                    // Amounts arrive as integer hundredths of a yuan: 1999 / 100f = 19.99, shown
                    // as "¥19.99"; 5 becomes "¥0.05".
                    order_details_tv_univalence.setText("¥" + df.format(new Integer(response.body().getData().get(0).getGoodsidPrice()) / 100f));


                    order_details_tv_num.setText("x" + response.body().getData().get(0).getGoodsNum());
                    order_details_tv_all_prices.setText("¥" + df.format(new Integer(response.body().getData().get(0).getOrderPrice()) / 100f));

                    order_details_tv_order_id.setText("订单编号:" + response.body().getData().get(0).getOrderCode());

                    order_details_tv_freight.setText("¥" + df.format(new Integer(response.body().getData().get(0).getPostage()) / 100f));
                    // Glide is tied to this activity, so the image request follows the activity's
                    // lifecycle.
                    Glide.with(OrderDetailsActivity.this).load(response.body().getData().get(0).getImg()).into(order_details_iv_icon);
                    order_details_tv_fahuo.setText(response.body().getData().get(0).getOrderLog().getContent());

                    order_remarks_tv.setText("订单备注:"+response.body().getData().get(0).getRemarks());

                    // If the log content equals this fixed text, the courier company and tracking
                    // number lines are hidden. The shipments text is made unclickable so onClick
                    // can no longer open the logistics screen. Otherwise those lines are filled
                    // and clicks are re-enabled.
                    if (response.body().getData().get(0).getOrderLog().getContent().equals("暂无物流信息!")) {

                        order_details_tv_kd_gongsi.setVisibility(View.GONE);
                        order_details_tv_order_num.setVisibility(View.GONE);
                        order_details_tv_shipments.setClickable(false);
                    } else {
                        order_details_tv_kd_gongsi.setText("快递公司:" + response.body().getData().get(0).getCompanyName());
                        order_details_tv_order_num.setText("快递单号:" + response.body().getData().get(0).getCompanyCode());
                        order_details_tv_shipments.setClickable(true);
                    }
                    // The payment time line is filled from the same createTime value as the order
                    // time shown earlier.
                    order_details_tv_payment_time.setText("付款时间:" + response.body().getData().get(0).getCreateTime());
                }else {
                    // The toast uses the application context, so it does not depend on this
                    // activity still being shown.
                    Toast.makeText(myApp,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<OrderDetailsBean> response) {
                super.onError(response);
                // A network failure only raises a toast; the views keep whatever the layout had.
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click but only the shipments branch uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.order_details_btn_finish:
                finish();
                break;
            case R.id.order_details_tv_shipments:
                intent.setClass(OrderDetailsActivity.this, LookOverLogisticsActivity.class);
                // The bean forwarded here is the one received from the caller, not the detail
                // record fetched above.
                intent.putExtra("lookOverLogistics", myOrderBean);
                startActivity(intent);
                break;
            case R.id.order_relation:
                // The chat opens with the customer-service id held by MyApp; the string is the
                // chat's display title.
                RongIM.getInstance().startCustomerServiceChat(OrderDetailsActivity.this, myApp.getRongCustomerId(), "在线客服", null);
                break;
        }
    }
}

/*
 * Confirmation screen shown after an order is paid. The order id comes in under the "orderId"
 * extra. Tapping "view order" looks that order up and hands the first result to
 * OrderDetailsActivity under the "MyOrder" key. Other buttons close the screen or return to
 * MainActivity.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.MyOrderBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

public class PaidActivity extends BaseActivity implements View.OnClickListener {
    private Button paid_btn_finish;
    private TextView look_order;
    private TextView paid_tv_goon_buy;
    private MyApp myApp;
    private String orderId;
    private String userId;
    private String token;
    @Override
    public int initLayout() {
        return R.layout.activity_paid;
    }

    @Override
    public void initView() {
        paid_btn_finish = (Button) findViewById(R.id.paid_btn_finish);
        look_order = (TextView) findViewById(R.id.look_order);
        paid_tv_goon_buy = (TextView) findViewById(R.id.paid_tv_goon_buy);
        // Listeners are attached in initView, but orderId and the credentials are only read in
        // initDate.
        paid_btn_finish.setOnClickListener(this);
        look_order.setOnClickListener(this);
        paid_tv_goon_buy.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        // The caller must supply the order id under this key; it is the only input to the lookup
        // below.
        orderId = getIntent().getStringExtra("orderId");
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paid_btn_finish://关闭
                finish();
                break;
            case R.id.look_order://查看订单

                // The lookup runs only when the user taps the view-order button, not when the
                // screen opens.
                HttpUtils.getInstance(this).selectMyOrderInfo(ConstantData.LOOK_ORDER, orderId, userId, token, new GsonCallBack<MyOrderBean>(this, MyOrderBean.class) {
                    @Override
                    public void onSuccessDo(Response<MyOrderBean> response) {
                        // Only a "200" code navigates; any other code returns silently with no
                        // message.
                        if (response.body().getCode().equals("200")) {
                            MyOrderBean.DataBean dataBean = response.body().getData().get(0);
                            Intent intent = new Intent(PaidActivity.this, OrderDetailsActivity.class);
                            // "MyOrder" is the key OrderDetailsActivity reads in its initView, and
                            // it receives the first order in the result.
                            intent.putExtra("MyOrder",dataBean);
                            startActivity(intent);
                            // Finishing means that pressing back from the details screen skips
                            // this confirmation.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<MyOrderBean> response) {
                        super.onError(response);
                        Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.paid_tv_goon_buy://继续购买
                // This screen is finished after opening MainActivity, so back does not return to
                // it.
                startActivity(new Intent(PaidActivity.this,MainActivity.class));
                finish();
                break;
        }
    }
}

/*
 * Shows shipment tracking for one order. initDate reads the order's DataBean from the
 * "lookOverLogistics" extra and the user id and token from MyApp. selectOrderLog posts the order
 * id, kd100Id, user id and token. A 200 reply with a non-empty log list fills the company and
 * number labels, sets the list adapter and shows the container; any other reply hides it. A
 * loading dialog covers the request and is dismissed on success and on error.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.LookOverLogisticsAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.LookOverLogisticsBean;
import com.galletix.fx_shopa.bean.MyOrderBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;

/**
 * 查看物流
 */
public class LookOverLogisticsActivity extends BaseActivity implements View.OnClickListener {

    private Button look_over_logistics_iv_finish;

    private ListView look_over_lv;

    /**
     * Comes from the intent extra; if the extra is missing, reading orderId from the null result
     * throws a NullPointerException.
     */
    private MyOrderBean.DataBean myOrderBean;

    private MyApp myApp;

    private LookOverLogisticsAdapter lookOverLogisticsAdapter;

    /**
     * orderId and kd100Id come from the order passed in, userId and token from MyApp; all four are
     * sent with the tracking request.
     */
    private String userId, token, orderId, kd100Id;

    private TextView look_tv_order_num, look_tv_company;

    /**
     * Container for the tracking details, shown only when the reply has log entries.
     */
    private LinearLayout lookover_logistics_linear;

    @Override
    public int initLayout() {
        return R.layout.lookoverlogistics_activity;
    }

    @Override
    public void initView() {
        look_over_logistics_iv_finish = (Button) findViewById(R.id.look_over_logistics_iv_finish);
        look_over_lv = (ListView) findViewById(R.id.look_over_lv);
        look_over_logistics_iv_finish.setOnClickListener(this);
        look_tv_order_num = (TextView) findViewById(R.id.look_tv_order_num);
        look_tv_company = (TextView) findViewById(R.id.look_tv_company);
        lookover_logistics_linear = (LinearLayout) findViewById(R.id.lookover_logistics_linear);

    }

    @Override
    public void initDate() {
        myApp = (MyApp) getApplication();
        myOrderBean = (MyOrderBean.DataBean) getIntent().getSerializableExtra("lookOverLogistics");
        lookOverLogisticsAdapter = new LookOverLogisticsAdapter(LookOverLogisticsActivity.this);
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        orderId = myOrderBean.getOrderId();
        kd100Id = myOrderBean.getKd100Id();


        selectOrderLog();
    }

    /**
     * 查看物流
     */
    private void selectOrderLog() {
        WaitUI.Show(LookOverLogisticsActivity.this);
        HttpUtils.getInstance(LookOverLogisticsActivity.this).selectOrderLog(ConstantData.LOOK_OVER_LOGISTICS, orderId, kd100Id, userId, token, new GsonCallBack<LookOverLogisticsBean>(LookOverLogisticsActivity.this, LookOverLogisticsBean.class) {
            @Override
            public void onSuccessDo(Response<LookOverLogisticsBean> response) {
                LookOverLogisticsBean lookOverLogisticsBean = response.body();
                // The dialog is dismissed before the result is checked, so it closes on every
                // successful response, even an empty one.
                WaitUI.Cancel();
                // Both a 200 code and at least one log entry are required; a 200 reply with an
                // empty log list hides the details instead.
                if (lookOverLogisticsBean.getCode().equals("200") && lookOverLogisticsBean.getData().getOrderLogInfo().size() != 0) {
                    look_tv_company.setText("快递公司:" + lookOverLogisticsBean.getData().getCompanyName());
                    // The value shown after the tracking-number label is getCompanyCode() from the
                    // reply.
                    look_tv_order_num.setText("快递号:" + lookOverLogisticsBean.getData().getCompanyCode());
                    lookOverLogisticsAdapter.setLookOverLogisticsBean(lookOverLogisticsBean);
                    // The data is handed to the adapter before the adapter is attached, so the
                    // list's first layout already has the entries.
                    look_over_lv.setAdapter(lookOverLogisticsAdapter);
                    lookover_logistics_linear.setVisibility(View.VISIBLE);
                } else {
                    // Non-200 codes and empty logs give no message; the details area is just
                    // hidden.
                    lookover_logistics_linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<LookOverLogisticsBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                // Network errors leave the details area as it was and show a toast.
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_over_logistics_iv_finish:
                // The back button closes the screen and returns to the one that opened it.
                finish();
                break;
        }
    }
}

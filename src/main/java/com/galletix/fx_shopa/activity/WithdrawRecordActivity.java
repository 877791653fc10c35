/*
 * Loads and shows the current user's withdrawal history in a list. initDate reads the login user
 * id and token from the application object, fixes the row window at "0" to "200" and starts
 * selectCashRegister. That method's callbacks use the views bound in initView, so initView has to
 * run first. A reply with code "200" and at least one record goes to the adapter, which is then
 * attached to the list. Any other successful reply reveals the placeholder text view instead, and
 * a failed request shows a network-error toast; the back button only closes the screen.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.WithdrawRecordAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.WithdrawRecordBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton withdrawrecord_iv_finish;
    private ListView withdrawrecord_lv;
    private TextView withdrawrecord_tv;
    private MyApp myApp;
    private String userId;
    private String startRowNum;
    private String endRowNum;
    private String token;
    /**
     * Created in initDate but attached to the list only once records arrive, so the list stays
     * empty until then.
     */
    private WithdrawRecordAdapter withdrawRecordAdapter;

    /**
     * 界面初始化
     */
    @Override
    public int initLayout() {
        return R.layout.activity_withdrawrecord;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        withdrawrecord_iv_finish = (ImageButton) findViewById(R.id.withdrawrecord_iv_finish);
        withdrawrecord_lv = (ListView) findViewById(R.id.withdrawrecord_lv);
        withdrawrecord_tv = (TextView) findViewById(R.id.withdrawrecord_tv);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initDate() {
        withdrawrecord_iv_finish.setOnClickListener(this);
        myApp = (MyApp) getApplication();
        withdrawRecordAdapter = new WithdrawRecordAdapter(this);
        userId = myApp.getLoginUserId();
        // Row bounds are sent as strings, and this window is never changed, so no later page is
        // ever requested.
        startRowNum = "0";
        endRowNum = "200";
        token = myApp.getUserToken();
        selectCashRegister();

    }

    /**
     * 获取网络数据
     */
    private void selectCashRegister() {
        HttpUtils.getInstance(WithdrawRecordActivity.this).selectCashRegister(ConstantData.WITHDRAW_RECORD, userId, startRowNum, endRowNum, token,
                new GsonCallBack<WithdrawRecordBean>(this, WithdrawRecordBean.class) {
                    @Override
                    public void onSuccessDo(Response<WithdrawRecordBean> response) {
                        // Both conditions are needed: a "200" reply with an empty list falls to
                        // the else branch and shows the placeholder text rather than an empty
                        // list.
                        if (response.body().getCode().equals("200") && response.body().getData().size() != 0) {
                            withdrawRecordAdapter.setWithdrawRecordBean(response.body());
                            withdrawrecord_lv.setAdapter(withdrawRecordAdapter);
                        } else {
                            withdrawrecord_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<WithdrawRecordBean> response) {
                        super.onError(response);
                        // The toast uses the application object as its context.
                        Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawrecord_iv_finish:
                finish();
                break;
        }
    }

}

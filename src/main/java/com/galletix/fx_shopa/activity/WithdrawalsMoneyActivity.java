/*
 * Lets the user withdraw balance to WeChat or Alipay. initView binds views and pairs two check
 * boxes so that selecting one clears the other; initDate limits the amount field to two decimals
 * and calls getNetWorkData. That query's reply sets the balance in cents (mTiXianMoney), the
 * Alipay binding flag aliSouquan and which controls are enabled. The withdraw button validates the
 * amount, stores it in cents in capital and calls sendRed, or for an unbound Alipay account starts
 * authorization through getAlipaySign. The authorization result returns via setData to
 * getAlipayInfo, and a successful withdrawal or binding reloads the balance.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.GetAlipaySignBean;
import com.galletix.fx_shopa.bean.LiJiTiXiBean;
import com.galletix.fx_shopa.bean.WithdrawalsBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;
import com.galletix.fx_shopa.until.alipayUntil.AliPayAndShouQuan;

import java.text.DecimalFormat;

public class WithdrawalsMoneyActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton tixian_btn_finish;
    private TextView withdraw_tv_money, withdraw_tv_info;
    private Button withdraw_btn;
    private DecimalFormat decimalFormat;
    private EditText tixian_et_money;
    private TextView withdraw_tv_record;
    /**
     * Amount being withdrawn in cents, set by the last valid button press and read by sendRed.
     */
    private int capital;
    private MyApp myApp;
    private String userId;
    private String token;
    /**
     * Withdrawable balance in cents from the last successful query; capital may not exceed it.
     */
    private int mTiXianMoney;
    private CheckBox chb_wx;
    private CheckBox chb_zfb;
    AliPayAndShouQuan aliPayAndShouQuan = new AliPayAndShouQuan();
    /**
     * Payout channel sent by sendRed: "2" for WeChat, "1" for Alipay; starts as WeChat.
     */
    private String clientType = "2";
    /**
     * Alipay binding flag taken from the balance reply; 2 is the value before any reply arrives,
     * and both 2 and 0 send an Alipay withdrawal through authorization first.
     */
    private int aliSouquan = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must bind the views before initDate, whose listeners and
        // network callbacks write to them and use decimalFormat.
        setContentView(initLayout());
        initView();
        initDate();
    }

    public int initLayout() {
        return R.layout.activity_lijitixian;
    }

    public void initView() {
        tixian_btn_finish = (ImageButton) findViewById(R.id.tixian_btn_finish);
        withdraw_tv_money = (TextView) findViewById(R.id.withdraw_tv_money);
        withdraw_tv_info = (TextView) findViewById(R.id.withdraw_tv_info);
        withdraw_btn = (Button) findViewById(R.id.withdraw_btn);
        withdraw_tv_record = (TextView) findViewById(R.id.withdraw_tv_record);
        // Shared by the balance label and the amount field so both show cents as yuan with exactly
        // two decimals.
        decimalFormat = new DecimalFormat("0.00");
        tixian_et_money = (EditText) findViewById(R.id.tixian_et_money);
        withdraw_btn.setOnClickListener(this);
        tixian_btn_finish.setOnClickListener(this);
        withdraw_tv_record.setOnClickListener(this);
        //这里的点击是checkbox的复选框进行点击，一共两个复选框根据每一个复选框的状态执行选择的复选框的点击事件，未选择的点击事件
        chb_wx = (CheckBox) findViewById(R.id.chb_wx);
        chb_zfb = (CheckBox) findViewById(R.id.chb_zfb);
        // After any change one box ends up checked and the other unchecked: unchecking the WeChat
        // box checks the Alipay box, and the reverse. The second listener then sets the first box
        // to the state it already has, so the chain stops there.
        chb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果是true说明被选中，false说明没被选中
                if (isChecked) {
                    chb_zfb.setChecked(false);
                } else {
                    chb_zfb.setChecked(true);
                }
            }
        });
        chb_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果是true说明被选中，false说明没被选中
                if (isChecked) {
                    chb_wx.setChecked(false);
                } else {
                    chb_wx.setChecked(true);
                }
            }
        });
    }


    public void initDate() {
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        getNetWorkData();
        //这里有一个TextWatcher接口，通过这个接口监听editText中的内容的变化，然后通过Editable得到这个editText中的内容，
        //后边用delete用来删除   小数点后边的多余的一位
        tixian_et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                // An absent dot or a dot at index 0 returns early. For "12.345" the dot is at 2
                // with three decimals, so the character at index 5 is deleted, giving "12.34";
                // each pass removes one character after the second decimal.
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    /**
     * 获取可提现额度和今日提现次数
     */
    public void getNetWorkData() {
        // The wait indicator is dismissed in both callbacks of querySendRedCount.
        WaitUI.Show(this);
        querySendRedCount();
    }
    /**
     * Receives the Alipay user id from AliPayAndShouQuan after authorization and passes it to
     * getAlipayInfo to bind it to this user.
     */
    AliPayAndShouQuan.SetData setData = new AliPayAndShouQuan.SetData() {
        @Override
        public void setUliUserId(String uliUserId) {

            getAlipayInfo(uliUserId);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button whenever the screen comes back, which also lifts the lock set at
        // press time when Alipay authorization took the user away; the callback is registered here
        // as well.
        withdraw_btn.setClickable(true);
        aliPayAndShouQuan.setSetData(setData);
    }

    /**
     * @body 获取网络数据
     */
    private void querySendRedCount() {
        HttpUtils.getInstance(this).querySendRedCount(ConstantData.QUERY_SEND_RED_COUNT, userId, token,
                new GsonCallBack<LiJiTiXiBean>(this, LiJiTiXiBean.class) {
                    @Override
                    public void onSuccessDo(Response<LiJiTiXiBean> response) {
                        LiJiTiXiBean liJiTiXiBean = response.body();
                        // The wait indicator is dismissed and the button enabled before the code
                        // check, so a non-"200" reply leaves the earlier display as it was.
                        withdraw_btn.setClickable(true);
                        WaitUI.Cancel();
                        if (liJiTiXiBean.getCode().equals("200")) {
                            //获取到的数据是int型，单位是分，这里转换成元，保留两位小数
                            withdraw_tv_money.setText("可提现额度:¥" + decimalFormat.format(liJiTiXiBean.getData().getCapital() / 100f));
                            tixian_et_money.setText(decimalFormat.format(response.body().getData().getCapital() / 100f));
                            mTiXianMoney = liJiTiXiBean.getData().getCapital();
                            // With a zero or negative balance the field is locked and the button
                            // disabled and greyed.
                            if (liJiTiXiBean.getData().getCapital() <= 0) {
                                tixian_et_money.setFocusable(false);
                                tixian_et_money.setFocusableInTouchMode(false);
                                withdraw_tv_info.setText("无余额不可提现");
                                withdraw_btn.setClickable(false);
                                withdraw_btn.setBackgroundColor(Color.parseColor("#999999"));
                            } else {
                                // One withdrawal per day: with number 0 the hint reads one
                                // remaining; with 1 or more the field is locked, reset to "0.00"
                                // and the button greyed.
                                if (liJiTiXiBean.getData().getNumber() < 1) {
                                    tixian_et_money.setFocusable(true);
                                    tixian_et_money.setFocusableInTouchMode(true);
                                    int num = liJiTiXiBean.getData().getNumber();
                                    withdraw_tv_info.setText("今日可提现" + (1 - num) + "次");
                                } else {
                                    tixian_et_money.setFocusable(false);
                                    tixian_et_money.setFocusableInTouchMode(false);
                                    withdraw_tv_info.setText("今日提现次数不足");
                                    withdraw_btn.setClickable(false);
                                    tixian_et_money.setText("0.00");
                                    withdraw_btn.setBackgroundColor(Color.parseColor("#999999"));
                                }
                                // The binding flag is refreshed only when the balance is positive,
                                // and a value of 0 starts Alipay authorization at once.
                                aliSouquan = liJiTiXiBean.getData().getAlipay_userid();
                                if (aliSouquan == 0) {
                                    getAlipaySign();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LiJiTiXiBean> response) {
                        super.onError(response);
                        WaitUI.Cancel();
                        Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tixian_btn_finish:
                finish();
                break;
            case R.id.withdraw_tv_record:
                Intent intent = new Intent(this, WithdrawRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.withdraw_btn:
                //点击提现金额
                // A lone decimal point is no amount either.
                if (tixian_et_money.getText().toString().equals("") || tixian_et_money.getText().toString().equals(".")) {
                    Toast.makeText(myApp, "提现金额最少为1元", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Rounding matters: "12.34" times 100 gives 1233.999..., which a plain cast would
                // cut to 1233; Math.round yields 1234.
                capital = (int) Math.round(Double.valueOf(tixian_et_money.getText().toString()) * 100);
                // 200000 cents is 2000 yuan. The checks run in order, so the per-withdrawal cap is
                // reported before the balance check.
                if (capital > 200000) {
                    Toast.makeText(myApp, "单笔提现金额最高为2000元", Toast.LENGTH_SHORT).show();
                } else if (Float.valueOf(tixian_et_money.getText().toString()) < 1) {
                    Toast.makeText(myApp, "提现金额最少为1元", Toast.LENGTH_SHORT).show();
                } else if (capital > mTiXianMoney) {
                    Toast.makeText(myApp, "输入金额不能超过提现金额", Toast.LENGTH_SHORT).show();
                    // Resets the field to the balance; for example 1500 cents becomes "15.0",
                    // since String.valueOf of a float does not go through decimalFormat.
                    tixian_et_money.setText(String.valueOf(mTiXianMoney / 100f));
                } else if (capital < 1) {

                    //输入金额小于1元
                    Toast.makeText(myApp, "提现金额最少为1元", Toast.LENGTH_SHORT).show();
                } else {
                    // Locked before the request so repeated taps cannot start a second withdrawal;
                    // sendRed's success handler or onResume unlocks it.
                    withdraw_btn.setClickable(false);
                    //还要分是点击的哪个按钮
                    if (chb_wx.isChecked()) {
                        clientType = "2";
                        sendRed();

                    }else {
                        // An unbound account (flag 0, or 2 before any reply) goes to authorization
                        // instead of withdrawing, and the user presses again after binding.
                        if (aliSouquan==0||aliSouquan==2) {
                            getAlipaySign();
                        }else {
                            clientType = "1";
                            sendRed();
                        }
                    }



                }
                break;


        }

    }

    private void getAlipayInfo(String alipay_userid) {
        HttpUtils.getInstance(this).getAlipayInfo(ConstantData.getAlipayInfo, myApp.getLoginUserId(), alipay_userid, token, new GsonCallBack<BaseBean>(WithdrawalsMoneyActivity.this, BaseBean.class) {
            @Override
            public void onSuccessDo(Response<BaseBean> response) {
                // Only a reply message equal to "成功" triggers the toast and the balance reload;
                // other replies are ignored.
                if (response.body().getMsg().equals("成功")) {
                    Toast.makeText(myApp, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    getNetWorkData();
                }

            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
            }
        });
    }

    private void getAlipaySign() {
        HttpUtils.getInstance(this).getAlipaySign(ConstantData.getAlipaySign, myApp.getLoginUserId(), new GsonCallBack<GetAlipaySignBean>(this, GetAlipaySignBean.class) {
            @Override
            public void onSuccessDo(Response<GetAlipaySignBean> response) {
                // The helper is given this activity first, then the signed string from the server;
                // its result comes back through setData.
                aliPayAndShouQuan.onCreate(WithdrawalsMoneyActivity.this);
                aliPayAndShouQuan.authV2(response.body().getData().getSign());

            }

            @Override
            public void onError(Response<GetAlipaySignBean> response) {
                super.onError(response);
            }
        });


    }

    private void sendRed() {
        // capital is sent in cents together with the clientType chosen at press time.
        HttpUtils.getInstance(this).sendRed(ConstantData.SEND_RED, userId, capital, token, clientType,
                new GsonCallBack<WithdrawalsBean>(this, WithdrawalsBean.class) {
                    @Override
                    public void onSuccessDo(Response<WithdrawalsBean> response) {
                        WithdrawalsBean tiXianBean = response.body();
                        withdraw_btn.setClickable(true);
                        if (tiXianBean.getCode().equals("200")) {
                            Toast.makeText(myApp, "提现成功", Toast.LENGTH_SHORT).show();
                            getNetWorkData();
                        } else if (tiXianBean.getCode().equals("335")) {
                            ConfirmOrderActivity.wx_api = WXAPIFactory.createWXAPI(WithdrawalsMoneyActivity.this, "YOUR_WECHAT_APP_ID", true);
                            withdraw_btn.setClickable(true);
                            ConfirmOrderActivity.wx_api.registerApp("YOUR_WECHAT_APP_ID");
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            ConfirmOrderActivity.wx_api.sendReq(req);
                        } else {
                            // Any other code reloads the balance without a message.
                            getNetWorkData();
                        }
                    }

                    @Override
                    public void onError(Response<WithdrawalsBean> response) {
                        super.onError(response);
                        // On a network failure only the toast is shown, and the balance is not
                        // reloaded.
                        Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

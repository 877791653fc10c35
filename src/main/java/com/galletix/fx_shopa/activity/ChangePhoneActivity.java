/*
 * Rebinds the account to a new phone number. The user types the new number, requests an SMS code
 * and then confirms with that code. A 60-second CountDownTimer keeps the get-code label locked and
 * unlocks it in onFinish. Confirming calls changePhone, which on success updates the number stored
 * in MyApp and returns it to the caller. The user id and token come from MyApp, and the current
 * number comes from the "phone" extra.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.ChangePhoneBean;
import com.galletix.fx_shopa.bean.GetSmsCodeBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.AMUtils;
import com.galletix.fx_shopa.until.ConstantData;

/**
 * 换绑手机
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton change_btn_finish;
    private EditText change_my_phone;
    private EditText change_et_code;
    private TextView change_tv_get_code;
    private Button change_btn_affirm;

    /**
     * The SMS code typed by the user, read again on each confirm click.
     */
    String getCode;
    private MyApp myApp;
    private String userId;
    /**
     * The new number, read from the input on every click. Both requests and the returned result
     * use it.
     */
    private String mobile;
    /**
     * The current number passed in by the caller; changePhone sends it alongside the new one.
     */
    private String phone;
    private String token;

    @Override
    public int initLayout() {
        return R.layout.activity_changephone;
    }

    @Override
    public void initView() {
        change_btn_finish = (ImageButton) findViewById(R.id.change_btn_finish);
        change_my_phone = (EditText) findViewById(R.id.change_my_phone);
        change_et_code = (EditText) findViewById(R.id.change_et_code);
        change_tv_get_code = (TextView) findViewById(R.id.change_tv_get_code);
        change_btn_affirm = (Button) findViewById(R.id.change_btn_affirm);
    }

    @Override
    public void initDate() {
        change_btn_finish.setOnClickListener(this);
        change_tv_get_code.setOnClickListener(this);
        change_btn_affirm.setOnClickListener(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        phone = getIntent().getStringExtra("phone");
        token = myApp.getUserToken();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_btn_finish:
                finish();
                break;
            case R.id.change_tv_get_code:
                //获取验证码
                mobile = change_my_phone.getText().toString();
                // Only the get-code path runs AMUtils.isMobile; the confirm path only rejects an
                // empty field.
                if (!AMUtils.isMobile(mobile)) {
                    Toast.makeText(myApp, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Started before the request, so the countdown runs even if sending fails. The
                // label stays disabled until the countdown finishes.
                change_tv_get_code.setClickable(false);
                countDownTimer.start();
                sendSmsValCode();
                break;
            case R.id.change_btn_affirm:
                mobile = change_my_phone.getText().toString();
                getCode = change_et_code.getText().toString();
                // The checks run in order (number, then code), and the first empty field shows a
                // toast and stops before any request is sent.
                if (mobile.equals("")) {
                    Toast.makeText(myApp, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getCode.equals("")) {
                    Toast.makeText(myApp, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                changePhone();
                break;
        }
    }


    /**
     * 发送短信验证码
     */
    private void sendSmsValCode() {
        // Sends the typed number with the fixed type argument "2". Code "200" shows a success
        // toast; any other code shows the server's message.
        HttpUtils.getInstance(this).sendSmsValCode(ConstantData.LOGIN_GET_CODE, mobile, "2", new GsonCallBack<GetSmsCodeBean>(this, GetSmsCodeBean.class) {
            @Override
            public void onSuccessDo(Response<GetSmsCodeBean> response) {
                GetSmsCodeBean getSmsCodeBean = response.body();
                if (getSmsCodeBean.getCode().equals("200")) {
                    Toast.makeText(ChangePhoneActivity.this, "短信验证码获取成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChangePhoneActivity.this, getSmsCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 点击获取验证码的计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            change_tv_get_code.setText(l / 1000 + "秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores both enabled and clickable, since the get-code click turned clicking off.
            change_tv_get_code.setEnabled(true);
            change_tv_get_code.setClickable(true);
            change_tv_get_code.setText("获取验证码");
        }
    };


    /**
     * 更改手机号码
     */
    private void changePhone() {
        // Sends the code, user id, typed mobile and intent phone. Only code "200" stores the new
        // number, returns it under "mobile" with result 400 and closes the screen; any other code
        // shows the server message.
        HttpUtils.getInstance(this).changePhone(ConstantData.CHANGE_PHONE, getCode, userId, mobile, phone, token, new GsonCallBack<ChangePhoneBean>(this, ChangePhoneBean.class) {
            @Override
            public void onSuccessDo(Response<ChangePhoneBean> response) {
                ChangePhoneBean changePhoneBean = response.body();
                if (changePhoneBean.getCode().equals("200")) {
                    Toast.makeText(myApp, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    myApp.changePone(mobile);
                    setResult(400, new Intent().putExtra("mobile", mobile));
                    finish();
                } else {
                    Toast.makeText(myApp, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<ChangePhoneBean> response) {
                super.onError(response);
                // A network failure only shows a toast; the screen stays open so the user can try
                // again.
                Toast.makeText(ChangePhoneActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops further ticks, and the direct onFinish call then resets the label. In this
        // order, no late tick can overwrite the reset text.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }
}

/*
 * Runs the phone-number and SMS-code login screen. onCreate sets the layout, reads the push
 * registration id and starts the update check. It then builds both dialogs before initDate and the
 * permission request, because those steps can show the dialogs. Tapping the get-code label calls
 * sendSmsValCode; a 200 reply starts a 60-second countdown that keeps the label disabled. Tapping
 * login sends the phone, code and push id through appLogin. A 200 reply with data stores the token
 * and user id in MyApp, opens MainActivity and closes this screen.
 */
package com.galletix.fx_shopa.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.GetSmsCodeBean;
import com.galletix.fx_shopa.bean.LoginBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.rxtools.RxTextUtils;
import com.galletix.fx_shopa.rxtools.dialog.RxDialogSure;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.updata.UpdateManager;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * phone and code are read again from the input fields on every click, so they hold the values
     * from the last tap. jpushId starts empty and is replaced in onCreate by the registration id
     * that appLogin sends.
     */
    public String phone = null, code = null, jpushId = "";

    private EditText login_et_phone, login_et_code;

    private ImageView login_iv_clean;

    private TextView login_tv_get_code, login_tv_login;

    public MyApp myApp = null;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested as one batch, although verifyStoragePermissions only
     * checks the write permission before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Copied from the "kickedByOtherClient" intent extra; when true, initDate shows mHintDialog
     * straight away.
     */
    public boolean edge_out_id = false;

    /**
     * Built by initDialog and shown only from initDate; its single button just dismisses it.
     */
    private AlertDialog.Builder mHintDialog;

    private UpdateManager updateManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());

        // The id is read before any button can be tapped, so appLogin always sends whatever value
        // was available at creation.
        jpushId = JPushInterface.getRegistrationID(LoginActivity.this);
        upData();
        initView();
        // initDialog_quxian fills builder, which onRequestPermissionsResult shows when storage is
        // denied, so it must run before the permission request.
        initDialog_quxian();
        // initDialog must come before initDate, which calls mHintDialog.show(); calling it on a
        // null builder would throw a NullPointerException.
        initDialog();
        initDate();

        // Runs last, after both dialogs exist, because a denied result shows builder.
        verifyStoragePermissions(LoginActivity.this);
    }

    private void upData() {
        updateManager = new UpdateManager(LoginActivity.this);
        // getXml is called on the manager before checkUpdate, in that order.
        updateManager.getXml();
        updateManager.checkUpdate();
    }

    private void initDialog() {
        // Warns that the account was signed in on another device; the empty click handler only
        // lets the dialog close.
        mHintDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        mHintDialog.setTitle("提示:");
        mHintDialog.setMessage("您的账号在别的设备上登入，被迫下线");
        mHintDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }


    public int initLayout() {
        return R.layout.activity_login;
    }


    public void initView() {
        login_et_phone = (EditText) findViewById(R.id.login_et_phone);
        login_et_code = (EditText) findViewById(R.id.login_et_code);
        login_tv_get_code = (TextView) findViewById(R.id.login_tv_get_code);
        login_iv_clean = (ImageView) findViewById(R.id.login_iv_clean);
        login_tv_login = (TextView) findViewById(R.id.login_tv_login);
    }


    public void initDate() {
        // The application object is kept for toasts and for saveUserData after a successful login.
        myApp = (MyApp) getApplication();
        login_tv_login.setOnClickListener(this);
        login_tv_get_code.setOnClickListener(this);
        login_iv_clean.setOnClickListener(this);
        // Draws the get-code label with an underline, so it reads as a link.
        RxTextUtils.getBuilder("")
                .append("获取验证码").setUnderline()
                .into(login_tv_get_code);

        // The extra defaults to false when absent, so a normal launch shows no kicked-offline
        // dialog.
        edge_out_id = getIntent().getBooleanExtra("kickedByOtherClient", false);
        if (edge_out_id == true) {
            mHintDialog.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_iv_clean: //清空输入框
                // Clears only the phone field; the code field keeps its text.
                login_et_phone.setText("");
                break;
            case R.id.login_tv_get_code: //获取验证码
                phone = login_et_phone.getText().toString();
                // The label is made unclickable before the request, so repeated taps cannot send
                // several SMS requests. On success it stays locked until the countdown's onFinish;
                // on 300, other codes or a network error it is unlocked at once.
                login_tv_get_code.setClickable(false);
                sendSmsValCode();
                break;
            case R.id.login_tv_login: //登录
                phone = login_et_phone.getText().toString();
                code = login_et_code.getText().toString();
                // An empty code stops the request with a toast; the phone number is not checked
                // here and is sent as entered.
                if (code.equals("")) {
                    Toast.makeText(myApp, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    appLogin();
                }

                break;
        }
    }


    /**
     * 登录
     */
    private void appLogin() {
        HttpUtils.getInstance(LoginActivity.this).
                appLogin(ConstantData.LOGIN_LOGIN, phone, code, jpushId, new GsonCallBack<LoginBean>(LoginActivity.this, LoginBean.class) {
                    @Override
                    public void onSuccessDo(Response<LoginBean> response) {
                        LoginBean loginBean = response.body();
                        // Both checks are needed because the token and user id below are read from
                        // getData(); code 200 with null data falls through to the generic toast.
                        if (loginBean.getCode().equals("200") && response.body().getData() != null) {
                            String token = loginBean.getData().getToken();
                            String user_id = String.valueOf(loginBean.getData().getUserId());
                            // Stores the session in MyApp; other screens, such as
                            // LookOverLogisticsActivity, take the user id and token from MyApp
                            // through its getters.
                            myApp.saveUserData(phone, token, user_id);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen, so pressing back in MainActivity
                            // does not return here.
                            finish();
                        } else if (loginBean.getCode().equals("300")) {
                            //自定义的弹窗
                            RxDialogSure rxDialogSure = new RxDialogSure(LoginActivity.this);
                            // For code 300 the server's own message is shown in the dialog instead
                            // of a fixed text.
                            rxDialogSure.setContent(loginBean.getMsg());
                            rxDialogSure.getIvLogo().setVisibility(View.GONE);
                            rxDialogSure.setTitle("温馨提示");
                            rxDialogSure.getTvSure().setTextColor(Color.parseColor("#1868FF"));
                            rxDialogSure.getTvSure().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rxDialogSure.cancel();
                                }
                            });
                            rxDialogSure.show();
                        } else {
                            // Any other code asks the user to fetch a new SMS code; the get-code
                            // label is left in whatever state the countdown has.
                            Toast.makeText(myApp, "请重新获取验证码", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        // Network failure only shows a toast; the entered phone and code stay in
                        // place for a retry.
                        Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. Each tick shows whole seconds left by integer
     * division: 59400 ms gives 59, so the label reads "59秒后重新发送". It is created with the activity
     * but started only by a 200 reply in sendSmsValCode.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            login_tv_get_code.setText(((millisUntilFinished) / 1000) + "秒后重新发送");
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // Restores the label text and clickability, so a new code can be requested after the
            // 60 seconds.
            login_tv_get_code.setEnabled(true);
            login_tv_get_code.setClickable(true);
            login_tv_get_code.setText("获取验证码");
            login_tv_get_code.setEnabled(true);
            login_tv_get_code.setClickable(true);
        }
    };

    /**
     * 验证码
     */
    private void sendSmsValCode() {
        HttpUtils.getInstance(LoginActivity.this).
                sendSmsValCode(ConstantData.LOGIN_GET_CODE, phone, "1", new GsonCallBack<GetSmsCodeBean>(LoginActivity.this, GetSmsCodeBean.class) {
                    @Override
                    public void onSuccessDo(Response<GetSmsCodeBean> response) {
                        GetSmsCodeBean getSmsCodeBean = response.body();
                        if (getSmsCodeBean.getCode().equals("200")) {
                            // The countdown starts only on code 200, and the label stays
                            // unclickable until onFinish.
                            countDownTimer.start();
                            Toast.makeText(LoginActivity.this, "短信验证码获取成功", Toast.LENGTH_SHORT).show();
                        } else if (getSmsCodeBean.getCode().equals("300")) {
                            //自定义的弹窗
                            RxDialogSure rxDialogSure = new RxDialogSure(LoginActivity.this);
                            rxDialogSure.setContent(response.body().getMsg());
                            rxDialogSure.getIvLogo().setVisibility(View.GONE);
                            rxDialogSure.setTitle("温馨提示");
                            rxDialogSure.getTvSure().setTextColor(Color.parseColor("#1868FF"));
                            rxDialogSure.getTvSure().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rxDialogSure.cancel();
                                }
                            });
                            rxDialogSure.show();
                            // A 300 reply unlocks the label at once, because no countdown was
                            // started.
                            login_tv_get_code.setClickable(true);
                        } else {
                            Toast.makeText(LoginActivity.this, "短信验证码获取失败", Toast.LENGTH_SHORT).show();
                            login_tv_get_code.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(Response<GetSmsCodeBean> response) {
                        super.onError(response);
                        // A network error re-enables the label as well, so the user can retry
                        // straight away.
                        login_tv_get_code.setEnabled(true);
                        login_tv_get_code.setClickable(true);
                        Toast.makeText(LoginActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the write permission decides whether to ask; if it is already granted, no prompt
        // appears and onRequestPermissionsResult is not reached.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            //第一个参数是上下文，代表该 Activity，第二个参数是权限名入参数组，第三个参数是个标识符，这个标识符是用来onRequestPermissionsResult方法里面进行判断的
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * 6.0权限申请  需要重写这个方法 进行确认
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE in
        // PERMISSIONS_STORAGE.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // shouldShowRequestPermissionRationale is only available on the Activity from API
                // 23.
                // An interrupted request delivers empty arrays and is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                    //是否已授权
                    boolean flag = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Nothing happens when the first result is granted.
                    if (!flag) {
                        // Both branches below show the same toast and the settings dialog, so the
                        // rationale answer does not change what the user sees.
                        boolean showRequestPermission = this.shouldShowRequestPermissionRationale(permissions[0]);
                        if (showRequestPermission) {
                            //用户拒绝，但未选中“禁止后不再询问”
                            Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                            // builder was created by initDialog_quxian during onCreate, before the
                            // request was made.
                            builder.show();
                        } else {
                            //用户选中“禁止后不再询问”
                            Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                            builder.show();
                        }
                    }
                }
            }

            break;
            default:
                break;
        }
    }


    /**
     * Stays null until initDialog_quxian runs in onCreate.
     */
    private AlertDialog.Builder builder = null;

    /**
     * 去设置界面设置颁发权限
     */
    private void initDialog_quxian() {
        builder = new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setInverseBackgroundForced(true);
        builder.setTitle("是否去设置权限？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system details page for this app. The URI is "package:" plus the
                // package name, so the user can switch on storage there.
                Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri mUri = Uri.fromParts("package", getPackageName(), null);
                mIntent.setData(mUri);
                startActivityForResult(mIntent, 600);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the login screen after the toast.
                Toast.makeText(myApp, "请到设置中打开手机存储权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {//防止内存泄漏
        super.onDestroy();
        // cancel stops further ticks. Calling onFinish directly then resets the label text and
        // clickability.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }
}

/*
 * Shows the account's nickname, referrer with the referrer's phone, own phone and circular avatar
 * from a MyBean passed in the intent, and links to address management, phone change and log-out.
 * The phone field is shared state: initDate sets it from the bean, onActivityResult replaces it
 * after a change, and onClick passes its current value to the phone-change screen. Log-out asks
 * for confirmation first, then clears the stored user data, finishes every activity and opens the
 * login screen.
 */
package com.galletix.fx_shopa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.MyBean;
import com.galletix.fx_shopa.rxtools.RxActivityUtils;
import com.galletix.fx_shopa.until.GlideCircleTransform;

/**
 * @功能:账户信息
 */

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView my_iv_icon;
    private TextView my_tv_name, my_tv_recommend, my_tv_phone, my_tv_logon;
    private RelativeLayout my_relative_manage, account_relative_phone;
    private ImageButton account_btn_finish;
    /**
     * Intent extra key for the MyBean; the opening screen must use the same key.
     */
    public static String myMessageBean = "myMessageBean";

    private MyApp myApp;
    private String phone;
    /**
     * Stays null when the extra is missing, and then every view keeps its layout value.
     */
    public MyBean myBean;

    @Override
    public int initLayout() {
        return R.layout.activity_account_my;
    }

    @Override
    public void initView() {
        my_iv_icon = (ImageView) findViewById(R.id.my_iv_icon);
        my_tv_name = (TextView) findViewById(R.id.my_tv_name);
        my_tv_recommend = (TextView) findViewById(R.id.my_tv_recommend);
        my_tv_phone = (TextView) findViewById(R.id.my_tv_phone);
        my_relative_manage = (RelativeLayout) findViewById(R.id.my_relative_manage);
        account_btn_finish = (ImageButton) findViewById(R.id.account_btn_finish);
        my_tv_logon = (TextView) findViewById(R.id.my_tv_logon);
        account_relative_phone = (RelativeLayout) findViewById(R.id.account_relative_phone);

        my_relative_manage.setOnClickListener(this);
        account_btn_finish.setOnClickListener(this);
        account_relative_phone.setOnClickListener(this);
        my_tv_logon.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        myBean = (MyBean) getIntent().getSerializableExtra(myMessageBean);
        myApp = (MyApp) getApplication();

        if (myBean != null) {

            // All setters sit in one try block, so an exception partway, such as getData()
            // returning null, stops at that point. Views set before it keep their text, later ones
            // including the avatar stay as in the layout, and nothing is shown to the user.
            try {
                my_tv_name.setText(myBean.getData().getNickname());
                // Builds the referrer's name followed by the phone in parentheses; by Java string
                // concatenation a null part appears as the text "null".
                my_tv_recommend.setText(myBean.getData().getRecommendperson()
                        + "(" +
                        myBean.getData().getRecommendpersonPhone()
                        + ")");

                phone = myBean.getData().getPhone();
                my_tv_phone.setText(phone);

                // Glide crops the image to a circle at 100 by 100 and falls back to the default
                // avatar resource if loading fails.
                Glide.with(this)
                        .load(myBean.getData().getImg())
                        .bitmapTransform(new GlideCircleTransform(this))   //圆形头像
                        .override(100, 100)           //设置网络图片大小
                        .error(R.mipmap.wode_pic_tou)//加载错误
                        .into(my_iv_icon);     //显示图片

            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, not the request code. A result of 400 with a "mobile"
        // extra replaces both the shown number and the phone field, so the next change request
        // starts from the new number.
        if (resultCode == 400) {
            String mobile = data.getStringExtra("mobile");
            phone = mobile;
            my_tv_phone.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_relative_manage:    //地址管理
                // The extra tells ManagementLocationActivity which screen opened it.
                startActivity(
                        new Intent(this, ManagementLocationActivity.class)
                                .putExtra("ManagementLocationActivity", "MyAccountActivity")
                );
                break;

            case R.id.account_btn_finish:    //返回
                finish();
                break;
            case R.id.account_relative_phone:    //修改手机号
                // Sends the current phone and uses 400 as the request code; onActivityResult then
                // looks for result code 400.
                startActivityForResult(new Intent(this, ChangePhoneActivity.class)
                        .putExtra("phone", phone), 400);
                break;
            case R.id.my_tv_logon:    //退出登录
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("提示:");
                builder.setMessage("退出登入后不会删除任何历史数据，下次登录依然可以使用本账户");
                // The negative button carries the log-out action and the positive one only
                // dismisses the dialog. On log-out the user data is cleared before all activities
                // are finished, and then the login screen is started from this activity.
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myApp.cleanUserData();
                        RxActivityUtils.finishAllActivity();
                        startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }
}

/*
 * Shows the about screen: initLayout supplies the layout, initView binds three buttons and sends
 * their clicks to this activity's onClick, and onClick closes the screen when the finish button is
 * pressed.
 */
package com.galletix.fx_shopa.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private Button know_btn_finish;
    private Button know_btn_wx_prople;
    private Button know_btn_wx_friend;
    private Bitmap thumb;
    @Override
    public int initLayout() {
        return R.layout.activity_know;
    }
    @Override
    public void initView() {
        know_btn_finish = (Button) findViewById(R.id.know_btn_finish);
        know_btn_wx_prople = (Button) findViewById(R.id.know_btn_wx_prople);
        know_btn_wx_friend = (Button) findViewById(R.id.know_btn_wx_friend);
        // All three buttons share this activity as their listener, so onClick tells them apart
        // only by view id.
        know_btn_finish.setOnClickListener(this);
        know_btn_wx_friend.setOnClickListener(this);
        know_btn_wx_prople.setOnClickListener(this);
    }
    @Override
    public void initDate() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the finish button's id has a case here, so a click on either of the other two
        // buttons reaches onClick and does nothing.
        switch (view.getId()){
            case R.id.know_btn_finish:
                //关闭
                finish();
                break;
        }
    }
}

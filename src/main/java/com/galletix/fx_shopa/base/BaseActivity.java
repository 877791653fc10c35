/*
 * Fixes the startup order for every page: register, set the layout, find the views, then load
 * data, so subclasses can use their views inside initDate.
 */
package com.galletix.fx_shopa.base;

import android.app.Activity;
import android.os.Bundle;

import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.rxtools.RxActivityUtils;

/**
 * 页面基类：setContentView(initLayout()) → initView() → initDate()，并登记到 RxActivityUtils（退出登录时统一关闭）。
 */
public abstract class BaseActivity extends Activity {
    protected MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxActivityUtils.addActivity(this);
        // getApplication must return a MyApp instance, or this cast throws.
        myApp = (MyApp) getApplication();
        setContentView(initLayout());
        initView();
        initDate();
    }

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initDate();
}

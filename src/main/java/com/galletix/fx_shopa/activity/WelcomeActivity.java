/*
 * Splash screen that waits one second, then opens the main screen when a user token is cached, or
 * the login screen when it is null or empty. The choice is made once in initDate, and the jump is
 * posted through a Handler. Both targets finish this activity, so Back does not return to it.
 */
package com.galletix.fx_shopa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jaeger.library.StatusBarUtil;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;

public class WelcomeActivity extends Activity {

    /**
     * Created on the main thread while the activity is constructed, so the posted runnables run on
     * that thread.
     */
    private Handler handler = new Handler();
    private MyApp application = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        //状态栏配置
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        initView();
        initDate();
    }

    public int initLayout() {
        return R.layout.activity_welcome;
    }

    public void initView() {


    }

    public void initDate() {
        application = (MyApp) getApplication();

        String cacheToken = application.getUserToken();
        if (!TextUtils.isEmpty(cacheToken)) {
            // The delay starts counting from initDate, which onCreate calls after setting the
            // layout and status bar.
            handler.postDelayed(new Runnable() {
                public void run() {
                    goToMain();
                }
            }, 1000);
        } else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    goToLogin();
                }
            }, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Plays the activity_ani enter animation with no exit animation. goToLogin does the same.
        overridePendingTransition(R.anim.activity_ani, 0);
        finish();
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.activity_ani, 0);
        finish();
    }


}

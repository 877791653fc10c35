/*
 * init installs a Rong IM connection listener. When the status becomes
 * KICKED_OFFLINE_BY_OTHER_CLIENT, it clears user data through MyApp and restarts at LoginActivity
 * with kickedByOtherClient set to true.
 */
package com.galletix.fx_shopa.rong;

import android.content.Context;
import android.content.Intent;

import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.activity.LoginActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云SDK事件监听：账号在别的设备登录时清除用户数据并回到登录页（登录页弹出被迫下线提示）。
 */
public class SealAppContext {

    public static void init(final Context context) {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    ((MyApp) context.getApplicationContext()).cleanUserData();
                    // NEW_TASK is required because the context may not be an activity. CLEAR_TASK
                    // drops the existing back stack, so the login screen is left alone.
                    context.startActivity(new Intent(context, LoginActivity.class)
                            .putExtra("kickedByOtherClient", true)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        });
    }
}

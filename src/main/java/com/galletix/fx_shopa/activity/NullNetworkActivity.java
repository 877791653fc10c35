/*
 * Screen shown without a network connection. It starts an update check when created, and when the
 * user taps the layout or presses back it leaves only if NetworkStatus reports a connection.
 * Leaving first broadcasts REFRESH_FRAGMENT; a tap then starts MainActivity before finishing,
 * while back only finishes.
 */
package com.galletix.fx_shopa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.broadcast.BroadcastManager;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.NetworkStatus;
import com.galletix.fx_shopa.updata.UpdateManager;

public class NullNetworkActivity extends Activity {

    private RelativeLayout network_relative;
    private UpdateManager updateManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null_network);
        network_relative = (RelativeLayout) findViewById(R.id.network_relative);
        upData();
        network_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the screen stays open and a toast says the network has not
                // recovered.
                if (NetworkStatus.isNetworkAvailable(NullNetworkActivity.this)) {
                    BroadcastManager.getInstance(NullNetworkActivity.this).sendBroadcast(ConstantData.REFRESH_FRAGMENT);
                    startActivity(new Intent(NullNetworkActivity.this, MainActivity.class));
                    NullNetworkActivity.this.finish();
                } else {
                    Toast.makeText(NullNetworkActivity.this, "网络状态未恢复", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //检测版本更新
    public void upData() {
        //实例化upDataManager
        updateManager = new UpdateManager(this);
        //获取xml数据
        updateManager.getXml();
        updateManager.checkUpdate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the default back handling never closes the
        // screen while offline; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回键
            if (NetworkStatus.isNetworkAvailable(this)) {
                BroadcastManager.getInstance(NullNetworkActivity.this).sendBroadcast(ConstantData.REFRESH_FRAGMENT);
                this.finish();
            } else {
                Toast.makeText(NullNetworkActivity.this, "网络状态未恢复", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }
}

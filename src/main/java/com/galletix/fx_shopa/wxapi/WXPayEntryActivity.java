/*
 * Receives WeChat Pay results as an Activity the WeChat SDK launches. Both onCreate and
 * onNewIntent pass the current Intent to a WXAPI created with ConfirmOrderActivity.APP_ID, which
 * calls back onResp. onResp broadcasts the errCode as text under WECHAT_RESULT through the app's
 * BroadcastManager, then closes this screen.
 */
package com.galletix.fx_shopa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.fx_shopa.activity.ConfirmOrderActivity;
import com.galletix.fx_shopa.broadcast.BroadcastManager;
import com.galletix.fx_shopa.until.ConstantData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果入口：微信 SDK 把支付结果交到这里，errCode（"0" 为成功）作为 WECHAT_RESULT 广播交给
 * ConfirmOrderActivity（extra "String"）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ConfirmOrderActivity.APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent keeps getIntent consistent with the result being handled
        // when the activity is reused.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, ConfirmOrderActivity.APP_ID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is sent as a string, so receivers must compare against "0" rather than an int.
        // finish comes after the broadcast, so this screen never stays visible.
        BroadcastManager.getInstance(this).sendBroadcast(ConstantData.WECHAT_RESULT, String.valueOf(resp.errCode));
        finish();
    }
}

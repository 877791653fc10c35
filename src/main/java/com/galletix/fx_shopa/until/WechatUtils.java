/*
 * A singleton around the WeChat open SDK API, registered with the app id from
 * ConfirmOrderActivity. It shares a bitmap to a chat or the timeline, along with a JPEG thumbnail.
 */
package com.galletix.fx_shopa.until;

import android.content.Context;
import android.graphics.Bitmap;

import com.galletix.fx_shopa.activity.ConfirmOrderActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class WechatUtils {
    private static final int THUMB_SIZE = 150;
    private static WechatUtils instance;
    private final IWXAPI api;

    private WechatUtils(Context context) {
        api = WXAPIFactory.createWXAPI(context, ConfirmOrderActivity.APP_ID);
        api.registerApp(ConfirmOrderActivity.APP_ID);
    }

    public static synchronized WechatUtils getInstance(Context context) {
        if (instance == null) {
            // Passing the application context keeps the long-lived singleton from referencing an
            // activity.
            instance = new WechatUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param type 0 分享给好友，1 分享到朋友圈
     */
    public boolean shareImageBitmap(Bitmap bitmap, int type) {
        if (bitmap == null) {
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 px wide, with its height scaled to keep the aspect ratio and at
        // least 1. For example, a 600x400 image gives 150x100.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth()), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamped transaction tag tells this request apart from others.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than 0 goes to the timeline.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }
}

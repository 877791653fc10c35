/*
 * Runs Alipay payment and authorisation off the main thread and handles each result on the main
 * thread. payV2 and authV2 each start a thread that makes a blocking SDK call and posts the
 * returned map to one shared handler, tagged with SDK_PAY_FLAG or SDK_AUTH_FLAG. onCreate must
 * supply the activity first, because both threads and the handler use it. A successful payment
 * opens PaidActivity; a successful authorisation passes the parsed user_id to the SetData
 * callback, if one was set.
 */
package com.galletix.fx_shopa.until.alipayUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.galletix.fx_shopa.activity.PaidActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付与授权。SDK 调用在子线程执行，结果交回主线程处理。
 * 支付成功打开 PaidActivity（orderId 取自调用方 Activity 的 "orderId" extra）；
 * 授权成功把支付宝 user_id 交给 SetData。
 */
public class AliPayAndShouQuan {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Activity activity;
    private SetData setData;

    /**
     * Bound to the main looper so toasts and startActivity run on the UI thread whichever worker
     * posted. Any message whose what is not SDK_PAY_FLAG takes the authorisation branch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            // A result counts as success only when resultStatus is exactly "9000"; a missing key
            // gives null and so false.
            boolean ok = "9000".equals(result.get("resultStatus"));
            if (msg.what == SDK_PAY_FLAG) {
                if (ok) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, PaidActivity.class);
                    // The orderId is read from the Intent that started the calling activity, so
                    // that Intent must carry it; if it is absent, null is passed on.
                    intent.putExtra("orderId", activity.getIntent().getStringExtra("orderId"));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // result 形如 success=true&result_code=200&user_id=xxx&auth_code=xxx
                Map<String, String> auth = new HashMap<>();
                // The raw result string is split on '&', and each pair is split at its first '='.
                // For example, "result_code=200&user_id=u1" becomes {result_code=200, user_id=u1},
                // and a value that itself contains '=' is kept whole.
                String text = result.get("result");
                if (text != null) {
                    for (String pair : text.split("&")) {
                        int i = pair.indexOf('=');
                        // Pairs with no '=' or with an empty key (i == 0) are dropped, so
                        // malformed fragments never reach the map.
                        if (i > 0) auth.put(pair.substring(0, i), pair.substring(i + 1));
                    }
                }
                // All three conditions must hold. If no SetData is registered, an authorised user
                // still sees the failure toast.
                if (ok && "200".equals(auth.get("result_code")) && setData != null) {
                    setData.setUliUserId(auth.get("user_id"));
                } else {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Must be called before payV2 or authV2, or the worker threads and the handler will use a null
     * activity.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void setSetData(SetData setData) {
        this.setData = setData;
    }

    public void payV2(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the user finishes in the Alipay UI, which is why it
                // runs on a new thread rather than the caller's.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // obtainMessage puts the result map in msg.obj, which handleMessage casts back to
                // Map<String, String>.
                handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    public void authV2(final String authInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as payV2, with the blocking AuthTask call kept off the main thread.
                Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                handler.obtainMessage(SDK_AUTH_FLAG, result).sendToTarget();
            }
        }).start();
    }

    public interface SetData {
        void setUliUserId(String uliUserId);
    }
}

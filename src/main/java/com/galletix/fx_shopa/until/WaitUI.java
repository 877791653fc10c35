/*
 * Keeps at most one static progress dialog. Each Show dismisses any earlier dialog first, Cancel
 * dismisses and forgets it, and the timed Show schedules a Cancel on the main thread.
 */
package com.galletix.fx_shopa.until;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局加载框
 */
public class WaitUI {
    private static ProgressDialog dialog;

    public static void Show(Context context) {
        Show(context, "加载中...");
    }

    public static void Show(Context context, String msg) {
        Cancel();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * @param time 超过 time 毫秒自动关闭
     */
    public static void Show(Context context, int time) {
        Show(context);
        final ProgressDialog shown = dialog;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This closes only the dialog that this call opened; if a later Show has replaced
                // it, the timer leaves the new one open.
                if (dialog == shown) {
                    Cancel();
                }
            }
        }, time);
    }

    public static void Cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

/*
 * Shows the given message in a toast of the short system duration.
 */
package com.galletix.fx_shopa.until;

import android.content.Context;
import android.widget.Toast;

public class ToastUntil {
    public static void showToastByTime(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for a JCore SDK helper (not served by any registry): i() gives the app's push registration id.
package cn.jiguang.b.a;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class d {
    public static String i(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}

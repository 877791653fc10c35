// Stand-in for the JCore SDK's core (not served by any registry): no push protocol; each action is only logged.
package cn.jiguang.b.b;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.c.d;

public class e {
    private static final String TAG = "JCoreStandIn";
    private static final e INSTANCE = new e();
    private Context context;

    public static e a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    public Context b() {
        return context;
    }

    // 未登录时要求登录；替身没有服务器可登
    public void f() {
        d.g(TAG, "not signed in to the push server (stand-in has none)");
    }

    public void a(Bundle bundle) {
        d.c(TAG, "a: " + bundle);
    }

    public void b(Bundle bundle) {
        d.c(TAG, "b: " + bundle);
    }

    public void a(String s, Bundle bundle) {
        d.c(TAG, s + ": " + bundle);
    }

    public void a(String s, Bundle bundle, String registrationId) {
        d.c(TAG, s + ": " + bundle + " rid=" + registrationId);
    }

    public static void a(byte[] data, String s, int code) {
        d.c(TAG, s + ": " + (data == null ? 0 : data.length) + " bytes, code " + code);
    }
}

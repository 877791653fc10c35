// Stand-in for a JCore SDK message handler (not served by any registry): no protocol, the message is logged.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.c.d;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public static void a(Context context, String s, long uid, Bundle bundle, Context coreContext) {
        d.c("JCoreStandIn", s + " uid=" + uid + ": " + bundle);
    }
}

// Stand-in for the JCore SDK's JCoreInterface (not served by any registry): init succeeds when there is a context.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static boolean init(Context context, boolean fromPush) {
        return context != null;
    }
}

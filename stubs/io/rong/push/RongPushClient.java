// Stand-in for the RongCloud push client (not served by any registry): no push service to register with.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void init(Context context, String appKey) {
    }
}

// Stand-in for the JCore SDK's dispatch task (not served by any registry): handles the action in m (1) or starts PushService (0).
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public class n implements Runnable {
    private final m dispatcher;
    private final Context context;
    private final String action;
    private final Bundle bundle;
    private final int mode;

    public n(m dispatcher, Context context, String action, Bundle bundle, int mode) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.action = action;
        this.bundle = bundle;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            m.handleAction(dispatcher, action, bundle);
        } else {
            m.startPushService(dispatcher, context, action, bundle);
        }
    }
}

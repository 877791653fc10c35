// Stand-in for JCore SDK state (not served by any registry): a = 1 while PushService may be started directly.
package cn.jiguang.b.b;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class b {
    public static int a = 1;

    // 当前进程名，查不到时用包名
    public static String b(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return context.getPackageName();
    }

    public static boolean c() {
        return a != 0;
    }
}

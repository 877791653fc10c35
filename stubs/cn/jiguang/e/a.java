// Stand-in for a JCore SDK check (not served by any registry): whether the app declares PushService.
package cn.jiguang.e;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

public class a {
    public static boolean p(Context context) {
        return !context.getPackageManager().queryIntentServices(new Intent(context, PushService.class), 0).isEmpty();
    }
}

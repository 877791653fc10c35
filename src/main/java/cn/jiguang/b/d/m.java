/*
 * Routes push-service actions for the app, through one lazily created instance. Each entry point
 * first runs one-time setup, which stores the application context and sets f when the process name
 * equals the package name. a(Context, String, Bundle) always hands the action to a new n with flag
 * 1. b(...) checks JCoreInterface.init and cn.jiguang.b.b.b.c(), then either hands it to n with
 * flag 0 or starts PushService with the action and bundle as extras. handleAction matches an
 * action against the string table z and calls the matching core method.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.service.Protocol;
import cn.jpush.android.service.PushService;

/**
 * 消息分发类
 */
public final class m {
    /**
     * Lock for the double-checked creation in a(). It is assigned at the end of the static block,
     * after z is filled.
     */
    private static final Object c; // 对象锁

    /**
     * Holds the result of cn.jiguang.e.a.p(context). When it is false, setup resets
     * cn.jiguang.b.b.b.a to 0.
     */
    private boolean e;
    /**
     * Guard flag, so setup runs its body only on the first call.
     */
    private boolean a; // 是否初始化完成

    Context appContext; // 上下文
    /**
     * volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * object.
     */
    private static volatile m instance; // 分发单例
    boolean f; // 是否是主进程

    // 获取单例实例
    public static m a() {
        // Checked twice. The first test skips the lock once the instance exists; the second stops
        // two threads that both passed the first test from each creating an instance.
        if (instance == null) {
            synchronized(c) {
                if (instance == null) {
                    instance =new m();
                }
            }
        }
        return instance;
    }

    // 初始化程序
    private void a(Context context) {
        if (!a) {
            // 保存应用上下文
            appContextInit(context);
            // Runs before the process check, so the reset of cn.jiguang.b.b.b.a happens before
            // anything reads the process name.
            e = cn.jiguang.e.a.p(context);
            if (!e) {
                cn.jiguang.b.b.b.a = 0;
            }
            // 获取进程名
            String s = cn.jiguang.b.b.b.b(appContext);
            // 获取包名
            String packageName = appContext.getPackageName();
            // 如果进程名或者包名都不空 并且包名和进程名一样,当前进程设定为主进程
            if (s != null && packageName != null && appContext.getPackageName().equals(s)) {
                f = true;
            } else {
                f = false;
            }
            // Set only at the end, so a later call never redoes the context, the e check or the
            // process check.
            a = true; // 初始化完工
        }
    }

    private void appContextInit(Context context) {
        appContext = context.getApplicationContext();
    }

    // 处理分发的动作
    static void handleAction(m dispatcher, String action, Bundle bundle) {
        // Logs the action and bundle, then gives the app context to the core singleton before any
        // branch runs.
        cn.jiguang.c.d.c(z[9], z[15] + action + z[4] + bundle);
        cn.jiguang.b.b.e.a().a(dispatcher.appContext);
        // Each branch compares the action against one entry of z, and the first match wins.
        if (action.equals(z[11])) {
            // While cn.jiguang.b.b.g.a is 0, only f() is called on the core.
            if (cn.jiguang.b.b.g.a.get() == 0L) {
                cn.jiguang.b.b.e.a().f();
            }
        } else if (action.equals(z[8])) {
            // Same zero check. If g.a is non-zero, the bundle's byte payload goes through
            // cn.jiguang.b.e.a.a.b.a with mode 1 and is sent with the bundle's int code.
            if (cn.jiguang.b.b.g.a.get() == 0L) {
                cn.jiguang.b.b.e.a().f();
            } else {
                byte[] data = cn.jiguang.b.e.a.a.b.a(bundle.getByteArray(z[12]), 1);
                int code = bundle.getInt(z[5]);
                Protocol.SendData(cn.jiguang.b.b.g.a.get(), data, code);
            }
        } else if (z[0].equals(action)) {
            cn.jiguang.b.b.e.a().b(bundle);
        } else if (z[7].equals(action)) {
            cn.jiguang.b.b.e.a().a(bundle);
        } else if (action.equals(z[14])) {
            String value = bundle.getString(z[3]);
            // b.a() is called before the five-argument b.a.
            b.a();
            b.a(dispatcher.appContext, value, cn.jiguang.b.b.g.a.get(), bundle, cn.jiguang.b.b.e.a().b());
        } else if (action.equals(z[6])) {
            String value = bundle.getString(z[3]);
            cn.jiguang.b.b.e.a().a(value, bundle, cn.jiguang.b.a.d.i(dispatcher.appContext));
        } else if (action.equals(z[10])) {
            String value = bundle.getString(z[3]);
            cn.jiguang.b.b.e core = cn.jiguang.b.b.e.a();
            // The result of this call is not used; it only runs before core.a(value, bundle).
            cn.jiguang.b.a.d.i(dispatcher.appContext);
            core.a(value, bundle);
        } else if (action.equals(z[13])) {
            byte[] byteArray = bundle.getByteArray(z[12]);
            int code = bundle.getInt(z[1]);
            String value = bundle.getString(z[3]);
            // The returned instance is unused. The work is done by the static a(byteArray, value,
            // code).
            cn.jiguang.b.b.e.a();
            cn.jiguang.b.b.e.a(byteArray, value, code);
        } else {
            // An action that matches no entry is only logged and is otherwise ignored.
            cn.jiguang.c.d.g(z[9], z[2] + action);
        }
    }

    /**
     * Ignores dispatcher and returns the result of c.
     */
    static boolean startPushService(m dispatcher, Context context, String s, Bundle bundle) {
        return c(context, s, bundle);
    }

    // 开启服务
    static boolean c(Context context, String s, Bundle bundle) {
        // Stays false unless startService returns without throwing.
        boolean flag = false;
        try {
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(s);
            // A null bundle starts the service with no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startService(intent);
            flag = true;
        } catch (SecurityException e1) {
            cn.jiguang.c.d.h(z[9], z[19] + e1.getMessage());
        } catch (Throwable e1) {
            cn.jiguang.c.d.h(z[9], z[18] + e1.getMessage());
        }
        return flag;
    }

    // 发布事件
    public final void a(Context context, String s, Bundle bundle) {
        // A null bundle logs z[16] in place of bundle.toString().
        cn.jiguang.c.d.c(z[9], 
                z[17] + s + z[4] + (
                    bundle == null ? z[16] : bundle.toString()
                ));
        a(context);
        // Fallback for when setup had already run and appContext is still empty.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        // Hands this object, context, action, bundle and flag 1 to cn.jiguang.b.f.d.a().a(...). It
        // does not check c() or JCoreInterface first.
        cn.jiguang.b.f.d.a().a(new n(this, context, s, bundle, 1));
    }

    // 追加行动
    public final void b(Context context, String s, Bundle bundle) {

        cn.jiguang.c.d.c(z[9], 
                z[21] + s + z[4] + (
                 bundle == null ? z[16] : bundle.toString()
                ));

        // If JCoreInterface.init returns false, the action is dropped after a log line.
        if (!JCoreInterface.init(context, false)) {
            cn.jiguang.c.d.g(z[9], z[22]);
            return;
        }
        a(context);
        // A null context is logged and the action is dropped.
        if(context == null) {
            cn.jiguang.c.d.g(z[9], z[20]);
            return;
        }
        // When c() is false, the action goes to n with flag 0; otherwise c starts PushService
        // directly.
        if (!cn.jiguang.b.b.b.c()) {
            cn.jiguang.b.f.d.a().a(new n(this, context, s, bundle, 0));
            return;
        }
        c(context, s, bundle);
    }

    // 静态字符串表
    static final String[] z;
    static {
        // Has 23 slots, one for each index z[0] to z[22] used above.
        String[] as = new String[23];
        int i;
        String s = "";
        // Starts at -1, so the first pass uses the default branch and fills slot 0.
        i = -1;
        decode:
        for (;;) { // 循环
            // 按位置依次与 51, 105, 2, 37, 107 异或解码
            char[] cs = s.toCharArray();
            int k = 0;
            do {
                int key;
                // The key cycles with position: for example, index 7 gives 7 % 5 = 2, so key 2,
                // and index 10 gives 0, so key 51.
                switch (k % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 37;
                        break;
                    default:
                        key = 107;
                        break;
                }
                // XOR with the same key undoes itself, so running this step twice on a string
                // gives it back.
                cs[k] = (char) (key ^ cs[k]);
                k++;
            } while (k < cs.length);
            s = new String(cs);
            // Case i stores into slot i+1, then clears s and sets i to i+1 for the next pass.
            switch (i) {
                // 0号元素
                default:
                    as[0] = s.intern();
                    s = "";
                    i = 0;
                    break;
                // 第一个元素
                case 0:
                    as[1] = s.intern();
                    s = "";
                    i = 1;
                    break;

                // 第二个
                case 1:
                    as[2] = s.intern();
                    s = "";
                    i = 2;
                    break;

                // 第三个
                case 2:
                    as[3] = s.intern();
                    s = "";
                    i = 3;
                    break;

                // 第四个
                case 3:
                    as[4] = s.intern();
                    s = "";
                    i = 4;
                    break;

                // 第五个
                case 4:
                    as[5] = s.intern();
                    s = "";
                    i = 5;
                    break;

                // 第六个
                case 5:
                    as[6] = s.intern();
                    s = "";
                    i = 6;
                    break;

                // 第七个
                case 6:
                    as[7] = s.intern();
                    s = "";
                    i = 7;
                    break;

                // 第八个
                case 7:
                    as[8] = s.intern();
                    s = "";
                    i = 8;
                    break;

                // 第九个
                case 8:
                    as[9] = s.intern();
                    s = "";
                    i = 9;
                    break;

                // 第十个
                case 9:
                    as[10] = s.intern();
                    s = "";
                    i = 10;
                    break;

                // 第十一个
                case 10:
                    as[11] = s.intern();
                    s = "";
                    i = 11;
                    break;

                // 第十二个
                case 11:
                    as[12] = s.intern();
                    s = "";
                    i = 12;
                    break;

                // 第十三个
                case 12:
                    as[13] = s.intern();
                    s = "";
                    i = 13;
                    break;

                // 第十四个
                case 13:
                    as[14] = s.intern();
                    s = "";
                    i = 14;
                    break;

                // 第十五个
                case 14:
                    as[15] = s.intern();
                    s = "";
                    i = 15;
                    break;

                // 第十六个
                case 15:
                    as[16] = s.intern();
                    s = "";
                    i = 16;
                    break;

                // 第十七个
                case 16:
                    as[17] = s.intern();
                    s = "";
                    i = 17;
                    break;

                // 第十八个
                case 17:
                    as[18] = s.intern();
                    s = "";
                    i = 18;
                    break;

                // 第十九个
                case 18:
                    as[19] = s.intern();
                    s = "";
                    i = 19;
                    break;

                // 第二十个
                case 19:
                    as[20] = s.intern();
                    s = "";
                    i = 20;
                    break;

                // 第二十一个
                case 20:
                    as[21] = s.intern();
                    s = "";
                    i = 21;
                    break;

                // The last slot, 22, leaves the labeled loop, so the endless for stops here.
                case 21:
                    as[22] = s.intern();
                    break decode;
            }
        }
        z = as;
        // Created after the table; a() needs it as a non-null lock.
        c = new Object();
    }
}

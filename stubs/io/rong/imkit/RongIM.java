// Stand-in for the RongCloud IM kit (not served by any registry): no chat protocol; connect/logout only report a status.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static volatile RongIMClient.ConnectionStatusListener statusListener;
    private static volatile String lastCustomerServiceId;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * This init does nothing, while the RongCloud kit's init sets up the SDK for the app.
     */
    public static void init(Context context) {
    }

    // 空 token 回 onTokenIncorrect，否则回 onSuccess(由 token 得出的用户 id) 并报告 CONNECTED；都在主线程
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    reportConnectionStatus(ConnectionStatus.CONNECTED);
                    callback.onSuccess("u" + Integer.toHexString(token.hashCode()));
                }
            }
        });
    }

    /**
     * This logout only reports DISCONNECTED to the status listener, while the real kit also closes
     * its connection to the IM server.
     */
    public void logout() {
        reportConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    // 替身的测试钩子：让替身向监听者报告一个连接状态
    public static void reportConnectionStatus(ConnectionStatus status) {
        RongIMClient.ConnectionStatusListener listener = statusListener;
        if (listener != null) listener.onChanged(status);
    }

    // 替身没有用户资料的使用方，不保存
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    // 替身不打开客服会话，只记下所请求的客服 id
    public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
        lastCustomerServiceId = customerServiceId;
    }

    public static String getLastCustomerServiceId() {
        return lastCustomerServiceId;
    }
}

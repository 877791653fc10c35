// Stand-in for the Alipay SDK's AuthTask (not served by any registry): answers not authorised unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    private static volatile String alipayUserId;

    public AuthTask(Activity activity) {
    }

    // 替身的测试钩子：非 null 时以该支付宝用户 id 授权成功，null 时恢复拒绝
    public static void answerAuthorisedForTest(String alipayUserId) {
        AuthTask.alipayUserId = alipayUserId;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String userId = alipayUserId;
        Map<String, String> result = new HashMap<>();
        if (userId != null) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "success=true&result_code=200&user_id=" + userId
                    + "&auth_code=" + UUID.randomUUID().toString().replace("-", ""));
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}

/*
 * Keeps every added activity in a static stack so that finishAllActivity can finish them all and
 * then empty the stack.
 */
package com.galletix.fx_shopa.rxtools;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈，退出登录时关闭全部
 */
public class RxActivityUtils {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}

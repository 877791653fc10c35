/*
 * Wraps LocalBroadcastManager as a process-wide singleton and keeps its own map from each action
 * to the receivers registered for it. addAction registers a receiver and records it in the map.
 * destroy unregisters every receiver recorded for one action, while removeReceiver unregisters a
 * single receiver and drops it from every list. A broadcast carries either no data or one string
 * under the extra key "String".
 */
package com.galletix.fx_shopa.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内广播（LocalBroadcastManager），按 action 登记和注销接收者。
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    private final LocalBroadcastManager manager;
    /**
     * This bookkeeping lets destroy find the receivers for an action, which LocalBroadcastManager
     * does not expose. A receiver added twice appears twice in its list.
     */
    private final Map<String, List<BroadcastReceiver>> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        // Passing the application context means no activity is handed to the shared
        // LocalBroadcastManager.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        manager.registerReceiver(receiver, new IntentFilter(action));
        List<BroadcastReceiver> list = receivers.get(action);
        if (list == null) {
            receivers.put(action, list = new ArrayList<>());
        }
        list.add(receiver);
    }

    public void sendBroadcast(String action) {
        manager.sendBroadcast(new Intent(action));
    }

    /** 带一个字符串值（extra "String"）的广播 */
    public void sendBroadcast(String action, String value) {
        manager.sendBroadcast(new Intent(action).putExtra("String", value));
    }

    /** 注销该 action 的全部接收者 */
    public void destroy(String action) {
        List<BroadcastReceiver> list = receivers.remove(action);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                manager.unregisterReceiver(receiver);
            }
        }
    }

    /** 只注销一个接收者（同一 action 的其他接收者不受影响） */
    public void removeReceiver(BroadcastReceiver receiver) {
        // List.remove drops only the first match in each list, so a receiver that was added twice
        // under one action still has one entry in that list.
        manager.unregisterReceiver(receiver);
        for (List<BroadcastReceiver> list : receivers.values()) {
            list.remove(receiver);
        }
    }
}

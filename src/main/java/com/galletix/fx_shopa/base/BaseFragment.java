/*
 * Gives fragments a fixed build order and a refresh hook. context is set from the host activity
 * before initView and initData run. The same refreshReceiver is registered after the first load
 * and removed in onDestroyView, so each created view holds one registration, and later broadcasts
 * reload data through initData.
 */
package com.galletix.fx_shopa.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galletix.fx_shopa.broadcast.BroadcastManager;
import com.galletix.fx_shopa.until.ConstantData;

/**
 * Fragment基类：inflate setLayout() → initView(view) → initData()；收到 REFRESH_FRAGMENT 时重新 initData()。
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    /**
     * Held as a single final instance so removeReceiver gets the exact object that addAction
     * registered.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            initData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        context = getActivity();
        initView(view);
        initData();
        BroadcastManager.getInstance(context).addAction(ConstantData.REFRESH_FRAGMENT, refreshReceiver);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Paired with the addAction in onCreateView. Without it, a broadcast could call initData
        // after the view is destroyed.
        BroadcastManager.getInstance(context).removeReceiver(refreshReceiver);
        super.onDestroyView();
    }

    public abstract int setLayout();

    public abstract void initView(View view);

    public abstract void initData();
}

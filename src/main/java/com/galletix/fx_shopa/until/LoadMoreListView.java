/*
 * A ListView that asks its listener for more data once scrolling stops with the last row on
 * screen. It shows a footer while loading and will not ask again until setLoadCompleted is called.
 * onScroll records the visible range, and onScrollStateChanged decides whether to load.
 */
package com.galletix.fx_shopa.until;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载更多的 ListView，加载中显示底部提示，调用方加载完成后调用 setLoadCompleted()
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private final TextView footer;
    /**
     * This blocks a second request while one is running; it stays true until setLoadCompleted is
     * called.
     */
    private boolean loading;
    private int lastVisible, totalCount;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("正在加载...");
        footer.setTextColor(Color.parseColor("#999999"));
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadCompleted() {
        loading = false;
        removeFooterView(footer);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && onLoadMoreListener != null
                && totalCount > 0 && lastVisible == totalCount) {
            loading = true;
            addFooterView(footer, null, false);
            onLoadMoreListener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisible = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    public interface OnLoadMoreListener {
        void onloadMore();
    }
}

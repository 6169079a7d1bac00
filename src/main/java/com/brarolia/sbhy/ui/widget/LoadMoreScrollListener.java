/*
 * Calls onLoadMore when a RecyclerView goes idle or starts being dragged while it can no longer
 * scroll down, as long as loading is enabled.
 */
package com.brarolia.sbhy.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean loadEnabled;
    public LoadMoreScrollListener(boolean enabled) {
        loadEnabled = enabled;
    }
    public void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
    }
    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // setLoadEnabled(false) stops all further onLoadMore calls until it is turned back on.
        if (!loadEnabled)
            return;
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 空闲或拖动时

            // It fires again on every later idle or drag at the bottom, so staying at one position
            // can trigger several calls.
            if (!recyclerView.canScrollVertically(1)) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

    }
}

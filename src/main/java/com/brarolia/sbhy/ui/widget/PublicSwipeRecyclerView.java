package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.refresh.header.TitledRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * A list with pull-to-refresh and load-more, and an empty view (id public_empty_view) shown in its
 * place. The list is vertical unless setup gives another layout manager. The header carries the
 * title "SBHY", as the other lists' headers do.
 */
public class PublicSwipeRecyclerView extends FrameLayout {

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;

    public PublicSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public PublicSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_public_swipe_recyclerview, this);
        refreshLayout = findViewById(R.id.widget_swipe_refresh);
        recyclerView = findViewById(R.id.widget_swipe_rv);
        emptyView = findViewById(R.id.public_empty_view);
        TitledRefreshHeader header = new TitledRefreshHeader(context);
        header.setTitle("SBHY");
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setPrimaryColorsId(R.color.color_00000000, R.color.color_000000);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public RefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    public void setup(RecyclerView.LayoutManager layoutManager, OnRefreshListener listener) {
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        refreshLayout.setOnLoadMoreListener(listener);
    }

    /**
     * true shows the refreshing header without calling the refresh listener; false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            refreshLayout.autoRefreshAnimationOnly();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void setRefreshLayoutVisibility(int visibility) {
        refreshLayout.setVisibility(visibility);
    }

    /**
     * Shows the empty view with text under the icon iconRes (0: no icon).
     */
    public void setEmptyView(int iconRes, String text) {
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        emptyView.setText(text);
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * A tap on the empty view reaches listener.onItemClick with that view (id public_empty_view)
     * and null data.
     */
    public void setEmptyViewOnClcik(final ItemClickListener listener) {
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, null);
            }
        });
    }

    public void setEmptyViewVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }
}

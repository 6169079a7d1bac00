/*
 * A base RecyclerView adapter that puts an optional header row before the subclass's data rows and
 * an optional footer row after them. setData sets the flags, and getItemCount and getItemViewType
 * work out the rows from headerView, showHeader and showFooter. onCreateViewHolder builds the
 * header, footer and loading holders, and leaves item holders and binding to the subclass through
 * the abstract methods. The footer row is a "no more" view when showNoMoreFooter is false and a
 * loading view when it is true.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.util.ScreenUtils;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ITEM = 3;
    private boolean showHeader = true; //是否显示头部
    private boolean showNoMoreFooter = true; //是否显示尾部底部footer
    private boolean showFooter; // 是否显示尾部
    private View footerView;
    private View headerView;
    private View loadingView;
    /**
     * Row counts come from getDataCount, not from this list.
     */
    private List<T> data;//数据源
    private Context context;
    private int padding;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * A header row counts when headerView is set and showHeader is true, a footer row when
     * showFooter is true. For example, 10 data rows with a header and a footer give 12.
     */
    @Override
    public int getItemCount() {
        View headerView = showHeader ? this.headerView : null;
        if (headerView == null && !showFooter) {
            return getDataCount();
        } else if (headerView == null && showFooter) {
            return getDataCount() + 1;
        } else if (headerView != null && !showFooter) {
            return getDataCount() + 1;
        }
        return getDataCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header view and no footer, every position is an item.
        if (headerView == null && !showFooter) {
            return TYPE_ITEM;
        } else if (position == 0 && showHeader && headerView != null) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && showFooter && !showNoMoreFooter) {
            return TYPE_NO_MORE;
        } else if (position == getItemCount() - 1 && showFooter && showNoMoreFooter) {
            return TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 设置自定义的footerView
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The footer row is there only while showFooter is true; the new view replaces its view.
        if (footerView != null && showFooter) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 设置自定义的headerView
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null && showHeader) {
            // Every non-null call reports an insert at position 0 while showHeader is true,
            // including when a header was already set.
            notifyItemInserted(0);
        }
    }

    /**
     * Nothing is notified here, so the caller must refresh the adapter after calling it.
     */
    public void setData(List<T> items, boolean header, boolean showFooter, boolean showNoMoreFooter, int padding) {
        data = items;
        showHeader = header;
        this.padding = padding;
        this.showFooter = showFooter;
        this.showNoMoreFooter = showNoMoreFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // The raw adapter position is passed on, so with a header shown, data row 0 arrives as
            // position 1. Header, footer and loading rows are not bound.
            bindItemViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE_HEADER) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single headerView instance.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else if (showFooter && viewType == TYPE_NO_MORE) {
            if (footerView != null) {
                return new FooterViewHolder(footerView);
            } else {
                View footerView = LayoutInflater.from(context).inflate(R.layout.public_bottom_no_more, null);
                // -1 is MATCH_PARENT width. The height is 50dp minus twice the padding, so a
                // padding of 5 gives 40dp. The view is inflated with no parent, so these params
                // are set by hand.
                footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.dp2px(50 - (this.padding * 2))));
                return new FooterViewHolder(footerView);
            }
        } else if (showFooter && viewType == TYPE_LOADING) {
            if (loadingView != null) {
                return new LoadingViewHolder(loadingView);
            } else {
                View footerView = LayoutInflater.from(context).inflate(R.layout.public_bottom_loading, null);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.dp2px(50 - (this.padding * 2))));
                return new LoadingViewHolder(footerView);
            }
        } else {
            // Every other type is created by the subclass.
            return createItemViewHolder(parent);
        }
    }

    /**
     * The number of data rows, not counting the header or footer.
     */
    public abstract int getDataCount();

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    protected static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}

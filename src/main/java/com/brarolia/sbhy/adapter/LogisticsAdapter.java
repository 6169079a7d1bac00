/*
 * Binds logistics trace entries as timeline rows inside a HeaderFooterAdapter. setList passes the
 * list to the base class for its header, footer and loading state, keeps its own reference for
 * binding, then refreshes. bindItemViewHolder reads entries by data index. The first entry gets
 * its own node drawable and a green title, and every later one gets the plain node and a grey
 * title.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.WuLiuInfo;
import com.brarolia.sbhy.ui.view.ItemWuLiuTimeLine;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;

import java.util.List;

public class LogisticsAdapter extends HeaderFooterAdapter<WuLiuInfo> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<WuLiuInfo> items;

    public LogisticsAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /* (non-Javadoc)
     * @see com.brarolia.sbhy.ui.widget.HeaderFooterAdapter#bindItemViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int index) {
        // index addresses items directly, so it counts data rows only, not header rows.
        WuLiuInfo w = items.get(index);
        LogisticsViewHolder mHolder = (LogisticsViewHolder) holder;
        // Only the entry at index 0 gets the highlighted node and title colour.
        if (index == 0) {
            mHolder.timeLine.setNodeTv(R.drawable.list_refund_node1);
            mHolder.timeLine.setTitle(w.getContext(), R.color.color_00c785);
        } else {
            mHolder.timeLine.setNodeTv(R.drawable.list_refund_node);
            mHolder.timeLine.setTitle(w.getContext(), R.color.color_888888);
        }
        mHolder.timeLine.setDateTv(w.getTime());
    }

    /* (non-Javadoc)
     * @see com.brarolia.sbhy.ui.widget.HeaderFooterAdapter#getDataCount()
     */
    @Override
    public int getDataCount() {
        // Null and empty both count as no data rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see com.brarolia.sbhy.ui.widget.HeaderFooterAdapter#createItemViewHolder(android.view.ViewGroup)
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new LogisticsViewHolder(inflater.inflate(R.layout.item_wuliu_timeline, parent, false));
    }

    public void setList(List<WuLiuInfo> list, boolean refresh, boolean showHeader, boolean showFooter,
                        boolean showLoading) {
        // Base state is set before items is replaced, then the whole list is redrawn; the last
        // setData argument is always 0 here.
        super.setData(list, showHeader, showFooter, showLoading, 0);
        items = list;
        notifyDataSetChanged();
    }

    protected static class LogisticsViewHolder extends RecyclerView.ViewHolder {
        public LogisticsViewHolder(View view) {
            super(view);
            // The inflated layout's root must itself be an ItemWuLiuTimeLine, or this cast throws
            // ClassCastException.
            timeLine = (ItemWuLiuTimeLine) view;
        }

        ItemWuLiuTimeLine timeLine;
    }

}

/*
 * Shows WsUrlSearchBean2 entries as RecyclerView rows on HeaderFooterAdapter, each with a display
 * name and a more icon. setItems forwards the list and load flags to the base class and keeps the
 * reference that bindItemViewHolder reads by data index. The row and the more icon both report the
 * entry to one ItemClickListener.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.WsUrlSearchBean2;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class WsUrlHistory2Adapter extends HeaderFooterAdapter<WsUrlSearchBean2> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<WsUrlSearchBean2> items;
    public WsUrlHistory2Adapter(Context context,ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        WsUrlHistory2Holder hd = (WsUrlHistory2Holder) holder;
        WsUrlSearchBean2 item = items.get(position);
        // A null or empty link_name shows the placeholder 暂无商家名称 (no merchant name) instead, so
        // the name line is never blank.
        hd.nameView.setText(TextUtils.isEmpty(item.getLink_name())?"暂无商家名称":item.getLink_name());
        // The rounded white background is reapplied on each bind.
        ViewBackgroundUtils.setRoundBackground(hd.itemLayout,0.0F,0,6, R.color.color_ffffff);
        ViewClickUtils.setOnClick(hd.itemLayout,listener,item);
        ViewClickUtils.setOnClick(hd.moreView,listener,item);
    }

    @Override
    public int getDataCount() {
        // Returns 0 before the first setItems call and for an empty list.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new WsUrlHistory2Holder(inflater.inflate(R.layout.item_wsurl_history2,parent, false));
    }

    /**
     * The base class gets the list and flags first; then the local reference is updated and every
     * row is redrawn. bFirst is not forwarded.
     */
    public void setItems(List<WsUrlSearchBean2> items, boolean bFirst, boolean bEmpty, boolean bError, boolean bEnd) {
        super.setData(items, bEmpty, bError, bEnd,0);
        this.items = items;
        notifyDataSetChanged();
    }

    protected static class WsUrlHistory2Holder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout itemLayout;
        ImageView moreView;
        public WsUrlHistory2Holder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_history_rl);
            nameView = itemView.findViewById(R.id.name_tv);
            moreView = itemView.findViewById(R.id.more_iv);
        }
    }
}

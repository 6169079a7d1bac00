/*
 * A plain RecyclerView adapter, without the header/footer base used by the other adapters here,
 * that lists WsUrlSearchBean entries as name-and-URL rows. setItems swaps in a new list and
 * redraws everything; getItemCount, onCreateViewHolder and onBindViewHolder then serve
 * RecyclerView directly. Only the whole row is clickable, and it reports its entry to one
 * ItemClickListener.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.WsUrlSearchBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class WsUrlHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<WsUrlSearchBean> items;
    public WsUrlHistoryAdapter(Context context,ItemClickListener listener){
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the list reference instead of copying the list, then redraws every row; passing
     * null leaves the list empty.
     */
    public void setItems(List<WsUrlSearchBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 while items is null, so RecyclerView draws no rows before setItems.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WsUrlHistoryHolder hd = (WsUrlHistoryHolder) holder;
        WsUrlSearchBean item = items.get(position);
        // A null or empty name falls back to the placeholder, while the URL is shown as stored.
        hd.nameView.setText(TextUtils.isEmpty(item.getName())?"暂无商家名称":item.getName());
        hd.urlView.setText(item.getUrl());
        ViewClickUtils.setOnClick(hd.itemLayout,listener,item);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WsUrlHistoryHolder(inflater.inflate(R.layout.item_wsurl_history,parent, false));
    }

    protected static class WsUrlHistoryHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView urlView;
        RelativeLayout itemLayout;
        public WsUrlHistoryHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_history_rl);
            nameView = itemView.findViewById(R.id.name_tv);
            urlView = itemView.findViewById(R.id.url_tv);
        }
    }
}

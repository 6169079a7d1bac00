/*
 * Shows WSXCBean entries as rows with a cover image and content text. After setItems, each bind
 * fills one row and reports the row's position on click, so the receiver looks the entry up in its
 * own copy of the list.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.WSXCBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class WsxcMoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener listener;
    private List<WSXCBean> items;

    public WsxcMoveAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<WSXCBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WsxcMoveViewHolder viewHolder = (WsxcMoveViewHolder) holder;
        WSXCBean bean = items.get(position);
        viewHolder.goodText.setText(bean.getContent());
        ImageLoader.getInstance().loadImage(viewHolder.goodIcon, bean.getCover_img(), 0);
        // The position is captured at bind time, and it only stays valid while the list is
        // unchanged or rebound through setItems.
        ViewClickUtils.setOnClick(viewHolder.itemRow, listener, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WsxcMoveViewHolder(inflater.inflate(R.layout.item_wsxc_move, parent, false));
    }


    protected static class WsxcMoveViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemRow;
        TextView goodText;
        ImageView goodIcon;

        public WsxcMoveViewHolder(@NonNull View itemView) {
            super(itemView);

            itemRow = itemView.findViewById(R.id.item_move);
            goodText = itemView.findViewById(R.id.good_tv);
            goodIcon = itemView.findViewById(R.id.good_iv);

        }
    }
}

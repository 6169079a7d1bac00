/*
 * Shows qualification entries as white rounded cards, each with a title, content rendered from
 * HTML markup and an icon loaded from a URL. setItems replaces the list and redraws.
 * onBindViewHolder reads the list by position and wires the card root to pass the whole entry to
 * the listener. setListener swaps the listener without redrawing, so rows already bound keep the
 * listener they were given until they are rebound.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.ZiZhiBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 资质
 */
public class QualificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<ZiZhiBean> items;
    private ItemClickListener listener;

    public QualificationAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ZiZhiBean> list) {
        // Keeps the caller's list itself, not a copy.
        items = list;
        notifyDataSetChanged();
    }

    /**
     * 更新监听
     */
    public void setListener(ItemClickListener listener) {
        // No notify here, so only rows bound after this call are given the new listener.
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        // Null and empty both mean no rows, so binding never runs without a list.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QualificationViewHolder mHolder = (QualificationViewHolder) holder;
        ZiZhiBean item = items.get(position);
        mHolder.titleTv.setText(item.getTitle());
        // Markup in the content becomes styled text instead of showing literally.
        mHolder.contentTv.setText(Html.fromHtml(item.getContent()));
        ImageLoader.getInstance().loadImage(mHolder.icon, item.getImg_url(), 0);
        // Reapplied on every bind so recycled cards keep the white rounded background.
        ViewBackgroundUtils.setRoundBackground(mHolder.root, 0.0F, 0, 8, R.color.color_ffffff);
        // Passes the entry itself rather than its position.
        ViewClickUtils.setOnClick(mHolder.root, listener, item);
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualificationViewHolder(inflater.inflate(R.layout.item_zizhi, parent, false));
    }

    /**
     * Looks up the card's views once, when the holder is created.
     */
    protected static class QualificationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleTv;
        TextView contentTv;
        RelativeLayout root;

        public QualificationViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv);
            titleTv = view.findViewById(R.id.name_tv);
            contentTv = view.findViewById(R.id.hint_tv);
            root = view.findViewById(R.id.rl);
        }
    }

}

/*
 * Shows VipQuanYi entries as rows with an image, a title and a description. setItems supplies the
 * list and rebinds the rows, each bind loads the image from getImg_url() through the shared
 * ImageLoader, and a tap passes the whole bean to the listener.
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
import com.brarolia.sbhy.bean.VipQuanYi;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class VipInterestsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener listener;
    private List<VipQuanYi> items;

    public VipInterestsAdapter2(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<VipQuanYi> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before any data
        // arrives.
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipQuanYi bean = items.get(position);
        VipInterestsViewHolder viewHolder = (VipInterestsViewHolder) holder;
        // The third argument is passed unchanged to ImageLoader.loadImage; its meaning is defined
        // there.
        ImageLoader.getInstance().loadImage(viewHolder.image, bean.getImg_url(), 0);
        viewHolder.titleText.setText(bean.getName());
        viewHolder.contentText.setText(bean.getInfo());
        // The bean itself is the click data, so the listener receives the entry directly rather
        // than an index.
        ViewClickUtils.setOnClick(viewHolder.itemLayout, listener, bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipInterestsViewHolder(inflater.inflate(R.layout.item_vip_interests, parent, false));
    }


    protected static class VipInterestsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;
        TextView contentText;
        RelativeLayout itemLayout;

        public VipInterestsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_vip_interests_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            itemLayout = itemView.findViewById(R.id.item_vip_interests_rl);
        }
    }
}

/*
 * Shows a row of images from string sources, with one position drawn in a selected style. setItems
 * supplies the sources and setSelectedPosition picks the highlighted index; both rebind
 * everything, so the old and the new selected item are redrawn together. Each image tap reports
 * its position to the ItemClickListener.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class BannerPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ItemClickListener itemClickListener;

    private final LayoutInflater inflater;

    private List<String> items;

    /**
     * Starts at 0, so the first image is drawn as selected until setSelectedPosition changes it;
     * an index outside the list leaves every image in the plain style.
     */
    private int selectedPosition = 0;


    public BannerPhotoAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is needed because the previously selected item must be reloaded through
        // the plain loader.
        notifyDataSetChanged();
    }


    public void setItems(List<String> items) {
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
        // The unchecked cast holds because onCreateViewHolder only ever builds
        // BannerPhotoViewHolder.
        BannerPhotoViewHolder bannerPhotoViewHolder = (BannerPhotoViewHolder) holder;

        ViewClickUtils.setOnClick(bannerPhotoViewHolder.bannerImage, itemClickListener, position);

        // The selected item goes through loadSelected with extra styling arguments, including a
        // black colour; every other item uses plain loadImage.
        if (position == selectedPosition) {
            ImageLoader.getInstance().loadSelected(bannerPhotoViewHolder.bannerImage, 39, items.get(position), 0, ActivityUtils.getColor(R.color.color_000000), 2, 0, null);
        } else {
            ImageLoader.getInstance().loadImage(bannerPhotoViewHolder.bannerImage, items.get(position), 0);
        }

        // The position captured here is the index at bind time; since every data change rebinds
        // all items, it stays in step with items. itemClickListener must be non-null, or a tap
        // throws.
        bannerPhotoViewHolder.bannerImage.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        BannerPhotoViewHolder holder = new BannerPhotoViewHolder(inflater.inflate(R.layout.item_trend_detail_banner_photo, viewGroup, false));
        return holder;
    }

    protected static class BannerPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;

        public BannerPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.banner_detail_iv);
        }
    }
}

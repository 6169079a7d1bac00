/*
 * Shows picture URLs as square cells sized for four per row, with a "+n" overlay on the fourth
 * cell when more pictures exist than are shown. setImages stores the list and redraws.
 * onBindViewHolder sizes each cell, sets the overlay, loads the image and forwards a tap with the
 * cell's position to the listener.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;

import java.util.List;

public class PrizePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;

    private ItemClickListener listener;
    private List<String> images;
    private int itemSize;
    private String currentImage;
    private int columns;
    /**
     * Together with extraCount, decides whether the fourth cell shows the overflow count.
     */
    boolean showCount;
    int extraCount;

    public PrizePhotoAdapter(Context context, ItemClickListener listener, boolean showCount, int extraCount, int columns) {
        this.context = context;
        this.listener = listener;
        this.showCount = showCount;
        this.extraCount = extraCount;
        this.columns = columns;
        inflater = LayoutInflater.from(context);
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (images != null && images.size() > 0) return images.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrizePhotoViewHolder view = (PrizePhotoViewHolder) holder;
        currentImage = images.get(position);
        // Only index 3, the fourth cell, carries the count, and only when showCount is set and
        // extraCount is positive. Every other cell hides the label, which also clears a count a
        // recycled holder showed before.
        if (position == 3 && showCount && extraCount > 0) {
            view.countLabel.setVisibility(View.VISIBLE);
            view.countLabel.setText("+" + extraCount);
        } else {
            view.countLabel.setVisibility(View.GONE);
        }

        // Four cells share the width left after three 7 dp gaps and the columns value in dp,
        // recomputed on each bind; with a width of 1080, dp2px(7) of 21 and dp2px(columns) of 270,
        // the side is (1080 - 63 - 270) / 4 = 186 after integer division.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(7.0F) * 3 - ScreenUtils.dp2px(columns)) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        // The 7 dp right and bottom margins form the gaps between cells.
        params.setMargins(0, 0, ScreenUtils.dp2px(7.0F), ScreenUtils.dp2px(7.0F));
        view.image.setLayoutParams(params);
        view.image.setImageResource(0);
        ImageLoader.getInstance().loadImage(view.image, currentImage, 0);
        view.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener also replaces it for cells
                // already bound.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizePhotoViewHolder(inflater.inflate(R.layout.item_add_prize_good_photo, parent, false));
    }

    protected static class PrizePhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView countLabel;

        public PrizePhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.public_image_view);
            countLabel = itemView.findViewById(R.id.item_detail_tv);
        }
    }
}

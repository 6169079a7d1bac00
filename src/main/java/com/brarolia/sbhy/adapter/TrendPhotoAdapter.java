/*
 * Shows photo thumbnails as equal squares sized so four fit across the screen, with an optional
 * "+N" badge on the fourth tile when more photos exist than are shown. Constructor arguments fix
 * the badge mode, the number shown and an extra horizontal spacing in dp; setPhotos supplies the
 * sources and rebinds. Each thumbnail tap reports its position to the ItemClickListener, which
 * setItemClickListener can replace later.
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
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;

import java.util.List;

public class TrendPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ItemClickListener itemClickListener;
    boolean showOverflow;
    int overflowCount;
    private final LayoutInflater inflater;
    private String currentPhoto;
    private List<String> photos;
    /**
     * Extra width in dp, taken off the screen width together with the gaps before the row is split
     * into four.
     */
    private int spacing;
    /**
     * Recomputed on every bind instead of once, so it follows the current screen width.
     */
    private int itemWidth;

    public TrendPhotoAdapter(Context context, ItemClickListener itemClickListener, boolean showOverflow, int overflowCount, int spacing) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.showOverflow = showOverflow;
        this.overflowCount = overflowCount;
        this.spacing = spacing;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        if (photos == null || photos.size() <= 0) {
            return 0;
        }
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int index = position;
        TrendPhotoViewHolder trendPhotoViewHolder = (TrendPhotoViewHolder) holder;
        currentPhoto = photos.get(position);
        // The badge appears only on index 3, the fourth tile, and only when showOverflow is set
        // and overflowCount is positive; overflowCount 5 shows "+5". Every other tile hides it, so
        // a recycled holder drops a stale badge.
        if (position == 3 && showOverflow && overflowCount > 0) {
            trendPhotoViewHolder.overflowText.setVisibility(View.VISIBLE);
            trendPhotoViewHolder.overflowText.setText("+" + overflowCount);
        } else {
            trendPhotoViewHolder.overflowText.setVisibility(View.GONE);
        }

        // Screen width minus three 7dp gaps and the extra spacing, split four ways with integer
        // division. With a 1080 px screen, dp2px(7) giving 21 px and dp2px(spacing) giving 90 px:
        // (1080 - 63 - 90) / 4 = 927 / 4 = 231 px per side.
        itemWidth = (ScreenUtils.getScreenWidth() - 3 * ScreenUtils.dp2px(7.0F) - ScreenUtils.dp2px(spacing)) / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // The 7dp right and bottom margins form the gaps between columns and between rows.
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(7.0F), ScreenUtils.dp2px(7.0F));
        trendPhotoViewHolder.photoImage.setLayoutParams(layoutParams);
        // Clears the image first so a recycled tile does not keep showing the previous photo
        // before the new one is set.
        trendPhotoViewHolder.photoImage.setImageResource(0);
        ImageLoader.getInstance().loadImage(trendPhotoViewHolder.photoImage, currentPhoto, 0);

        // index is the position at bind time, while itemClickListener is read when the tap
        // happens, so a listener set later through setItemClickListener also applies to tiles
        // already shown.
        trendPhotoViewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, index);
            }
        });

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        TrendPhotoViewHolder holder = new TrendPhotoViewHolder(inflater.inflate(R.layout.item_add_trend_photo, viewGroup, false));

        return holder;
    }

    protected static class TrendPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        TextView overflowText;

        public TrendPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.public_image_view);
            overflowText = (TextView) itemView.findViewById(R.id.item_detail_tv);

        }
    }
}

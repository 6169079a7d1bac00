/*
 * Shows a list of image paths as rounded square thumbnails and reports each tap to the
 * ItemClickListener with the row position. Each thumbnail is one third of the screen width left
 * after side padding and gaps.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private List<String> paths;
    private ItemClickListener listener;
    /**
     * Path of the row most recently bound. It is only read inside onBindViewHolder.
     */
    private String currentPath;
    private int itemSize;

    public PhotoAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths != null && paths.size() > 0 ? paths.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoHolder photoHolder = (PhotoHolder) holder;

        currentPath = paths.get(position);

        // Screen width minus 10dp on each side and 30dp for gaps, split in three. Example: on a
        // 1080px screen where 10dp is 30px and 30dp is 90px, (1080 - 60 - 90) / 3 = 310px.
        itemSize = ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F) * 2) - ScreenUtils.dp2px(30.0F)) / 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        // The 10dp top and right margins space the thumbnails apart.
        layoutParams.setMargins(0, ScreenUtils.dp2px(10.0F), ScreenUtils.dp2px(10.0F), 0);
        photoHolder.imageView.setLayoutParams(layoutParams);

        // Clears the recycled image first, so the previous row's picture does not stay while the
        // new one loads.
        photoHolder.imageView.setImageResource(0);

        ImageLoader.getInstance().loadRoundImage(photoHolder.imageView,currentPath,0,4);

        // The position is captured at bind time. The listener field is read only when tapped, so
        // setListener takes effect for later taps.
        photoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(inflater.inflate(R.layout.item_prize_small_photo, parent, false));
    }

    protected static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PhotoHolder(View inflate) {
            super(inflate);
            imageView = (ImageView) inflate.findViewById(R.id.small_iv);
        }
    }
}

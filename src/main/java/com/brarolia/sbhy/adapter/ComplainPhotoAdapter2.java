/*
 * Shows a list of photo thumbnails in a RecyclerView, each a square sized from the screen width,
 * with a cancel icon over every loaded photo. setPhotos swaps in the list and a flag that chooses
 * compressed or original paths, then refreshes. onBindViewHolder resolves a path for the row and
 * loads it as a rounded image from a URL or a local file. It then wires the image and cancel icon
 * to the shared listener with the row position. An entry whose paths are both empty is drawn as an
 * add-image tile with its cancel icon hidden.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.brarolia.sbhy.util.ViewClickUtils;

import java.io.File;
import java.util.List;

import org.devio.takephoto.model.TImage;

/**
 * 图片列表的Adapter，路径为空时显示添加图片
 */
public class ComplainPhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<TImage> photos;
    private boolean compressed;
    private int itemSize;
    /**
     * Scratch value that every bind overwrites; it holds no state between rows.
     */
    private String path;
    private ItemClickListener listener;

    public ComplainPhotoAdapter2(Context context, ItemClickListener listener, int gapCount, int span, int horizontal) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Width left after the gaps and both side margins, split evenly per column with integer
        // division; e.g. width 1080, dp2px(8)=24, gapCount 2, dp2px(horizontal)=45 and span 3 give
        // (1080-48-90)/3 = 314 px.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(8.0F) * gapCount - ScreenUtils.dp2px(horizontal) * 2) / span;
    }

    public void setPhotos(List<TImage> data, boolean compressed) {
        // Keeps the caller's list itself, and the flag applies to every row on its next bind.
        photos = data;
        this.compressed = compressed;
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        // Null and empty both give 0, so binding never runs without a list.
        if (photos != null && photos.size() > 0) {
            return photos.size();
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder mHolder = (PhotoViewHolder) holder;
        if (compressed) {
            path = photos.get(position).getCompressPath();
        } else {
            path = photos.get(position).getOriginalPath();
        }
        // Falls back to the original path when the chosen one is empty, e.g. compressed is true
        // but the compress path is empty.
        if (TextUtils.isEmpty(path)) {
            path = photos.get(position).getOriginalPath();
        }
        // Set on every bind so recycled holders keep the square size.
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        mHolder.image.setLayoutParams(params);
        // Still empty after the fallback, so the row becomes the add tile and hides its cancel
        // icon.
        if (TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().loadRound(mHolder.image, R.mipmap.add_img_complain, 5);
            mHolder.image.setImageResource(R.mipmap.add_img_complain);
            mHolder.cancelIcon.setVisibility(View.GONE);
        } else {
            mHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHolder.cancelIcon.setVisibility(View.VISIBLE);
            // Clears the drawable left by the add tile or an earlier binding before the new load.
            mHolder.image.setImageResource(0);
            // Any path starting with http, https included, loads as a URL; everything else is
            // opened as a local file.
            if (path.startsWith("http")) {
                ImageLoader.getInstance().loadRound(mHolder.image, path, 5);
            } else {
                ImageLoader.getInstance().loadRound(mHolder.image, new File(path), 5);
            }
        }
        // Both views report the same position to one listener.
        ViewClickUtils.setOnClick(mHolder.image, listener, position);
        ViewClickUtils.setOnClick(mHolder.cancelIcon, listener, position);
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_complain_photo, parent, false));
    }

    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView cancelIcon;

        public PhotoViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.public_image_view);
            cancelIcon = view.findViewById(R.id.public_image_view_cancel);
        }
    }

}

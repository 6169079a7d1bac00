/*
 * Lays out picked TImage photos as a grid of square, rounded thumbnails, each with a cancel badge,
 * and reports taps on either view to one ItemClickListener. setImages replaces the list and
 * rebinds. onBindViewHolder picks a path for each entry, preferring the compressed file, sizes the
 * cell from a width computed once in the constructor, and loads the picture from a URL or a local
 * file. An entry with neither path is drawn as a placeholder with the cancel badge hidden.
 * setClickListener replaces the listener for rows bound afterwards.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.io.File;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class PhotoEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<TImage> images;
    private ItemClickListener clickListener;
    private String imagePath;
    private int itemSize;

    public PhotoEditAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.clickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
        // The cells are three across: screen width minus two 10dp margins and a 50dp strip, split
        // in three. If dp2px(10) is 30 and dp2px(50) is 150 on a 1080-pixel screen, each cell is
        // (1080 - 60 - 150) / 3 = 290 pixels square.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F) * 2 - ScreenUtils.dp2px(50.0F)) / 3;
    }

    public void setImages(List<TImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        // Views already bound keep the listener they were handed at bind time until they are bound
        // again.
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (images != null && images.size() > 0) {
            return images.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoEditHolder photoHolder = (PhotoEditHolder) holder;
        // The compressed path wins, and the original path is used only when the compressed one is
        // null or empty.
        imagePath = images.get(position).getCompressPath();
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = images.get(position).getOriginalPath();
        }
        //重新设置item大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        // New params are built on every bind, so each cell gets an itemSize square with 10dp top
        // and right margins, whatever the item layout declares.
        layoutParams.topMargin = ScreenUtils.dp2px(10.0F);
        layoutParams.rightMargin = ScreenUtils.dp2px(10.0F);
        photoHolder.imageView.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(imagePath)) {
            photoHolder.imageView.setImageResource(R.mipmap.photo);
            photoHolder.cancelView.setVisibility(View.GONE);
        } else {
            photoHolder.cancelView.setVisibility(View.VISIBLE);
            //清除原先的图片
            photoHolder.imageView.setImageResource(0);
            //加载图片
            if (imagePath.startsWith("http")) {
                // Paths starting with "http" (which covers "https") load as URLs; anything else is
                // opened as a local file.
                ImageLoader.getInstance().loadRoundImage(photoHolder.imageView, imagePath, 0, 4);
            } else {
                ImageLoader.getInstance().loadRoundImage(photoHolder.imageView, new File(imagePath), 0, 4);
            }
        }
        //item点击事件
        ViewClickUtils.setOnClick(photoHolder.imageView, clickListener, position);
        //cancel点击事件
        ViewClickUtils.setOnClick(photoHolder.cancelView, clickListener, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PhotoEditHolder photoHolder = new PhotoEditHolder(inflater.inflate(R.layout.item_prize_small_photo_edit, parent, false));
        return photoHolder;
    }

    protected static class PhotoEditHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        /**
         * Both views report the same position, so the View argument is what separates a thumbnail
         * tap from a cancel tap.
         */
        ImageView cancelView;

        public PhotoEditHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.public_image_view);
            cancelView = itemView.findViewById(R.id.public_image_view_cancel);
        }
    }
}

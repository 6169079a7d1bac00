/*
 * Shows the photos picked for a post as a four-column grid of square thumbnails with cancel
 * badges, and lets the user reorder them by dragging. setImages supplies the list and says whether
 * compressed or original file paths are shown. onBindViewHolder sizes each cell and loads a URL or
 * local file, or draws the add placeholder for an entry with no path. As
 * DragTouchCallback.OnDragListener, onMove reorders the same list in place during a drag, and
 * onItemCleared rebinds everything once the drag ends. Taps on a thumbnail and on its cancel badge
 * reach one ItemClickListener with the row position.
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
import com.brarolia.sbhy.ui.widget.DragTouchCallback;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class ReleasePhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragTouchCallback.OnDragListener {
    private final Context context;
    private final LayoutInflater inflater;
    private List<TImage> images;
    private ItemClickListener clickListener;
    private String imagePath;
    private int itemSize;
    private boolean compressed;

    public ReleasePhotoAdapter2(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.clickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
        // There are four cells across, with 15dp side padding and three 10dp gaps. If dp2px(15) is
        // 45 and dp2px(10) is 30 on a 1080-pixel screen, each cell is (1080 - 90 - 90) / 4 = 225
        // pixels square.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15.0F) * 2 - ScreenUtils.dp2px(10.0F) * 3) / 4;
    }

    public void setImages(List<TImage> images, boolean compressed) {
        this.images = images;
        this.compressed = compressed;
        notifyDataSetChanged();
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
        PhotoHolder photoHolder = (PhotoHolder) holder;
        // With compressed false, the compressed path is ignored even when present.
        if (compressed) {
            imagePath = images.get(position).getCompressPath();
        } else {
            imagePath = images.get(position).getOriginalPath();
        }
        // An entry whose chosen path is empty falls back to its original path. If that is empty
        // too, the entry becomes the add placeholder.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = images.get(position).getOriginalPath();
        }
        //重新设置item大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        // Fresh params on each bind give every cell an itemSize square with a 6dp top margin.
        layoutParams.topMargin = ScreenUtils.dp2px(6.0F);
        photoHolder.imageView.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(imagePath)) {
            photoHolder.imageView.setImageResource(R.mipmap.add_trend);
            photoHolder.cancelView.setVisibility(View.GONE);
        } else {
            photoHolder.cancelView.setVisibility(View.VISIBLE);
            //清除原先的图片
            photoHolder.imageView.setImageResource(0);
            //加载图片
            if (imagePath.startsWith("http")) {
                // Paths beginning with "http" load as URLs; all others load as local files.
                ImageLoader.getInstance().loadImage(photoHolder.imageView, imagePath, R.color.color_e6e6e6);
            } else {
                ImageLoader.getInstance().loadImage(photoHolder.imageView, new File(imagePath), R.color.color_e6e6e6);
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
        PhotoHolder photoHolder = new PhotoHolder(inflater.inflate(R.layout.item_release_photo, parent, false));
        return photoHolder;
    }

    @Override
    public void onMove(int from, int to) {
        //末尾的空白添加位不参与拖动
        if (images.size() < 9) {
            // Below nine entries, the last one is taken to be the empty add slot, so any move from
            // or onto it is dropped. With 5 entries, index 4 can be neither dragged nor dropped
            // on.
            if (to == images.size() - 1 || from == images.size() - 1) {
                return;
            }
        } else {
            // With nine or more entries, the last index is protected only while entry 8 has
            // neither an original nor a compressed path, that is, while the ninth slot is still
            // the placeholder.
            if (TextUtils.isEmpty(images.get(8).getOriginalPath()) && TextUtils.isEmpty(images.get(8).getCompressPath())) {
                if (to == images.size() - 1 || from == images.size() - 1) {
                    return;
                }
            }
        }
        // Adjacent swaps carry the dragged photo step by step while the others shift by one.
        // Moving 3 to 1 swaps (3,2) then (2,1), turning [A,B,C,D] into [A,D,B,C]. Collections.swap
        // needs a list that supports set.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(images, i, i + 1);//交换位置
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(images, i, i - 1);//交换位置
            }
        }

        // Only the moved row is animated here; the positions captured by click handlers stay as
        // bound until the drag is cleared.
        notifyItemMoved(from, to);
    }

    @Override
    public void onItemCleared(int position) {
        // Rebinds after a drop, so each click reports the position its photo now has.
        notifyDataSetChanged();
    }

    @Override
    public void onItemSwiped(int position) {

    }

    protected static class PhotoHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView cancelView;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.public_image_view);
            cancelView = itemView.findViewById(R.id.public_image_view_cancel);
        }
    }
}

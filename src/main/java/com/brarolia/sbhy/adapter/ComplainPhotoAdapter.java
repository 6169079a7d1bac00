/*
 * Shows the picked photos as square thumbnails, each with a delete button, and reports taps on
 * either view to the listener given at construction. setData swaps in the image list and the two
 * display flags, then redraws every row. onBindViewHolder picks a path for each item, sizes the
 * thumbnail to the side fixed in the constructor, and loads it from a URL or a local file. An item
 * with no usable path shows the add-picture placeholder instead.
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

public class ComplainPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;

    private ItemClickListener listener;
    private List<TImage> images;
    /**
     * Square side in pixels, computed once in the constructor and used for every row.
     */
    private int itemSize;
    /**
     * Holds only the path of the row being bound; each bind overwrites it before reading it.
     */
    private String currentPath;
    private boolean compressed;
    private boolean showDelete;

    public ComplainPhotoAdapter(Context context, ItemClickListener listener, int spaceCount, int spanCount, int rightSpace) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Screen width, less spaceCount gaps of 5 dp and rightSpace dp on both sides, is split
        // across spanCount columns; with a width of 1080, dp2px(5) of 15, dp2px(rightSpace) of 45,
        // spaceCount 3 and spanCount 4, the side is (1080 - 45 - 90) / 4 = 236.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5.0F) * spaceCount - ScreenUtils.dp2px(rightSpace) * 2) / spanCount;//发图列表
    }

    public void setData(List<TImage> images, boolean compressed, boolean showDelete) {
        this.images = images;
        this.compressed = compressed;
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (images != null && images.size() > 0) return images.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder view = (PhotoViewHolder) holder;
        if (compressed) {
            currentPath = images.get(position).getCompressPath();
        } else {
            currentPath = images.get(position).getOriginalPath();
        }
        // An empty compressed path falls back to the original path, so the compressed flag does
        // not blank an item whose original path exists.
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = images.get(position).getOriginalPath();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        view.image.setLayoutParams(layoutParams);
        // No path at all marks the add-picture slot: it gets the placeholder image and no delete
        // button, whatever showDelete says.
        if (TextUtils.isEmpty(currentPath)) {
            ImageLoader.getInstance().loadRound(view.image, R.mipmap.add_pic, 4);
            view.image.setImageResource(R.mipmap.add_pic);
            view.cancelButton.setVisibility(View.GONE);
        } else {
            view.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (showDelete) {
                view.cancelButton.setVisibility(View.VISIBLE);
            } else {
                view.cancelButton.setVisibility(View.GONE);
            }
            // Clears the drawable a recycled holder kept from its last item before the new image
            // is requested.
            view.image.setImageResource(0);
            // Paths starting with "http" go to the loader as URL strings; any other path is read
            // as a local File.
            if (currentPath.startsWith("http")) {
                ImageLoader.getInstance().loadRound(view.image, currentPath, 4);
            } else {
                ImageLoader.getInstance().loadRound(view.image, new File(currentPath), 4);
            }
        }
        // The thumbnail and the delete button report the same position to the same listener.
        ViewClickUtils.setOnClick(view.image, listener, position);
        ViewClickUtils.setOnClick(view.cancelButton, listener, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_complain_photo, parent, false));
    }

    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView cancelButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.public_image_view);
            cancelButton = itemView.findViewById(R.id.public_image_view_cancel);
        }
    }
}

/*
 * Shows the images picked for a post as a grid of square thumbnails; an entry with no path is
 * drawn as an add button without a cancel icon. setImages supplies the list and chooses between
 * compressed and original paths, and onBindViewHolder sizes and loads each cell and reports clicks
 * with the position. As a drag listener, onMove reorders the stored list in place, so the list
 * passed to setImages reflects the drag, and onItemCleared rebinds everything once the drag ends.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

/****************
 *
 * 用户发布图片适配器
 *
 */
public class ReleasePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragTouchCallback.OnDragListener {

    private final Context context;
    private final LayoutInflater inflater;
    private List<TImage> images;
    private ItemClickListener listener;

    private String currentPath;
    /**
     * Cell side for four columns: screen width minus 30 dp on each side and three 10 dp gaps,
     * divided by 4. At 1080 px wide, with dp2px(30)=90 and dp2px(10)=30, that is (1080-180-90)/4 =
     * 202 after integer division.
     */
    private int itemSize;

    private boolean compressed;

    public ReleasePhotoAdapter(Context context, ItemClickListener listener ) {
        this.context=context;
        this.listener =listener;
        inflater = LayoutInflater.from(context);
        itemSize = (ScreenUtils.getScreenWidth()- ScreenUtils.dp2px(30)*2-ScreenUtils.dp2px(10)*3)/4;
    }

    public  void setImages (List<TImage> images, boolean compressed){
        this.images = images;
        this.compressed = compressed;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(images!=null && images.size()>0){
            return images.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder userViewHolder = (PhotoViewHolder) holder;
        // A compressed path is preferred when requested but falls back to the original when empty;
        // if both are empty, the cell becomes the add placeholder.
        if (compressed){
            currentPath = images.get(position).getCompressPath();
        }else{
            currentPath = images.get(position).getOriginalPath();
        }
        if (TextUtils.isEmpty(currentPath)){
            currentPath = images.get(position).getOriginalPath();
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        layoutParams.topMargin = ScreenUtils.dp2px(6);
        userViewHolder.image.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(currentPath)){
            userViewHolder.image.setImageResource(R.mipmap.add_prize_small);
            userViewHolder.cancelButton.setVisibility(View.GONE);
        }else {
            userViewHolder.cancelButton.setVisibility(View.VISIBLE);
            // Clearing the drawable first stops a recycled cell from showing its previous image
            // while the new one loads.
            userViewHolder.image.setImageResource(0);
            // Paths starting with http load as URLs; all others load as local files.
            if (currentPath.startsWith("http")){
                ImageLoader.getInstance().loadRoundImage(userViewHolder.image, currentPath, 0, 7);
            }else{
                ImageLoader.getInstance().loadRoundImage(userViewHolder.image, new File(currentPath), 0, 7);
            }
        }
        // The image and the cancel icon both report the bound position, so the listener tells them
        // apart by view; these positions are refreshed only by rebinding, which onItemCleared does
        // after a drag.
        ViewClickUtils.setOnClick(userViewHolder.image,listener,position);
        ViewClickUtils.setOnClick(userViewHolder.cancelButton,listener,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_release_photo,parent, false));
    }

    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView cancelButton;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.public_image_view);
            cancelButton = (ImageView) itemView.findViewById(R.id.public_image_view_cancel);
        }
    }

    @Override
    public void onItemSwiped(int position) {
    }

    /**
     * Below eight entries, the last one is taken to be the add placeholder and can neither move
     * nor be displaced; at eight or more, that rule applies only when entry 7 has neither path.
     * Stepwise swapping moves one item and shifts the rest: moving 0 to 2 in [A,B,C] swaps (0,1)
     * and then (1,2), giving [B,C,A].
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        //末尾的空白添加项不参与拖动
        if (images.size()<8){
            if (toPosition == images.size()-1 || fromPosition == images.size()-1){
                return;
            }
        }else{
            if (TextUtils.isEmpty(images.get(7).getOriginalPath()) && TextUtils.isEmpty(images.get(7).getCompressPath())){
                if (toPosition == images.size()-1 || fromPosition == images.size()-1){
                    return;
                }
            }
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Rebinds all rows after a drag, so every cell's click position matches its new index.
     */
    @Override
    public void onItemCleared(int adapterPosition) {
        notifyDataSetChanged();
    }
}

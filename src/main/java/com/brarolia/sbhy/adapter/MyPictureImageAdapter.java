/*
 * Lays out picture paths as square thumbnails whose size depends on how many pictures there are,
 * and forwards taps to a listener that can be replaced later. setData stores the paths and
 * redraws. onBindViewHolder picks a side length, applies it with a 7 dp right margin, and asks the
 * loader for an image resized to that side.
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

public class MyPictureImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;

    private ItemClickListener listener;
    private List<String> paths;
    private int itemSize;
    /**
     * The multi-picture side from the constructor, kept so that a bind can restore it after
     * itemSize was changed for a one- or two-picture list.
     */
    private final int defaultItemSize;
    private String currentPath;
    int rightSpace;

    public MyPictureImageAdapter(Context context, ItemClickListener listener, int spaceCount, int spanCount, int rightSpace) {
        this.context = context;
        this.listener = listener;
        this.rightSpace = rightSpace;
        inflater = LayoutInflater.from(context);
        // Width, less spaceCount gaps of 7 dp and one rightSpace in dp, is shared by spanCount
        // columns.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(7.0F) * spaceCount - ScreenUtils.dp2px(rightSpace)) / spanCount;
        defaultItemSize = itemSize;
    }

    public void setData(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (paths != null && paths.size() > 0) return paths.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder view = (ImageViewHolder) holder;
        this.currentPath = paths.get(position);
        // One picture takes two thirds of the screen width, and the integer division runs first,
        // so a width of 1080 gives 1080 / 3 * 2 = 720.
        if (paths.size() <= 1) {
            itemSize = ScreenUtils.getScreenWidth() / 3 * 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            params.setMargins(0, 0, ScreenUtils.dp2px(7.0F), 0);
            view.image.setLayoutParams(params);
        } else if (paths.size() == 2) {
            // Two pictures split the width that is left after two 7 dp gaps and rightSpace dp.
            itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(7.0F) * 2 - ScreenUtils.dp2px(rightSpace)) / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            params.setMargins(0, 0, ScreenUtils.dp2px(7.0F), 0);
            view.image.setLayoutParams(params);
        } else {
            itemSize = defaultItemSize;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            params.setMargins(0, 0, ScreenUtils.dp2px(7.0F), 0);
            view.image.setLayoutParams(params);
        }
        // The text label is hidden for every item.
        view.label.setVisibility(View.GONE);
        view.image.setImageResource(0);
        // The loader gets the same side length, so the decoded image matches the size of the view.
        ImageLoader.getInstance().loadResized(view.image, currentPath, itemSize, itemSize);
        view.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set through setListener after
                // binding is the one called; the position is the one captured at bind time.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_my_picture_img, parent, false));
    }

    protected static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_detail_iv);
            label = itemView.findViewById(R.id.item_detail_tv);
        }
    }
}

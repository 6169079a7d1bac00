/*
 * Shows a post's image URLs as square thumbnails whose size depends on how many images there are:
 * one large cell, two half-width cells, or three or more at the column size fixed in the
 * constructor. itemSize is shared scratch state rewritten by every bind before it is used for both
 * the layout and the resize request. Each image click reports its position to the listener, which
 * setItemClickListener can replace.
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

/****************
 *
 * 动态展示图片适配器
 *
 */
public class TrendImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<String> items;

    private ItemClickListener listener;     // 点击事件监听

    private String currentUrl;
    private int itemSize;
    /**
     * Column cell size fixed at construction: screen width minus padding times 4 dp and one
     * spacing gap, divided by mColumn. With a width of 1080, dp2px(4)=12, padding 2, dp2px(10)=30
     * and mColumn 3, that is (1080-24-30)/3 = 342.
     */
    private int columnItemSize;
    int spacing;

    public TrendImageAdapter(Context context, ItemClickListener listener, int padding, int mColumn, int spacing) {
        this.context=context;
        this.listener =listener;
        this.spacing=spacing;
        inflater = LayoutInflater.from(context);
        itemSize = (ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(4.0F)*padding-ScreenUtils.dp2px(spacing))/mColumn;
        columnItemSize = itemSize;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if(items!=null && items.size()>0){
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrendImageViewHolder userViewHolder = (TrendImageViewHolder) holder;
        currentUrl = items.get(position);
        // A single image takes two thirds of the screen width. Dividing first truncates, so 1080
        // gives 720. This overwrites itemSize; the multi-image branch restores the column size.
        if(items.size()<=1){
            itemSize = ScreenUtils.getScreenWidth()/3*2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(0,0, ScreenUtils.dp2px(4),0);
            userViewHolder.image.setLayoutParams(layoutParams);

        } else if(items.size()==2){
            // Two images split the width left after one 4 dp margin and the spacing gap; with the
            // numbers above, that is (1080-12-30)/2 = 519.
            itemSize = (ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(4)-ScreenUtils.dp2px(spacing))/2 ;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(0,0, ScreenUtils.dp2px(4),0);
            userViewHolder.image.setLayoutParams(layoutParams);

        } else{
            itemSize = columnItemSize;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(0,0, ScreenUtils.dp2px(4),0);
            userViewHolder.image.setLayoutParams(layoutParams);
        }
        // The label view is hidden on every bind.
        userViewHolder.label.setVisibility(View.GONE);
        // The old drawable is cleared so a recycled cell does not show its previous image, and the
        // loader is asked for the same pixel size as the view.
        userViewHolder.image.setImageResource(0);
        ImageLoader.getInstance().loadResized(userViewHolder.image, currentUrl,itemSize , itemSize);
        userViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time to whichever listener is set when the
                // click happens.
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendImageViewHolder(inflater.inflate(R.layout.item_trend_img,parent, false));
    }

    protected static class TrendImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;
        public TrendImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.item_detail_iv);
            label = (TextView) itemView.findViewById(R.id.item_detail_tv);
        }
    }
}

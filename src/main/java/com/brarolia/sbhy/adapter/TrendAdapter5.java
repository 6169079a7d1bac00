/*
 * Renders Trend records as RecyclerView rows on HeaderFooterAdapter, each with avatar, name, date,
 * text and a nested image grid. bindItemViewHolder splits the record's pipe-separated image
 * string, sizes a grid of one to three columns from the count, and gives the nested list a fresh
 * TrendImageAdapter. Taps on the row, avatar, name, text and contact view go to the outer
 * ItemClickListener. A tap on an image is forwarded as a row tap, and a long press on the text
 * copies it.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.ui.widget.NoScrollGridLayoutManager;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Arrays;
import java.util.List;

public class TrendAdapter5 extends HeaderFooterAdapter<Trend> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<Trend> items;
    private boolean hideDivider = false;
    public TrendAdapter5(Context context,boolean hideDivider,ItemClickListener listener){
        super(context);
        this.context = context;
        this.listener = listener;
        this.hideDivider = hideDivider;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        Trend item = items.get(itemIndex);
        TrendHolder hd = (TrendHolder) holder;
        // The contact view's rounded background is reapplied on every bind with colour_d89f79.
        ViewBackgroundUtils.setRoundBackground(hd.contactView,0.0F,0,3, R.color.color_d89f79);
        hd.nameView.setText(item.getNickname());
        hd.timeView.setText(item.getDate());

        ImageLoader.getInstance().loadImage(hd.headView, item.getHead_img(), 0);

        // The tag records which image string the nested list was set up for, and the check below
        // compares against it.
        hd.photoList.setTag(item.getDynamic_img());
        hd.photoList.setFocusableInTouchMode(false);
        hd.photoList.requestFocus();
        // Turning nested scrolling off leaves scroll gestures to the outer list, so the image grid
        // does not scroll on its own.
        hd.photoList.setNestedScrollingEnabled(false);
        // The pipe is escaped because split takes a regular expression. dynamic_img must be
        // non-null here, since split runs before the empty check. An empty string still splits
        // into one empty element, so length > 0 alone would not catch it; the isEmpty test does.
        String[] splitUrlArry = item.getDynamic_img().split("\\|");
        if (splitUrlArry.length > 0 && !TextUtils.isEmpty(item.getDynamic_img())) {
            hd.photoList.setVisibility(View.VISIBLE);
            // only bind the images while the list still belongs to this item
            if (hd.photoList.getTag()==item.getDynamic_img()){
                // Column count follows image count: 1 image gives 1 column, 2 give 2, and 3 or
                // more give 3. For example, 5 images fill a row of 3 and then a row of 2.
                if (splitUrlArry.length==1){
                    NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(context,1);
                    hd.photoList.setHasFixedSize(true);
                    hd.photoList.setLayoutManager(layoutManager);
                }else if (splitUrlArry.length ==2){
                    NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(context,2);
                    hd.photoList.setHasFixedSize(true);
                    hd.photoList.setLayoutManager(layoutManager);
                }else{
                    NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(context,3);
                    hd.photoList.setHasFixedSize(true);
                    hd.photoList.setLayoutManager(layoutManager);

                }
                // A new image adapter is created on every bind. Its listener reacts only to taps
                // on views with id item_detail_iv and reports them to the outer listener as a tap
                // on trendLayout with this record, so tapping an image acts like tapping the row.
                // Taps on views with other ids are ignored.
                TrendImageAdapter adapter = new TrendImageAdapter(context, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data) {
                        if (view.getId()== R.id.item_detail_iv){
                            TrendAdapter5.this.listener.onItemClick(hd.trendLayout,item);
                        }
                    }
                },2,3,70);
                hd.photoList.setAdapter(adapter);
                // Items are set after the adapter is attached; Arrays.asList wraps the split array
                // as a fixed-size list.
                adapter.setItems(Arrays.asList(splitUrlArry));
            }
        } else {
            // With no images, the nested list is hidden so the row does not show a grid.
            hd.photoList.setVisibility(View.GONE);
        }

        hd.contentView.setText(item.getDynamic_title());

        // Five views share one listener and the same record.
        ViewClickUtils.setOnClick(hd.trendLayout,listener,item);
        ViewClickUtils.setOnClick(hd.headView,listener,item);
        ViewClickUtils.setOnClick(hd.nameView,listener,item);
        ViewClickUtils.setOnClick(hd.contentView,listener,item);
        ViewClickUtils.setOnClick(hd.contactView,listener,item);
        // A long press copies the post text. Returning true consumes the event.
        hd.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActivityUtils.copyText(context,item.getDynamic_title(),"文字复制成功",v);
                return true;
            }
        });
    }

    @Override
    public int getDataCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new TrendAdapter5.TrendHolder(inflater.inflate(R.layout.item_trend,parent, false));
    }
    /**
     * The base class gets the list and flags first; then the local reference is updated and all
     * rows are redrawn. bFirst is not forwarded.
     */
    public void setItems(List<Trend> items, boolean bFirst, boolean bEmpty, boolean bError, boolean bEnd) {
        super.setData(items, bEmpty, bError, bEnd, 0);
        this.items = items;
        notifyDataSetChanged();
    }
    protected static class TrendHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView headView;
        TextView contentView;
        RelativeLayout trendLayout;
        TextView nameView;
        TextView contactView;
        RecyclerView photoList;
        public TrendHolder(View itemView) {
            super(itemView);
            trendLayout = (RelativeLayout)itemView.findViewById(R.id.trend_rl);
            photoList = itemView.findViewById(R.id.photo_rv);
            timeView = (TextView)itemView.findViewById(R.id.time_tv);
            headView = (ImageView) itemView.findViewById(R.id.head_iv);
            contentView = (TextView)itemView.findViewById(R.id.content_tv);
            nameView = (TextView)itemView.findViewById(R.id.name_tv);
            contactView = (TextView)itemView.findViewById(R.id.contact_tv);
        }
    }
}

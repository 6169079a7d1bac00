/*
 * Lists trends, each with a title, a check mark and a grid of up to four photos, on top of
 * HeaderFooterAdapter's header, footer and empty handling. setTrends passes the list to the base
 * class and keeps it for getDataCount and bindItemViewHolder. Each bind builds a new four-column
 * photo grid with its own TrendPhotoAdapter. Photo, row and check-mark taps all go to the one
 * ItemClickListener, each with a different payload.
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
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Arrays;
import java.util.List;

public class TrendAdapter2 extends HeaderFooterAdapter<Trend> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener clickListener;
    private List<Trend> trends;

    public TrendAdapter2(Context context, ItemClickListener clickListener) {
        super(context);
        this.context=context;
        this.clickListener=clickListener;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position2) {
        TrendViewHolder viewHolder=(TrendViewHolder) holder;
        final Trend trend = trends.get(position2);
        viewHolder.contentText.setText(trend.getDynamic_title());
        // isCheck picks the filled or empty check drawable; the check mark's tap only sends the
        // position, so changing the flag is left to the listener.
        if(trend.isCheck()){
            viewHolder.checkIcon.setImageResource(R.mipmap.red_check_p);
        }else{
            viewHolder.checkIcon.setImageResource(R.mipmap.red_check_n);
        }
        // The image string is stored as the tag and compared by reference below before the grid is
        // built.
        viewHolder.imageList.setTag(trend.getDynamic_img());
        viewHolder.imageList.setFocusableInTouchMode(false);
        viewHolder.imageList.requestFocus();
        // With nested scrolling off, the inner grid takes no part in the outer list's nested
        // scrolling.
        viewHolder.imageList.setNestedScrollingEnabled(false);
        // split takes a regex, so the bar is escaped; "a|b|c" gives three paths.
        final String[] ss = trend.getDynamic_img().split("\\|");
        // ss is empty only when the string holds nothing but bars, e.g. "||", because trailing
        // empty parts are dropped; an empty string splits to one empty element and is caught by
        // the isEmpty check instead.
        if (ss.length > 0) {
            if (!TextUtils.isEmpty(trend.getDynamic_img())) {
                viewHolder.imageList.setVisibility(View.VISIBLE);
                if (viewHolder.imageList.getTag() == trend.getDynamic_img()) {
                    // A new layout manager and photo adapter are created on every bind.
                    NoScrollGridLayoutManager mGrid = new NoScrollGridLayoutManager(context, 4);
                    viewHolder.imageList.setHasFixedSize(true);
                    viewHolder.imageList.setLayoutManager(mGrid);
                    // TrendPhotoAdapter receives the photo count minus four, e.g. 6 photos give 2
                    // and 3 photos give -1.
                    TrendPhotoAdapter photoAdapter=new TrendPhotoAdapter(context, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object o) {
                            // forwards the photo click together with the trend's position
                            clickListener.onItemClick(view,o+"|"+position2);
                        }
                    },true, Arrays.asList(ss).size()- 4, 90);
                    viewHolder.imageList.setAdapter(photoAdapter);
                    // Only the first four photos go to the grid: "a|b|c|d|e" shows a to d.
                    if (Arrays.asList(ss).size() >= 4) {
                        photoAdapter.setPhotos(Arrays.asList(ss).subList(0, 4));
                    } else {
                        photoAdapter.setPhotos(Arrays.asList(ss));
                    }

                }
            } else {
                viewHolder.imageList.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageList.setVisibility(View.GONE);
        }

        // The row tap sends the Trend, the check tap sends the Integer position and photo taps
        // send a String, so the listener can tell them apart by payload type.
        ViewClickUtils.setOnClick(viewHolder.trendLayout,clickListener,trend);
        ViewClickUtils.setOnClick(viewHolder.checkIcon,clickListener,position2);
    }

    @Override
    public int getDataCount() {
        if(trends!=null&&trends.size()>0){
            return trends.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_add_trend,parent,false));
    }
    public void setTrends(List<Trend> trends,boolean hasNext,boolean isEmpty,boolean hasHeaderItems,boolean hasFooterItems){
        super.setData(trends,isEmpty,hasHeaderItems,hasFooterItems,0);
        // The list reference is kept here for binding after the base class receives it, and every
        // row is then rebound.
        this.trends=trends;
        notifyDataSetChanged();
    }
    /**
     * Looks up the item_add_trend views once per row, including the nested photo RecyclerView.
     */
    public static  class TrendViewHolder extends RecyclerView.ViewHolder{
        ImageView checkIcon;
        TextView contentText;
        RecyclerView imageList;
        RelativeLayout trendLayout;

        public TrendViewHolder(View itemView) {
            super(itemView);
            this.checkIcon=itemView.findViewById(R.id.check_iv);
            this.contentText=itemView.findViewById(R.id.content_tv);
            this.imageList=itemView.findViewById(R.id.img_rv);
            this.trendLayout=itemView.findViewById(R.id.trend_rl);
        }
    }




}

/*
 * Lists posted trends in a HeaderFooterAdapter, each row a swipe-to-reveal SwipeMenuLayout. A row
 * holds the text, a nested four-column grid of up to four photo thumbnails and a delete button.
 * setTrends hands the list to the base class's setData, keeps its own reference for getDataCount
 * and bindItemViewHolder, and forces a full refresh. Each bind builds a new TrendPhotoAdapter for
 * the nested grid and forwards its taps to the outer listener, tagged with the row position. Taps
 * on the row body and on the delete button pass the Trend itself.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.ui.widget.NoScrollGridLayoutManager;
import com.brarolia.sbhy.ui.widget.SwipeMenuLayout;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Arrays;
import java.util.List;

public class TrendAdapter6 extends HeaderFooterAdapter<Trend> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Trend> trends;
    private ItemClickListener clickListener;

    public TrendAdapter6(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.clickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TrendHolder trendHolder = (TrendHolder) holder;
        final Trend trend = trends.get(position);
        // The cast requires item_has_add_trend's root to be a SwipeMenuLayout. Its swipe options
        // are set again on every bind rather than once per holder.
        final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) (trendHolder.itemView);
        swipeMenuLayout.setIos(false).setLeftSwipe(true).setSwipeEnable(true);
        //content
        trendHolder.contentView.setText(trend.getDynamic_title());
        trendHolder.imagesView.setTag(trend.getDynamic_img());
        trendHolder.imagesView.setFocusableInTouchMode(false);
        trendHolder.imagesView.requestFocus();
        // Nested scrolling is turned off so the inner grid does not take part in the outer list's
        // scrolling.
        trendHolder.imagesView.setNestedScrollingEnabled(false);
        // Images arrive as one string joined by "|", so "a.jpg|b.jpg" gives two entries. An empty
        // string still gives one empty entry, which is why the check below also tests the whole
        // string for emptiness.
        final String[] imgList = trend.getDynamic_img().split("\\|");
        //相册
        if (imgList.length > 0 && !TextUtils.isEmpty(trend.getDynamic_img())) {
            trendHolder.imagesView.setVisibility(View.VISIBLE);
            if (trendHolder.imagesView.getTag() == trend.getDynamic_img()) {
                NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 4);
                trendHolder.imagesView.setHasFixedSize(true);
                trendHolder.imagesView.setLayoutManager(gridLayoutManager);
                // TrendPhotoAdapter receives the total image count minus four: seven images give
                // 3, and three images give -1.
                TrendPhotoAdapter trendPhotoAdapter = new TrendPhotoAdapter(context, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object clickItem) {
                        // A photo tap reaches the outer listener as the inner click item plus "|"
                        // and the row position, so item X in row 5 becomes "X|5".
                        clickListener.onItemClick(view, clickItem + "|" + position);
                    }
                }, true, Arrays.asList(imgList).size() - 4, 30);
                trendHolder.imagesView.setAdapter(trendPhotoAdapter);
                // At most four thumbnails are handed over: seven images show the first four, and
                // three images show all three.
                if (Arrays.asList(imgList).size() >= 4) {
                    trendPhotoAdapter.setPhotos(Arrays.asList(imgList).subList(0, 4));
                } else {
                    trendPhotoAdapter.setPhotos(Arrays.asList(imgList));
                }
            }
        } else {
            trendHolder.imagesView.setVisibility(View.GONE);
        }
        // The row body and the delete button report the same Trend, so the View argument is what
        // tells an open tap from a delete.
        ViewClickUtils.setOnClick(trendHolder.trendLayout, clickListener, trend);
        ViewClickUtils.setOnClick(trendHolder.deleteView, clickListener, trend);

    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        if (trends != null && trends.size() > 0) {
            return trends.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup) {
        TrendHolder trendHolder = new TrendHolder(inflater.inflate(R.layout.item_has_add_trend, viewGroup, false));
        return trendHolder;
    }

    public void setTrends(List<Trend> trends, boolean hasFooter, boolean requestFooter, boolean incomplete, boolean itemAnimation) {
        super.setData(trends, requestFooter, incomplete, itemAnimation, 0);
        this.trends = trends;
        notifyDataSetChanged();
    }

    public static class TrendHolder extends RecyclerView.ViewHolder {
        TextView deleteView;
        TextView contentView;
        RecyclerView imagesView;
        RelativeLayout trendLayout;

        public TrendHolder(@NonNull View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.tv_delete);
            contentView = itemView.findViewById(R.id.content_tv);
            imagesView = itemView.findViewById(R.id.img_rv);
            trendLayout = itemView.findViewById(R.id.trend_rl);
        }
    }
}

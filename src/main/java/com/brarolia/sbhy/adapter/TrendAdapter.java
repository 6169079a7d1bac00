/*
 * Binds feed posts into rows under HeaderFooterAdapter: each row shows a date, a circular head
 * image, a nickname, the title text and, when the post has images, a nested grid of them. The
 * image field is a '|'-separated string that bindItemViewHolder splits to size the grid and to
 * fill a fresh TrendImageAdapter. Clicks on the row, name, head, title, contact, share and
 * download views go to the shared ItemClickListener with the Trend. Image clicks are forwarded the
 * same way, and a long press on the title copies it.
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

// 动态
public class TrendAdapter extends HeaderFooterAdapter<Trend> {

    private final Context context3;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    /**
     * Set by setTrends; null until then, which getDataCount treats as zero rows.
     */
    private List<Trend> trends;

    public TrendAdapter(Context context3, ItemClickListener listener) {
        super(context3);
        this.context3 = context3;
        this.listener = listener;
        inflater = LayoutInflater.from(context3);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int data) {

        // Declared final so the anonymous click and long-press listeners below can capture it.
        final Trend trend = trends.get(data);

        TrendViewHolder viewHolder = (TrendViewHolder) holder;

        // Gives the contact label rounded corners in color_d89f79 each time a row is bound.
        ViewBackgroundUtils.setRoundBackground(viewHolder.contact, 0.0F, 0, 3, R.color.color_d89f79);

        viewHolder.time.setText(trend.getDate());

        ImageLoader.getInstance().loadCircleImage(viewHolder.head, trend.getHead_img(), 0);
        viewHolder.name.setText(trend.getNickname());

        // Stores the raw image string as the grid's tag; it is checked below before the grid is
        // rebuilt.
        viewHolder.photos.setTag(trend.getDynamic_img());
        viewHolder.photos.setFocusableInTouchMode(false);
        viewHolder.photos.requestFocus();
        // With nested scrolling off, the inner grid does not take scroll gestures from the outer
        // list.
        viewHolder.photos.setNestedScrollingEnabled(false);
        String fromIds = trend.getDynamic_img();
        // split takes a regex, so the bar is escaped; "a.jpg|b.jpg|c.jpg" gives three entries.
        String[] ids = fromIds.split("\\|");
        // Splitting an empty string returns one empty element, so length > 0 alone would not hide
        // the grid; the isEmpty test does.
        if (ids.length > 0 && !TextUtils.isEmpty(trend.getDynamic_img())) {
            viewHolder.photos.setVisibility(View.VISIBLE);
            // Compares the tag with the value read again from the trend by reference, not by
            // content.
            if (viewHolder.photos.getTag() == trend.getDynamic_img()) {
                // 设置布局管理器
                if (ids.length == 1) {
                    // The column count follows the image count: one image gets one column, two get
                    // two, and three or more get three. For example, five images lay out as a row
                    // of three and a row of two.
                    NoScrollGridLayoutManager recyclerViewManager = new NoScrollGridLayoutManager(context3, 1);
                    viewHolder.photos.setHasFixedSize(true);
                    viewHolder.photos.setLayoutManager(recyclerViewManager);
                } else if (ids.length == 2) {
                    NoScrollGridLayoutManager recyclerViewManager = new NoScrollGridLayoutManager(context3, 2);
                    viewHolder.photos.setHasFixedSize(true);
                    viewHolder.photos.setLayoutManager(recyclerViewManager);
                } else {
                    NoScrollGridLayoutManager recyclerViewManager = new NoScrollGridLayoutManager(context3, 3);
                    viewHolder.photos.setHasFixedSize(true);
                    viewHolder.photos.setLayoutManager(recyclerViewManager);
                }
                // 设置Adapter
                TrendImageAdapter adapter = new TrendImageAdapter(context3, new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, Object data) {
                        // Only clicks on item_detail_iv are forwarded, and they are reported as a
                        // click on the row root with this trend, so the outer listener treats them
                        // like a row click.
                        if (v.getId() == R.id.item_detail_iv) {
                            listener.onItemClick(viewHolder.root, trend);
                        }
                    }
                }, 2, 3, 70);
                // A new layout manager and TrendImageAdapter are created on every bind rather than
                // reused from the recycled holder.
                viewHolder.photos.setAdapter(adapter);
                // Arrays.asList gives a fixed-size list backed by the ids array.
                List<String> idList = Arrays.asList(ids);
                adapter.setItems(idList);
            }
        } else {
            // GONE removes the grid from layout, so posts without images leave no space for it.
            viewHolder.photos.setVisibility(View.GONE);
        }
        viewHolder.content.setText(trend.getDynamic_title());

        // Seven views report to the same listener with this trend; share_tv and download_tv are
        // looked up on every bind because the holder does not cache them.
        ViewClickUtils.setOnClick(viewHolder.root, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.name, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.head, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.content, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.contact, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.itemView.findViewById(R.id.share_tv), listener, trend);
        ViewClickUtils.setOnClick(viewHolder.itemView.findViewById(R.id.download_tv), listener, trend);

        viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true after copying the title, so the long press is consumed.
                ActivityUtils.copyText(context3, trend.getDynamic_title(), "文字复制成功", view);
                return true;
            }
        });
    }

    @Override
    public int getDataCount() {
        // A null or empty list gives zero data rows.
        if (trends != null && trends.size() > 0) {
            return trends.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_trend, parent, false));
    }

    protected static class TrendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView time;
        ImageView head;
        TextView content;
        RecyclerView photos;
        TextView name;
        TextView contact;

        public TrendViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.trend_rl);
            photos = (RecyclerView) view.findViewById(R.id.photo_rv);
            time = (TextView) view.findViewById(R.id.time_tv);
            head = (ImageView) view.findViewById(R.id.head_iv);
            content = (TextView) view.findViewById(R.id.content_tv);
            name = (TextView) view.findViewById(R.id.name_tv);
            contact = (TextView) view.findViewById(R.id.contact_tv);
        }
    }

    public void setTrends(List<Trend> trends, boolean refresh, boolean removeCannotClick, boolean removeNeedApprove, boolean isBusinessCenter) {
        // Passes the filter flags and a trailing 0 to the base adapter, then keeps the list for
        // binding and counting.
        super.setData(trends, removeCannotClick, removeNeedApprove, isBusinessCenter, 0);
        this.trends = trends;
        notifyDataSetChanged();
    }

    private int scrollX = 0;
    private int scrollY = 0;
}

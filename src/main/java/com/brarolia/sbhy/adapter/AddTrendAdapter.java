/*
 * Binds each Trend into a row that shows its title, a check icon and a grid of at most four of its
 * images. setData passes the list to the HeaderFooterAdapter base and keeps it, and
 * bindItemViewHolder then looks rows up in it by position. Taps on the row, on the check icon and
 * on a photo all go to the one ItemClickListener given to the constructor. They carry the trend,
 * the position, or a joined string.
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

public class AddTrendAdapter extends HeaderFooterAdapter<Trend> {

    private final Context mContext;
    private final LayoutInflater inflater;
    private List<Trend> trends;
    private ItemClickListener listener;

    public AddTrendAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AddTrendViewHolder viewHolder = (AddTrendViewHolder) holder;
        final Trend trend = trends.get(position);
        viewHolder.titleText.setText(trend.getDynamic_title());
        // A trend with is_add equal to 1 gets a gray check and a disabled icon, so it can't be
        // toggled. Other trends get the red checked or unchecked image, chosen by isCheck.
        if (trend.getIs_add() == 1) {
            viewHolder.checkImage.setImageResource(R.mipmap.gray_check_p);
            viewHolder.checkImage.setEnabled(false);
        }else {
            // The icon has to be enabled again here because a recycled holder may have been
            // disabled while it showed an added trend.
            viewHolder.checkImage.setEnabled(true);
            if (trend.isCheck()) {
                viewHolder.checkImage.setImageResource(R.mipmap.red_check_p);
            } else {
                viewHolder.checkImage.setImageResource(R.mipmap.red_check_n);
            }
        }

        viewHolder.imageList.setTag(trend.getDynamic_img());
        viewHolder.imageList.setFocusableInTouchMode(false);
        viewHolder.imageList.requestFocus();
        viewHolder.imageList.setNestedScrollingEnabled(false);

        // The split is on a literal pipe, so "a.jpg|b.jpg" gives two paths. An empty string still
        // gives one empty entry, which is why the TextUtils check below decides whether the grid
        // shows.
        String[] img = trend.getDynamic_img().split("\\|");
        if (img.length > 0 && !TextUtils.isEmpty(trend.getDynamic_img())) {
            viewHolder.imageList.setVisibility(View.VISIBLE);
            // The tag was set to this same string object a few lines above, so this reference
            // comparison holds for the trend being bound.
            if (viewHolder.imageList.getTag() == trend.getDynamic_img()) {
                NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(mContext, 4);
                viewHolder.imageList.setHasFixedSize(true);
                viewHolder.imageList.setLayoutManager(gridLayoutManager);
                // The count argument is the number of images beyond the first four: 6 images give
                // 2, and 3 images give -1.
                TrendPhotoAdapter trendImageAdapter = new TrendPhotoAdapter(mContext, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data) {
                        // The photo's data is forwarded joined with the row position, so data 2 in
                        // the row at position 5 arrives as "2|5".
                        listener.onItemClick(view, data + "" + "|" + position);
                    }
                },true, Arrays.asList(img).size() - 4, 90);
                viewHolder.imageList.setAdapter(trendImageAdapter);
                // Only the first four images are shown
                if (Arrays.asList(img).size() >= 4) {
                    trendImageAdapter.setPhotos(Arrays.asList(img).subList(0,4));
                } else {
                    trendImageAdapter.setPhotos(Arrays.asList(img));
                }
            }
        } else {
            viewHolder.imageList.setVisibility(View.GONE);
        }
        // The row tap carries the Trend, while the check icon tap carries the position boxed as an
        // Integer.
        ViewClickUtils.setOnClick(viewHolder.rootLayout, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.checkImage, listener, position);
    }

    @Override
    public int getDataCount() {
        // A null list and an empty list both count as zero rows.
        return trends != null && trends.size() > 0 ? trends.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new AddTrendViewHolder(inflater.inflate(R.layout.item_add_trend, parent, false));
    }

    public static class AddTrendViewHolder extends RecyclerView.ViewHolder {
        ImageView checkImage;
        TextView titleText;
        RecyclerView imageList;
        RelativeLayout rootLayout;

        public AddTrendViewHolder(View view) {
            super(view);
            checkImage = view.findViewById(R.id.check_iv);
            titleText = view.findViewById(R.id.content_tv);
            imageList = view.findViewById(R.id.img_rv);
            rootLayout = view.findViewById(R.id.trend_rl);
        }
    }

    public void setData(List<Trend> data, boolean isNewData, boolean showHeader, boolean showFooter, boolean showLoading) {
        super.setData(data,showHeader,showFooter,showLoading,0);
        // The list is stored before notifyDataSetChanged, so the rebind reads the new data by
        // position.
        trends = data;
        this.notifyDataSetChanged();
    }
}

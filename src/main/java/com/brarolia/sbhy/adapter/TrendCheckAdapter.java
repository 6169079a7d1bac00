/*
 * Lists posts as selectable rows, each with a check icon, its title and a nested four-column grid
 * of at most four of its pictures. bindItemViewHolder builds a new grid manager and
 * PrizePhotoAdapter on every bind and hands it the pipe-separated picture list, with the count
 * beyond four shown on the fourth cell. Taps on the row, the check icon or any picture all report
 * the row's position to the one listener given at construction.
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

public class TrendCheckAdapter extends HeaderFooterAdapter<Trend> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<Trend> trends;

    public TrendCheckAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TrendViewHolder view = (TrendViewHolder) holder;
        Trend trend = trends.get(position);
        view.contentLabel.setText(trend.getDynamic_title());
        // The icon mirrors the trend's isCheck flag; nothing in this adapter changes that flag.
        if (trend.isCheck()) {
            view.checkIcon.setImageResource(R.mipmap.red_check_p);
        } else {
            view.checkIcon.setImageResource(R.mipmap.red_check_n);
        }
        // The tag holds the same string reference that the identity check below compares against,
        // so that check passes for the row being bound.
        view.imageList.setTag(trend.getDynamic_img());
        view.imageList.setFocusableInTouchMode(false);
        view.imageList.requestFocus();
        // With nested scrolling off, the inner grid does not scroll on its own inside the outer
        // list.
        view.imageList.setNestedScrollingEnabled(false);
        // Pictures are separated by "|", which is escaped because split takes a regular
        // expression.
        String[] pictures = trend.getDynamic_img().split("\\|");
        // An empty image string still splits into one empty element, so the emptiness test is what
        // hides the grid.
        if (pictures.length > 0 && !TextUtils.isEmpty(trend.getDynamic_img())) {
            view.imageList.setVisibility(View.VISIBLE);
            if (view.imageList.getTag() == trend.getDynamic_img()) {
                NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 4);
                view.imageList.setHasFixedSize(true);
                view.imageList.setLayoutManager(manager);
                PrizePhotoAdapter prizePhotoAdapter = new PrizePhotoAdapter(context, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object position1) {
                        // A tap on any picture reports the outer row's position, not the picture's
                        // index.
                        listener.onItemClick(view, position);
                    }
                }, true, Arrays.asList(pictures).size() - 4, 90);
                view.imageList.setAdapter(prizePhotoAdapter);
                // Only the first four pictures are shown; shorter lists are shown whole.
                if (Arrays.asList(pictures).size() >= 4) {
                    prizePhotoAdapter.setImages(Arrays.asList(pictures).subList(0, 4));
                } else {
                    prizePhotoAdapter.setImages(Arrays.asList(pictures));
                }
            }
        } else {
            view.imageList.setVisibility(View.GONE);
        }
        // The root and the check icon both report the row's position.
        ViewClickUtils.setOnClick(view.root, listener, position);
        ViewClickUtils.setOnClick(view.checkIcon, listener, position);
    }

    @Override
    public int getDataCount() {
        if (trends != null && trends.size() > 0) return trends.size();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_add_prize_good_auto, parent, false));
    }

    public void setTrends(List<Trend> Products1, boolean isClear, boolean isTop, boolean isFoot, boolean isEmpty) {
        super.setData(Products1, isTop, isFoot, isEmpty, 0);
        this.trends = Products1;
        notifyDataSetChanged();
    }

    static public class TrendViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView contentLabel;
        RecyclerView imageList;
        RelativeLayout root;


        public TrendViewHolder(View view) {
            super(view);
            checkIcon = view.findViewById(R.id.check_iv);
            contentLabel = view.findViewById(R.id.content_tv);
            imageList = view.findViewById(R.id.img_rv);
            root = view.findViewById(R.id.trend_rl);
        }
    }
}

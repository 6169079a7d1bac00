/*
 * Lists the user's posts in a header/footer list, with per-post controls for pinning, editing,
 * sharing, deleting and refreshing, and date and year labels grouped against the previous row.
 * setTrends hands the list to the base adapter and keeps its own reference, which
 * bindItemViewHolder indexes by position. Each bind reads the neighbour at position - 1 to decide
 * whether the date and year labels repeat, so what a row shows depends on list order. Every
 * tappable view reports to the single listener: most pass the Trend, and the cover image passes
 * the position.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.Calendar;
import java.util.List;

public class MyTrendAdapter extends HeaderFooterAdapter<Trend> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<Trend> trends;
    private int position = 0;
    private int offset = 0;

    public MyTrendAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the list kept by setTrends directly.
        Trend trend = trends.get(position);
        MyTrendViewHolder view = (MyTrendViewHolder) holder;
        // A sort value of 0 means unpinned: the button offers pinning ("置顶") on a white row. Any
        // other value offers unpinning ("取消置顶") on a grey row.
        if (trend.getSort() == 0) {
            view.topButton.setText("置顶");
            view.root.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            view.topButton.setText("取消置顶");
            view.root.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
        }
        // Delete and refresh show only when the post's user id matches the user id in the user
        // info held by AMTApplication.
        if (TextUtils.equals(trend.getUser_id(), AMTApplication.getUserInfo().getUserId())) {
            view.deleteButton.setVisibility(View.VISIBLE);
            view.refreshButton.setVisibility(View.VISIBLE);
        } else {
            view.deleteButton.setVisibility(View.GONE);
            view.refreshButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(trend.getDynamic_img())) {
            // The image field holds pipe-separated addresses; only the first one is used as the
            // cover.
            ImageLoader.getInstance().loadImage(view.headImage, trend.getDynamic_img().split("\\|")[0], 0);
        }
        view.titleLabel.setText(trend.getDynamic_title());
        // This visibility is replaced by the share-time check below, which sets the label's final
        // state.
        if (TextUtils.equals(trend.getSource_dynamic_id(), trend.getId())) {
            view.shareTimeLabel.setVisibility(View.GONE);
        } else {
            view.shareTimeLabel.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(trend.getShare_time())) {
            view.shareTimeLabel.setVisibility(View.GONE);
        } else {
            view.shareTimeLabel.setVisibility(View.VISIBLE);
            // The suffix "已分享" ("shared") is three characters long, so the span from length - 3 to
            // length colours exactly that suffix.
            String texts = trend.getShare_time() + "  已分享";
            int length = texts.length();
            Spannable spannable = new SpannableString(texts);
            int color = context.getResources().getColor(R.color.color_ffba00);
            spannable.setSpan(new ForegroundColorSpan(color), length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.shareTimeLabel.setText(spannable);
        }
        //动态时间显示规则
        if (position > 0) {
            // A row with the same date as the row above hides its date with INVISIBLE, which keeps
            // the label's space in the layout.
            if (TextUtils.equals(trend.getDate(), trends.get(position - 1).getDate()))
                view.dateLabel.setVisibility(View.INVISIBLE);
            else {
                view.dateLabel.setVisibility(View.VISIBLE);
                view.dateLabel.setText(trend.getDate());
            }
            // The year is the first four characters of refresh_time, so a non-empty value must be
            // at least four characters long.
            if (!TextUtils.isEmpty(trend.getRefresh_time())) {
                String previousRefreshTime = trends.get(position - 1).getRefresh_time();
                // The year label appears only when the year differs from the previous row's year,
                // or when the previous row has no refresh time.
                if (!TextUtils.isEmpty(previousRefreshTime) && TextUtils.equals(trend.getRefresh_time().substring(0, 4), previousRefreshTime.substring(0, 4)))
                    view.yearLabel.setVisibility(View.GONE);
                else {
                    view.yearLabel.setText(trend.getRefresh_time().substring(0, 4));
                    view.yearLabel.setVisibility(View.VISIBLE);
                }
            } else {
                view.yearLabel.setVisibility(View.GONE);
            }
        } else {
            // The first row always shows its date.
            view.dateLabel.setText(trend.getDate());
            view.dateLabel.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(trend.getRefresh_time())) {
                // For the first row the year is compared with the current calendar year instead,
                // so only a post from another year shows its year here.
                if (TextUtils.equals(trend.getRefresh_time().substring(0, 4), calendar.get(Calendar.YEAR) + ""))
                    view.yearLabel.setVisibility(View.GONE);
                else {
                    view.yearLabel.setVisibility(View.VISIBLE);
                    view.yearLabel.setText(trend.getRefresh_time().substring(0, 4));
                }
            } else {
                view.yearLabel.setVisibility(View.GONE);
            }
        }
        // Gives the share button a rounded outline.
        ViewBackgroundUtils.setRoundBackground(view.shareButton, 1f, R.color.color_f44c4c, 2, 0);
        ViewClickUtils.setOnClick(view.root, listener, trend);
        ViewClickUtils.setOnClick(view.shareButton, listener, trend);
        ViewClickUtils.setOnClick(view.topButton, listener, trend);
        ViewClickUtils.setOnClick(view.editButton, listener, trend);
        ViewClickUtils.setOnClick(view.deleteButton, listener, trend);
        ViewClickUtils.setOnClick(view.refreshButton, listener, trend);
        ViewClickUtils.setOnClick(view.titleLabel, listener, trend);
        // The cover image reports its position rather than the Trend, so the listener receives an
        // Integer for this view.
        ViewClickUtils.setOnClick(view.headImage, listener, position);
        view.titleLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the title's click handler
                // does not fire on release after copying.
                ActivityUtils.copyText(context, trend.getDynamic_title(), "文字复制成功", v);
                return true;
            }
        });
    }

    @Override
    public int getDataCount() {
        if (trends != null && trends.size() > 0) return trends.size();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new MyTrendViewHolder(inflater.inflate(R.layout.item_my_picture_trend, parent, false));
    }

    /**
     * The same list object goes to the base adapter and is kept here, so both read the same items.
     */
    public void setTrends(List<Trend> Products1, boolean isClear, boolean isTop, boolean isFoot, boolean isEmpty) {
        super.setData(Products1, isTop, isFoot, isEmpty, 0);
        this.trends = Products1;
        notifyDataSetChanged();
    }

    protected static class MyTrendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView headImage;
        TextView titleLabel;
        TextView shareTimeLabel;
        TextView dateLabel;
        TextView topButton;
        TextView editButton;
        TextView shareButton;
        TextView refreshButton;
        TextView deleteButton;
        TextView yearLabel;

        public MyTrendViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.trend_rl);
            headImage = itemView.findViewById(R.id.head_iv);
            titleLabel = itemView.findViewById(R.id.title_tv);
            shareTimeLabel = itemView.findViewById(R.id.time_tv);
            dateLabel = itemView.findViewById(R.id.status_tv);
            topButton = itemView.findViewById(R.id.top_tv);
            editButton = itemView.findViewById(R.id.edit_tv);
            shareButton = itemView.findViewById(R.id.share_tv);
            refreshButton = itemView.findViewById(R.id.refresh_tv);
            deleteButton = itemView.findViewById(R.id.del_tv);
            yearLabel = itemView.findViewById(R.id.year_tv);
        }
    }
}

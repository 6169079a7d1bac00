/*
 * Binds prize records as cards inside a HeaderFooterAdapter, showing order number, cover, grade
 * label, draw time, winning code and quantity. exchange_prize_status sets the status text and
 * colour, the hint's text, colour and background, and which action buttons and dividers are shown.
 * Contact stays visible in every handled status. setList gives the list to the base class and
 * keeps a reference that each bind reads by data index. The card root and the four buttons each
 * pass the PrizeManager to one shared listener.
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
import com.brarolia.sbhy.bean.PrizeManager;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeUserAdapter extends HeaderFooterAdapter<PrizeManager> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<PrizeManager> prizes;
    private ItemClickListener listener;

    public PrizeUserAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int index) {
        PrizeUserViewHolder mHolder = (PrizeUserViewHolder) holder;
        // index addresses prizes directly, so it counts data rows only.
        PrizeManager item = prizes.get(index);

        mHolder.orderNumberTv.setText(item.getOrder_number());
        ImageLoader.getInstance().loadRoundImage(mHolder.coverImg, item.getCover_img(), 0, 4);
        // Grades 1 to 3 get a prize-level prefix; other grades leave the text the recycled view
        // already holds.
        if (item.getPrize_grade() == 1) {
            mHolder.contentTv.setText("一等奖:" + item.getPrize_name());
        } else if (item.getPrize_grade() == 2) {
            mHolder.contentTv.setText("二等奖:" + item.getPrize_name());
        } else if (item.getPrize_grade() == 3) {
            mHolder.contentTv.setText("三等奖:" + item.getPrize_name());
        }
        mHolder.timeTv.setText("开奖时间: " + item.getDraw_time());
        // Shows the record's code after a fixed label; a null code is printed as the text null by
        // string concatenation.
        mHolder.codeTv.setText("中奖码: " + item.getCode());
        mHolder.numTv.setText("x" + item.getPrize_number());

        // Only statuses 0, 2, 3, 9 and 10 are handled; other values skip all branches, so status,
        // hint colours, hint background and buttons keep what this holder last showed. Status 0
        // shows exchange and contact in red tones.
        if (item.getExchange_prize_status() == 0) {
            mHolder.statusTv.setText("待兑奖");
            mHolder.hintTv.setText("点击兑奖，填写收货地址进行兑奖");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_ed5849));
            mHolder.hintTv.setTextColor(ActivityUtils.getColor(R.color.color_f03838));
            // The hint background differs per status, so every branch sets it; none is applied
            // outside the branches.
            ViewBackgroundUtils.setRoundBackground(mHolder.hintTv, 0.0F, 0, 2, R.color.color_fff4f4);

            // Each button and its divider line change together, so the dividers match the visible
            // buttons.
            mHolder.exchangeBtn.setVisibility(View.VISIBLE);
            mHolder.exchangeLine.setVisibility(View.VISIBLE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.receiveBtn.setVisibility(View.GONE);
            mHolder.receiveLine.setVisibility(View.GONE);
        } else if (item.getExchange_prize_status() == 2) {
            mHolder.statusTv.setText("待发货");
            mHolder.hintTv.setText("若商家未发货，可联系商家寄出奖品哦~");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_ff5500));
            mHolder.hintTv.setTextColor(ActivityUtils.getColor(R.color.color_fd501f));
            ViewBackgroundUtils.setRoundBackground(mHolder.hintTv, 0.0F, 0, 2, R.color.color_fff7f1);

            mHolder.exchangeBtn.setVisibility(View.GONE);
            mHolder.exchangeLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.receiveBtn.setVisibility(View.GONE);
            mHolder.receiveLine.setVisibility(View.GONE);
        } else if (item.getExchange_prize_status() == 3) {
            mHolder.statusTv.setText("待收货");
            mHolder.hintTv.setText("点击查看物流，可查看当前奖品物流状态");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_0095ff));
            mHolder.hintTv.setTextColor(ActivityUtils.getColor(R.color.color_20a2ff));
            ViewBackgroundUtils.setRoundBackground(mHolder.hintTv, 0.0F, 0, 2, R.color.color_f0f9ff);

            mHolder.exchangeBtn.setVisibility(View.GONE);
            mHolder.exchangeLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsLine.setVisibility(View.VISIBLE);
            mHolder.receiveBtn.setVisibility(View.VISIBLE);
            mHolder.receiveLine.setVisibility(View.VISIBLE);
        } else if (item.getExchange_prize_status() == 10) {
            mHolder.statusTv.setText("已完成");
            mHolder.hintTv.setText("奖品你已签收");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_00c785));
            mHolder.hintTv.setTextColor(ActivityUtils.getColor(R.color.color_0bb87e));
            ViewBackgroundUtils.setRoundBackground(mHolder.hintTv, 0.0F, 0, 2, R.color.color_f1fffb);

            mHolder.exchangeBtn.setVisibility(View.GONE);
            mHolder.exchangeLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.receiveBtn.setVisibility(View.GONE);
            mHolder.receiveLine.setVisibility(View.GONE);
        } else if (item.getExchange_prize_status() == 9) {
            mHolder.statusTv.setText("已失效");
            mHolder.hintTv.setText("超时未兑奖，奖品已失效");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_8d8d8d));
            mHolder.hintTv.setTextColor(ActivityUtils.getColor(R.color.color_848484));
            ViewBackgroundUtils.setRoundBackground(mHolder.hintTv, 0.0F, 0, 2, R.color.color_f6f6f6);

            mHolder.exchangeBtn.setVisibility(View.GONE);
            mHolder.exchangeLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.receiveBtn.setVisibility(View.GONE);
            mHolder.receiveLine.setVisibility(View.GONE);
        }

        // Every handler receives the record itself rather than its position.
        ViewClickUtils.setOnClick(mHolder.prizeRoot, listener, item);
        ViewClickUtils.setOnClick(mHolder.exchangeBtn, listener, item);
        ViewClickUtils.setOnClick(mHolder.logisticsBtn, listener, item);
        ViewClickUtils.setOnClick(mHolder.receiveBtn, listener, item);
        ViewClickUtils.setOnClick(mHolder.contactBtn, listener, item);

    }

    @Override
    public int getDataCount() {
        // Null and empty both count as no data rows.
        if (prizes != null && prizes.size() > 0) {
            return prizes.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeUserViewHolder(inflater.inflate(R.layout.item_prize_manager_user, parent, false));
    }

    public void setList(List<PrizeManager> list, boolean refresh, boolean showHeader, boolean showFooter,
                        boolean showLoading) {
        // Base state first, then the local list, then a full redraw; the last setData argument is
        // always 0 here.
        super.setData(list, showHeader, showFooter, showLoading, 0);
        this.prizes = list;
        notifyDataSetChanged();
    }

    /**
     * Holds one card's views; each action button has a divider view found by a matching id prefix.
     */
    public static class PrizeUserViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout prizeRoot;
        TextView orderNumberTv;
        TextView statusTv;
        TextView hintTv;

        TextView timeTv;
        ImageView coverImg;
        TextView codeTv;
        TextView contentTv;
        TextView numTv;
        TextView exchangeBtn;
        TextView logisticsBtn;
        TextView receiveBtn;
        TextView contactBtn;
        View exchangeLine;
        View logisticsLine;
        View receiveLine;

        public PrizeUserViewHolder(View view) {
            super(view);
            prizeRoot = view.findViewById(R.id.prize_m_rl);
            orderNumberTv = view.findViewById(R.id.prize_num_tv);
            statusTv = view.findViewById(R.id.prize_status_tv);
            hintTv = view.findViewById(R.id.hint_tv);

            timeTv = view.findViewById(R.id.time_tv);
            coverImg = view.findViewById(R.id.iv);
            codeTv = view.findViewById(R.id.code_tv);
            contentTv = view.findViewById(R.id.content_tv);
            numTv = view.findViewById(R.id.num_tv);
            exchangeBtn = view.findViewById(R.id.dj_tv);
            logisticsBtn = view.findViewById(R.id.wl_tv);
            receiveBtn = view.findViewById(R.id.sh_tv);
            contactBtn = view.findViewById(R.id.lx_tv);
            exchangeLine = view.findViewById(R.id.dj_line);
            logisticsLine = view.findViewById(R.id.wl_line);
            receiveLine = view.findViewById(R.id.sh_line);
        }
    }

}

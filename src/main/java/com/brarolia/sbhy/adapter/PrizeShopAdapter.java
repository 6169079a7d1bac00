/*
 * Binds prize records as cards inside a HeaderFooterAdapter, showing order number, cover, grade
 * label, draw time, winner id and nickname, and quantity. exchange_prize_status picks the status
 * text, the hint, and which action buttons are visible along with their divider lines. The contact
 * button stays visible in every handled status. setList hands the list to the base class and keeps
 * its own reference, and each bind reads that list by data index. The card root and all four
 * buttons pass the whole PrizeManager to one shared listener.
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

public class PrizeShopAdapter extends HeaderFooterAdapter<PrizeManager> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<PrizeManager> prizes;
    private ItemClickListener listener;

    public PrizeShopAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int index) {
        PrizeShopViewHolder mHolder = (PrizeShopViewHolder) holder;
        PrizeManager item = prizes.get(index);

        // Applied on every bind, with the same hint background for every status.
        ViewBackgroundUtils.setRoundBackground(mHolder.hintTv, 0.0F, 0, 2, R.color.color_fff7f1);
        mHolder.orderNumberTv.setText(item.getOrder_number());
        ImageLoader.getInstance().loadRoundImage(mHolder.coverImg, item.getCover_img(), 0, 4);
        // Grades 1 to 3 get a prize-level prefix; any other grade leaves whatever text the
        // recycled view already holds.
        if (item.getPrize_grade() == 1) {
            mHolder.contentTv.setText("一等奖:" + item.getPrize_name());
        } else if (item.getPrize_grade() == 2) {
            mHolder.contentTv.setText("二等奖:" + item.getPrize_name());
        } else if (item.getPrize_grade() == 3) {
            mHolder.contentTv.setText("三等奖:" + item.getPrize_name());
        }
        mHolder.timeTv.setText("开奖时间: " + item.getDraw_time());
        mHolder.codeTv.setText("中奖人: " + item.getUser_id() + " " + item.getUser_nickname());
        // Quantity shows as x followed by the number, e.g. x2.
        mHolder.numTv.setText("x" + item.getPrize_number());

        // Only statuses 0, 2, 3, 9 and 10 are handled; any other value skips every branch, so
        // status text, hint and buttons keep what this holder last showed. Status 0 leaves only
        // the contact button.
        if (item.getExchange_prize_status() == 0) {
            mHolder.statusTv.setText("待兑奖");
            mHolder.hintTv.setText("点击联系中奖人，提醒中奖人填写收货地址进行兑奖");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_ed5849));

            // Each button is shown or hidden together with its divider line, so the dividers match
            // the visible buttons.
            mHolder.deliverBtn.setVisibility(View.GONE);
            mHolder.deliverLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.modifyBtn.setVisibility(View.GONE);
            mHolder.modifyLine.setVisibility(View.GONE);
        } else if (item.getExchange_prize_status() == 2) {
            mHolder.statusTv.setText("待发货");
            mHolder.hintTv.setText("中奖人已兑奖，请及时寄出奖品");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_ed5849));

            mHolder.deliverBtn.setVisibility(View.VISIBLE);
            mHolder.deliverLine.setVisibility(View.VISIBLE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.modifyBtn.setVisibility(View.GONE);
            mHolder.modifyLine.setVisibility(View.GONE);
        } else if (item.getExchange_prize_status() == 3) {
            mHolder.statusTv.setText("待收货");
            mHolder.hintTv.setText("奖品已寄出，等待签收");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_ed5849));

            mHolder.deliverBtn.setVisibility(View.GONE);
            mHolder.deliverLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsLine.setVisibility(View.VISIBLE);
            mHolder.modifyBtn.setVisibility(View.VISIBLE);
            mHolder.modifyLine.setVisibility(View.VISIBLE);
        } else if (item.getExchange_prize_status() == 10) {
            mHolder.statusTv.setText("已完成");
            mHolder.hintTv.setText("奖品已签收");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_ed5849));

            mHolder.deliverBtn.setVisibility(View.GONE);
            mHolder.deliverLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.modifyBtn.setVisibility(View.GONE);
            mHolder.modifyLine.setVisibility(View.GONE);
        } else if (item.getExchange_prize_status() == 9) {
            mHolder.statusTv.setText("已失效");
            mHolder.hintTv.setText("中奖人超时未兑奖，奖品已失效");
            mHolder.statusTv.setTextColor(ActivityUtils.getColor(R.color.color_8d8d8d));

            mHolder.deliverBtn.setVisibility(View.GONE);
            mHolder.deliverLine.setVisibility(View.GONE);
            mHolder.contactBtn.setVisibility(View.VISIBLE);
            mHolder.logisticsBtn.setVisibility(View.GONE);
            mHolder.logisticsLine.setVisibility(View.GONE);
            mHolder.modifyBtn.setVisibility(View.GONE);
            mHolder.modifyLine.setVisibility(View.GONE);
        }

        // Every handler receives the record itself rather than its position.
        ViewClickUtils.setOnClick(mHolder.prizeRoot, listener, item);
        ViewClickUtils.setOnClick(mHolder.deliverBtn, listener, item);
        ViewClickUtils.setOnClick(mHolder.logisticsBtn, listener, item);
        ViewClickUtils.setOnClick(mHolder.modifyBtn, listener, item);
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
        return new PrizeShopViewHolder(inflater.inflate(R.layout.item_prize_manager_shop, parent, false));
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
    public static class PrizeShopViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout prizeRoot;
        TextView orderNumberTv;
        TextView statusTv;
        TextView hintTv;

        TextView timeTv;
        ImageView coverImg;
        TextView codeTv;
        TextView contentTv;
        TextView numTv;
        TextView deliverBtn;
        TextView logisticsBtn;
        TextView modifyBtn;
        TextView contactBtn;
        View deliverLine;
        View logisticsLine;
        View modifyLine;

        public PrizeShopViewHolder(View view) {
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
            deliverBtn = view.findViewById(R.id.fh_tv);
            logisticsBtn = view.findViewById(R.id.wl_tv);
            modifyBtn = view.findViewById(R.id.xg_tv);
            contactBtn = view.findViewById(R.id.lx_tv);
            deliverLine = view.findViewById(R.id.fh_line);
            logisticsLine = view.findViewById(R.id.wl_line);
            modifyLine = view.findViewById(R.id.xg_line);
        }
    }

}

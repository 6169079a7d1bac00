/*
 * Shows Prize records as rows on top of HeaderFooterAdapter and also acts as a countdown end
 * listener. setPrizes hands the list and its empty, no-more-data and running flags to the base
 * class, keeps its own reference for getDataCount and bindItemViewHolder, and redraws. Each row
 * gets a rounded cover image, the prize name after a 一等奖 (first prize) prefix, a rounded white
 * background, and a click hook given the listener and its Prize.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

import cn.iwgang.countdownview.CountdownView;

public class OldPrizeAdapter extends HeaderFooterAdapter<Prize> implements CountdownView.OnCountdownEndListener {
    /**
     * Null until setPrizes runs, and getDataCount then reports zero rows.
     */
    private List<Prize> prizes;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;


    public OldPrizeAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 倒计时结束回调
     * @param countdownView
     */
    @Override
    public void onEnd(CountdownView countdownView) {
        // Posts event code 257 with an empty string on the default RxBus. Subscribers to that code
        // react whenever a countdown that has this adapter as its end listener finishes, whichever
        // row it sits in.
        RxBus.getDefault().post(257, "");
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is used directly as an index into prizes, the same list getDataCount counts.
        OldPrizeViewHolder myGoodViewHolder = (OldPrizeViewHolder) holder;
        Prize prize = prizes.get(position);
        ImageLoader.getInstance().loadRoundImage(myGoodViewHolder.coverView, prize.getCover_img(), 0, 6);
        // The prefix is fixed, so every row is labelled first prize whatever the Prize holds.
        myGoodViewHolder.titleView.setText("一等奖:" + prize.getPrize_name());
        ViewBackgroundUtils.setRoundBackground(myGoodViewHolder.rootLayout, 0.0f, 0, 8, R.color.color_ffffff);

        ViewClickUtils.setOnClick(myGoodViewHolder.rootLayout, listener, prize);
    }


    @Override
    public int getDataCount() {
        // Null and empty lists both count as zero data rows.
        if (prizes != null && prizes.size() > 0) {
            return prizes.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new OldPrizeViewHolder(inflater.inflate(R.layout.item_user_prize_old, parent, false));
    }



    public void setPrizes(List<Prize> prizes, boolean isRes, boolean isEmpty, boolean isNoMoreData, boolean running) {
        // The base class receives the list and flags before the local reference is replaced, so
        // both agree when notifyDataSetChanged redraws.
        super.setData(prizes, isEmpty, isNoMoreData, running, 0);
        this.prizes = prizes;
        notifyDataSetChanged();
    }


    /**
     * Caches the child views of one item_user_prize_old row.
     */
    public static class OldPrizeViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView nameView;
        RelativeLayout rootLayout;
        public OldPrizeViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.prize_rl);
            coverView = itemView.findViewById(R.id.prize_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

}

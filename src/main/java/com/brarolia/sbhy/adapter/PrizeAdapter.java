/*
 * Binds winning-prize entries into rows under HeaderFooterAdapter, supplying the data-row hooks
 * createItemViewHolder, bindItemViewHolder and getDataCount. setPrizes hands the list to the base
 * class's setData and also keeps the same reference locally, because binding and counting read the
 * local field.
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
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

// 中奖动态
public class PrizeAdapter extends HeaderFooterAdapter<Prize> {

    private final Context context2;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    /**
     * The same list object given to super.setData; it stays null until setPrizes is first called.
     */
    private List<Prize> prizes;

    public PrizeAdapter(Context context2, ItemClickListener listener) {
        super(context2);
        this.context2 = context2;
        this.listener = listener;
        inflater = LayoutInflater.from(context2);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int data) {

        // data is used directly as an index into prizes, so the caller must pass a position
        // counted among data rows only.
        Prize prize = prizes.get(data);

        PrizeViewHolder viewHolder = (PrizeViewHolder) holder;

        ImageLoader.getInstance().loadRoundImage(viewHolder.cover, prize.getCover_img(), 0, 4);
        viewHolder.nickname.setText(prize.getNickname());
        // The "一等奖: " prefix is fixed text, so every row reads as a first prize whatever the
        // prize; a prize name "X" shows as "一等奖: X".
        viewHolder.prizeName.setText("一等奖: " + prize.getPrize_name());

        ViewClickUtils.setOnClick(viewHolder.root, listener, prize);
    }

    @Override
    public int getDataCount() {
        // A null or empty list gives zero data rows.
        if (prizes != null && prizes.size() > 0) {
            return prizes.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeViewHolder(inflater.inflate(R.layout.item_hit_prize_all, parent, false));
    }

    protected static class PrizeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView cover;
        TextView nickname;
        TextView prizeName;

        public PrizeViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.rl);
            cover = (ImageView) view.findViewById(R.id.head_iv);
            nickname = (TextView) view.findViewById(R.id.name_tv);
            prizeName = (TextView) view.findViewById(R.id.title_tv);
        }
    }

    public void setPrizes(List<Prize> prizes, boolean refresh, boolean removeCannotClick, boolean removeNeedApprove, boolean isBusinessCenter) {
        // Forwards the three filter flags and a trailing 0 to the base adapter, then stores the
        // list and redraws.
        super.setData(prizes, removeCannotClick, removeNeedApprove, isBusinessCenter, 0);
        this.prizes = prizes;
        notifyDataSetChanged();
    }
}

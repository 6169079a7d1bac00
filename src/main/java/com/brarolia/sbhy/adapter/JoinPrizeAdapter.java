/*
 * Shows Prize entries as rows with a rounded cover image, a nickname and a title line made of the
 * first-prize label followed by the prize name. The list given to setData goes to the base
 * header/footer adapter and is kept by reference for binding. Each row's root layout sends its
 * Prize to the ItemClickListener on tap.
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

public class JoinPrizeAdapter extends HeaderFooterAdapter<Prize> {

    private List<Prize> prizes;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;

    public JoinPrizeAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes prizes directly, so it must lie within 0 to getDataCount() - 1.
        Prize item = prizes.get(position);
        JoinPrizeViewHolder itemHolder = (JoinPrizeViewHolder) holder;
        ImageLoader.getInstance().loadRoundImage(itemHolder.headImage, item.getCover_img(), 0, 4);
        itemHolder.nameText.setText(item.getNickname());
        // Every row gets the same fixed label whatever the prize itself is. A null name shows as
        // the text "null" through string concatenation.
        itemHolder.titleText.setText("一等奖: "+item.getPrize_name());

        // The handler is set again on every bind, so a recycled row reports its current Prize.
        ViewClickUtils.setOnClick(itemHolder.rootLayout, listener, item);
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return prizes == null || prizes.size() <= 0 ? 0 : prizes.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new JoinPrizeViewHolder(inflater.inflate(R.layout.item_join_prize_all,
                parent, false));
    }

    /**
     * Keeps the caller's list by reference after the base class has it, then redraws every row.
     */
    public void setData(List<Prize> prizes, boolean dataChanged, boolean loading, boolean hasMore, boolean loadMore) {
        super.setData(prizes, loading, hasMore, loadMore, 0);
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    protected static class JoinPrizeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        TextView nameText;
        TextView titleText;

        public JoinPrizeViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }
}

/*
 * Lists users who viewed or joined a prize entry. Each row shows an avatar, a masked nickname and
 * a time line whose suffix depends on the viewMode fixed at construction. setData passes the list
 * to the base header/footer adapter, keeps the same reference for binding and redraws every row.
 * This adapter sets no click handling on its rows.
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
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;

import java.util.List;

public class SeeAndJoinPrizeAdapter extends HeaderFooterAdapter<Prize> {

    private List<Prize> prizes;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;
    int viewMode;//1浏览 其他参与

    public SeeAndJoinPrizeAdapter(Context context, ItemClickListener listener, int viewMode) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.viewMode = viewMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes prizes directly, so it must lie within 0 to getDataCount() - 1.
        Prize item = prizes.get(position);
        SeeAndJoinViewHolder itemHolder = (SeeAndJoinViewHolder) holder;
        ImageLoader.getInstance().loadImage(itemHolder.headImage, item.getHead_img(), 0);
        String nickname = item.getNickname();
        // A name of two or more characters is cut to its first character plus "**", so "Alice"
        // shows as "A**". A one-character or empty name is shown unchanged, and a null name goes
        // to setText as is.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 1) {
            nickname = nickname.substring(0, 1) + "**";
        }
        itemHolder.nameText.setText(nickname);

        // Only a viewMode of 1 selects the viewed suffix; every other value, 0 included, selects
        // the joined suffix. getTime_tran() comes first in both cases.
        if (viewMode == 1) {
            itemHolder.timeText.setText(item.getTime_tran() + "，浏览了该抽奖");
        } else {
            itemHolder.timeText.setText(item.getTime_tran() + "，参与了该抽奖");
        }

    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return prizes == null || prizes.size() <= 0 ? 0 : prizes.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new SeeAndJoinViewHolder(inflater.inflate(R.layout.item_see_and_join_prize,
                parent, false));
    }

    /**
     * Keeps the caller's list by reference after handing it to the base class, then redraws all
     * rows.
     */
    public void setData(List<Prize> prizes, boolean dataChanged, boolean loading, boolean hasMore, boolean loadMore) {
        super.setData(prizes, loading, hasMore, loadMore, 0);
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    protected static class SeeAndJoinViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        TextView nameText;
        TextView timeText;

        public SeeAndJoinViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
        }
    }
}

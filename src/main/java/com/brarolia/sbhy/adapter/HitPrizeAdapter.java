/*
 * Fills a HeaderFooterAdapter with winner rows, each showing a round avatar and a masked nickname.
 * setHitList passes the list to the base class's setData along with the footer and animation
 * flags. It also keeps its own reference for binding and forces a full refresh. The base class
 * asks getDataCount for the number of data rows and calls createItemViewHolder and
 * bindItemViewHolder for them. Both the count and the binding therefore read the list last given
 * to setHitList.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;

import java.util.List;

public class HitPrizeAdapter extends HeaderFooterAdapter<Prize> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Prize> prizes;
    private ItemClickListener clickListener;

    public HitPrizeAdapter(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.clickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Prize prize = prizes.get(position);
        HitPrizeHolder hitPrizeHolder = (HitPrizeHolder) holder;
        ImageLoader.getInstance().loadCircleImage(hitPrizeHolder.headView, prize.getHead_img(), 0);
        String nickname = prize.getNickname();
        // Only the first character survives: "Alice" becomes "A**". A one-character name, an empty
        // string or null is shown as it is.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 1) {
            nickname = nickname.substring(0, 1) + "**";
        }
        hitPrizeHolder.nameView.setText(nickname);
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        if (prizes != null && prizes.size() > 0) {
            return prizes.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup) {
        HitPrizeHolder hitPrizeHolder = new HitPrizeHolder(inflater.inflate(R.layout.item_hit_prize, viewGroup, false));
        return hitPrizeHolder;
    }

    public void setHitList(List<Prize> prizes, boolean hasFooter, boolean requestFooter, boolean incomplete, boolean itemAnimation) {
        // The base class receives the list before this field is set, and notifyDataSetChanged runs
        // last so the rebind sees both.
        super.setData(prizes, requestFooter, incomplete, itemAnimation, 0);
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    protected static class HitPrizeHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView headView;
        TextView nameView;
        public HitPrizeHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl);
            headView = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }
}

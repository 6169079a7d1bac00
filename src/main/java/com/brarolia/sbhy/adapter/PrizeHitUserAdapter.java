/*
 * Shows each Prize record as a row with its head image drawn as a circle and its nickname masked.
 * setPrizes replaces the list and redraws everything. getItemCount reports zero rows for a null or
 * empty list, so binding runs only once data is set. The listener is stored but no click is wired
 * in bind.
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
import com.brarolia.sbhy.util.ImageLoader;

import java.util.List;

public class PrizeHitUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setPrizes, and held by reference.
     */
    private List<Prize> prizes;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private Context context;


    public PrizeHitUserAdapter(Context context,  ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (prizes != null && prizes.size() > 0) {
            return prizes.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrizeHitUserViewHolder holder1 = (PrizeHitUserViewHolder) holder;
        Prize prize = prizes.get(position);

        // The head image is reloaded into the circular view on every bind, so each recycled row
        // shows the image for its current position.
        ImageLoader.getInstance().loadCircleImage(holder1.headView, prize.getHead_img(),0);
        String nickname = prize.getNickname();
        // 昵称只显示首字
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 1) {
            nickname = nickname.substring(0, 1) + "**";
        }
        holder1.nameView.setText(nickname);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_prize_hit_user_d, parent, false);
        PrizeHitUserViewHolder prizeHitViewHolder = new PrizeHitUserViewHolder(view);
        return prizeHitViewHolder;
    }

    /**
     * 列表项对应的ViewHolder
     */
    protected static class PrizeHitUserViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        RelativeLayout rootLayout;
        TextView nameView;

        public PrizeHitUserViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_iv);
            rootLayout = itemView.findViewById(R.id.rl);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }
}

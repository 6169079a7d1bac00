/*
 * Shows each Prize as a code tile whose look depends on its type. Types 1 and 2 show the code
 * beside a type label on split left and right backgrounds; any other type hides both parts and
 * uses one whole-tile background instead. setPrizes replaces the list and rebinds every tile, and
 * each tile reports its Prize to the ItemClickListener when tapped.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeCodeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ItemClickListener itemClickListener;

    private final LayoutInflater inflater;
    private List<Prize> prizes;
    int index;


    public PrizeCodeDetailAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (prizes == null || prizes.size() <= 0) {
            return 0;
        }
        return prizes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds PrizeCodeDetailViewHolder.
        PrizeCodeDetailViewHolder prizeCodeViewHolder = (PrizeCodeDetailViewHolder) holder;
        int i = position;

        Prize prize = prizes.get(i);
        // Each branch sets visibility and backgrounds explicitly because a recycled holder may
        // come from a tile of another type. If a type 3 tile hid codeLayout and set the whole-tile
        // background, a later type 1 bind must show both parts again and clear that background
        // with resource 0.
        if (prize.getType() == 1) {
            prizeCodeViewHolder.codeText.setText(prize.getCode());
            // The label's width cap differs per type: 2 ems for the four-character joining label,
            // 3 ems for the five-character video label.
            prizeCodeViewHolder.typeText.setMaxEms(2);
            prizeCodeViewHolder.codeLayout.setVisibility(View.VISIBLE);
            prizeCodeViewHolder.typeLayout.setVisibility(View.VISIBLE);
            prizeCodeViewHolder.typeText.setText("参与获得");
            prizeCodeViewHolder.codeDetailLayout.setBackgroundResource(0);
            prizeCodeViewHolder.codeLayout.setBackgroundResource(R.mipmap.cjm_bg_rgt);
            prizeCodeViewHolder.typeLayout.setBackgroundResource(R.mipmap.cjm_bg_lf);
        } else if (prize.getType() == 2) {
            prizeCodeViewHolder.codeText.setText(prize.getCode());
            prizeCodeViewHolder.typeText.setMaxEms(3);
            prizeCodeViewHolder.typeText.setText("看视频获得");
            prizeCodeViewHolder.codeLayout.setVisibility(View.VISIBLE);
            prizeCodeViewHolder.typeLayout.setVisibility(View.VISIBLE);
            prizeCodeViewHolder.codeDetailLayout.setBackgroundResource(0);
            prizeCodeViewHolder.codeLayout.setBackgroundResource(R.mipmap.cjm_bg_rgt);
            prizeCodeViewHolder.typeLayout.setBackgroundResource(R.mipmap.cjm_bg_lf);
        } else {
            // Code and label text are left as they were, but both views are hidden, so stale text
            // is never visible.
            prizeCodeViewHolder.codeLayout.setVisibility(View.GONE);
            prizeCodeViewHolder.typeLayout.setVisibility(View.GONE);
            prizeCodeViewHolder.codeDetailLayout.setBackgroundResource(R.mipmap.cjm_bg_d_2);
        }

        // Tiles of every type, including the whole-background style, report their Prize on tap.
        ViewClickUtils.setOnClick(prizeCodeViewHolder.codeDetailLayout, itemClickListener, prize);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        // attachToRoot is false because RecyclerView adds the tile itself.
        PrizeCodeDetailViewHolder holder = new PrizeCodeDetailViewHolder(inflater.inflate(R.layout.item_prize_code_d, viewGroup, false));

        return holder;
    }

    protected static class PrizeCodeDetailViewHolder extends RecyclerView.ViewHolder {
        TextView codeText;
        TextView typeText;
        RelativeLayout codeLayout;
        RelativeLayout typeLayout;
        LinearLayout codeDetailLayout;

        public PrizeCodeDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            codeText = (TextView) itemView.findViewById(R.id.code_tv);
            typeText = (TextView) itemView.findViewById(R.id.type_tv);
            codeLayout = (RelativeLayout) itemView.findViewById(R.id.code_rl);
            typeLayout = (RelativeLayout) itemView.findViewById(R.id.type_rl);
            codeDetailLayout = (LinearLayout) itemView.findViewById(R.id.code_rl_d);
        }
    }
}

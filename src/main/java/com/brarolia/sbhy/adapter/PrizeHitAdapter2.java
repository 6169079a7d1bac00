/*
 * Lists prize entries of type HitPrizeBean.IsPrizeBean in a plain RecyclerView adapter, with no
 * header or footer handling. setPrizes swaps the list and redraws every row, and getItemCount
 * treats a null or empty list as no rows. Each bind writes a grade heading from the grade string,
 * then the prize name and draw code, a rounded background and the cover image. The listener is
 * stored but no click is wired in bind.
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
import com.brarolia.sbhy.bean.HitPrizeBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;

import java.util.List;

public class PrizeHitAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and null until setPrizes. Changes a caller makes to the list show up only
     * after a later redraw.
     */
    private List<HitPrizeBean.IsPrizeBean> prizes;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private Context context;


    public PrizeHitAdapter2(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws all rows, with no per-item change notice.
     */
    public void setPrizes(List<HitPrizeBean.IsPrizeBean> prizes) {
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
        PrizeHitViewHolder holder1 = (PrizeHitViewHolder) holder;
        HitPrizeBean.IsPrizeBean prize = prizes.get(position);
        // Grade strings "1", "2" and "3" map to 一等奖, 二等奖 and 三等奖 (first, second, third prize). For
        // example, grade "2" with name Cup gives "二等奖: Cup". Any other grade sets no text here, so
        // the view keeps what it last showed.
        if (TextUtils.equals(prize.getPrize_grade(), "1")) {
            holder1.gradeView.setText("一等奖: " + prize.getPrize_name());
        } else if (TextUtils.equals(prize.getPrize_grade(), "2")) {
            holder1.gradeView.setText("二等奖: " + prize.getPrize_name());
        } else if (TextUtils.equals(prize.getPrize_grade(), "3")) {
            holder1.gradeView.setText("三等奖: " + prize.getPrize_name());
        }


            // Name and draw code are written for every grade, outside the grade branch.
            holder1.nameView.setText("奖品: " + prize.getPrize_name());
            holder1.codeView.setText("抽奖码:" + prize.getCode());
            // The background is reapplied on each bind because holders are recycled between
            // positions.
            ViewBackgroundUtils.setRoundBackground(holder1.rootLayout, 1.0f, R.color.color_ed5849, 6, 0);

        ImageLoader.getInstance().loadImage(holder1.coverView, prize.getCover_img(), 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_prize_hit_d, parent, false);
        PrizeHitViewHolder prizeHitViewHolder = new PrizeHitViewHolder(view);
        return prizeHitViewHolder;
    }

    /**
     * 列表项对应的ViewHolder
     */
    protected static class PrizeHitViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView coverView;
        TextView gradeView;
        TextView nameView;
        TextView codeView;

        public PrizeHitViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv);
            rootLayout = itemView.findViewById(R.id.rl);
            gradeView = itemView.findViewById(R.id.title_tv);
            nameView = itemView.findViewById(R.id.title2_tv);
            codeView = itemView.findViewById(R.id.code_tv);
        }
    }
}

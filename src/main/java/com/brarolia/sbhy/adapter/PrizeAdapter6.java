/*
 * Renders prize cards inside a HeaderFooterAdapter. Each card shows a grade-prefixed name, a
 * quantity, a cover image sized from the screen width and how the prize is claimed. setPrizes
 * hands the list to the base class's setData, keeps its own reference for getDataCount and
 * bindItemViewHolder, and forces a full refresh. A tap anywhere on a card's container is reported
 * to the ItemClickListener with the Prize itself as the payload.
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
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeAdapter6 extends HeaderFooterAdapter<Prize> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Prize> prizes;
    private ItemClickListener clickListener;

    public PrizeAdapter6(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.clickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Prize prize = prizes.get(position);
        PrizeHolder prizeHolder = (PrizeHolder) holder;
        //奖品的名称
        if (prize.getPrize_grade() == 1) {
            // Grades 1, 2 and 3 get the first-, second- and third-prize labels before the name;
            // any other grade sets no text in this bind.
            prizeHolder.nameView.setText("一等奖:" + prize.getPrize_name());
        } else if (prize.getPrize_grade() == 2) {
            prizeHolder.nameView.setText("二等奖:" + prize.getPrize_name());
        } else if (prize.getPrize_grade() == 3) {
            prizeHolder.nameView.setText("三等奖:" + prize.getPrize_name());
        }
        //奖品的数量
        prizeHolder.numberView.setText("x" + prize.getPrize_number() + "份");
        //调整封面图片的比例
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) prizeHolder.coverView.getLayoutParams();
        // The cover height is half of the screen width minus 30dp. With a 1080-pixel screen and
        // dp2px(30) at 90, that is (1080 - 90) / 2 = 495 pixels. The existing params object is
        // edited and set back so the view lays out again with the new height.
        relativeParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F)) / 2;
        prizeHolder.coverView.setLayoutParams(relativeParams);
        //奖品的封面图片
        ImageLoader.getInstance().loadImage(prizeHolder.coverView, prize.getCover_img(), 0);
        //类型
        prizeHolder.typeView.setText(prize.getCollar_prize() == 1 ? "快递邮寄领奖" : "联系发起人领奖");
        ViewClickUtils.setOnClick(prizeHolder.container, clickListener, prize);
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
        PrizeHolder prizeHolder = new PrizeHolder(inflater.inflate(R.layout.item_publish_prize, viewGroup, false));
        return prizeHolder;
    }

    public void setPrizes(List<Prize> prizes, boolean hasFooter, boolean requestFooter, boolean incomplete, boolean itemAnimation) {
        // The list goes to the base class first and to this field second, and the refresh comes
        // last so both are in place when rows rebind.
        super.setData(prizes, requestFooter, incomplete, itemAnimation, 0);
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    protected static class PrizeHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameView;//奖品名称
        TextView numberView;//奖品份数
        ImageView coverView;//封面图片
        TextView typeView;//领奖方式

        public PrizeHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.caogao_rl);
            coverView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.content_tv);
            numberView = itemView.findViewById(R.id.num_tv);
            typeView = itemView.findViewById(R.id.type_tv);
        }
    }
}

/*
 * Binds a list of Prize items into RecyclerView rows inflated from item_user_prize_new. Each row
 * gets the prize image, the winner's avatar and name, the prize title and the quantity, and clicks
 * on four of its views go to one ItemClickListener with the Prize. setPrizes must be called before
 * rows are bound, since bindItemViewHolder and getDataCount read the list it stores. As a
 * countdown end listener, it posts a bus event rather than touching any row.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/*****************
 *
 * 一等奖列表展示
 *
 */
public class PrizeAdapter3 extends HeaderFooterAdapter<Prize> implements CountdownView.OnCountdownEndListener {

    private final Context context;
    private final LayoutInflater inflater;

    private ItemClickListener listener;

    /**
     * Same reference passed to the superclass in setPrizes; null before the first call.
     */
    private List<Prize> prizes;

    public PrizeAdapter3(Context context, ItemClickListener listener) {
        super(context);
        this.context=context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Title and quantity are built by string concatenation, so a null prize name prints as the
     * text null. The join button's left-to-right gradient, from color_fd6c79 to color_e72fcb, is
     * reapplied on each bind, and the root, join button, nickname and avatar all report the same
     * Prize on click.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrizeViewHolder userViewHolder = (PrizeViewHolder) holder;
        final Prize prize = prizes.get(position);
        ImageLoader.getInstance().loadRoundImage(userViewHolder.prizeImage, prize.getCover_img(),0,6);
        userViewHolder.nicknameText.setText(prize.getNickname());
        userViewHolder.titleText.setText("一等奖: "+ prize.getPrize_name());
        userViewHolder.numText.setText("数量: "+prize.getPrize_number());
        ImageLoader.getInstance().loadCircleImage(userViewHolder.headImage, prize.getHead_img(), 0);
        ViewBackgroundUtils.setGradientBackground(userViewHolder.joinText, 0, 0,35, 0, R.color.color_fd6c79, R.color.color_fd6c79, R.color.color_e72fcb, GradientDrawable.Orientation.LEFT_RIGHT);
        ViewClickUtils.setOnClick(userViewHolder.root,listener, prize);
        ViewClickUtils.setOnClick(userViewHolder.joinText,listener, prize);
        ViewClickUtils.setOnClick(userViewHolder.nicknameText,listener, prize);
        ViewClickUtils.setOnClick(userViewHolder.headImage,listener, prize);
    }

    /**
     * A null or empty list gives 0.
     */
    @Override
    public int getDataCount() {
        if(prizes!=null && prizes.size()>0){
            return prizes.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeViewHolder(inflater.inflate(R.layout.item_user_prize_new, parent, false));
    }

    /**
     * Passes the list to HeaderFooterAdapter.setData with the refresh, footer and release flags
     * plus a fixed 0, keeps the same reference for binding, and redraws every row.
     */
    public void setPrizes(List<Prize> users, boolean isZuiXin, boolean isRefresh, boolean isFooter, boolean isRelease) {
        super.setData(users, isRefresh, isFooter, isRelease, 0);
        this.prizes = users;
        notifyDataSetChanged();
    }

    /**
     * When a countdown reporting to this adapter finishes, posts code 257 with an empty payload on
     * the default RxBus; no row is updated here.
     */
    @Override
    public void onEnd(CountdownView cv) {
        RxBus.getDefault().post(257,"");
    }

    /**
     * View references for one prize row, looked up by id once per inflation.
     */
    public static class PrizeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView prizeImage;
        TextView titleText;
        ImageView headImage;
        TextView nicknameText;
        TextView joinText;
        TextView numText;
        public PrizeViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.prize_rl);
            prizeImage = (ImageView) itemView.findViewById(R.id.prize_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nicknameText = (TextView) itemView.findViewById(R.id.name_tv);
            joinText = (TextView) itemView.findViewById(R.id.join_tv);
            numText = (TextView) itemView.findViewById(R.id.num_tv);
        }
    }
}

/*
 * Lists prizes as cards with a cover image, a name and an optional check mark, on top of
 * HeaderFooterAdapter, which handles header and footer rows and paging state. The selectable flag,
 * fixed in the constructor, decides whether the check mark appears at all; when it does, its image
 * follows each Prize's isCheck value. setPrizes forwards paging flags to the base class and stores
 * the list for binding. The card, edit, delete and check views all send the same Prize to the
 * shared ItemClickListener.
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
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeGoodAdapter extends HeaderFooterAdapter<Prize> {
    private final Context context;
    private ItemClickListener itemClickListener;
    private final LayoutInflater inflater;
    private List<Prize> prizes;
    /**
     * Set only by the constructor, so switching between pick mode and plain mode needs a new
     * adapter.
     */
    boolean selectable = false;

    public PrizeGoodAdapter(Context context, ItemClickListener itemClickListener, boolean selectable) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.selectable = selectable;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        PrizeGoodViewHolder prizeGoodViewHolder = (PrizeGoodViewHolder) itemViewHolder;
        Prize prize = prizes.get(position);
        // The icon only mirrors prize.isCheck(); the adapter never toggles it, so after the flag
        // changes the row must be rebound, for example through setPrizes, to show the new icon.
        if (selectable) {
            prizeGoodViewHolder.checkImage.setVisibility(View.VISIBLE);
            if (prize.isCheck()) {
                prizeGoodViewHolder.checkImage.setImageResource(R.mipmap.red_check_p);
            } else {
                prizeGoodViewHolder.checkImage.setImageResource(R.mipmap.red_check_n);
            }
        } else {
            // GONE rather than INVISIBLE, so the missing check mark takes no space in the card.
            prizeGoodViewHolder.checkImage.setVisibility(View.GONE);
        }

        prizeGoodViewHolder.contentText.setText(prize.getPrize_name());

        ImageLoader.getInstance().loadImage(prizeGoodViewHolder.coverImage, prize.getCover_img(), 0);

        // All four targets are bound again on every bind, so a recycled holder reports the prize
        // it now shows; each of them passes the same Prize.
        ViewClickUtils.setOnClick(prizeGoodViewHolder.goodLayout, itemClickListener, prize);
        ViewClickUtils.setOnClick(prizeGoodViewHolder.editText, itemClickListener, prize);
        ViewClickUtils.setOnClick(prizeGoodViewHolder.deleteText, itemClickListener, prize);
        ViewClickUtils.setOnClick(prizeGoodViewHolder.checkImage, itemClickListener, prize);
    }

    @Override
    public int getDataCount() {

        // Null and empty both count as zero data rows.
        if (prizes == null || prizes.size() <= 0) {
            return 0;
        }
        return prizes.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
        PrizeGoodViewHolder holder = new PrizeGoodViewHolder(inflater.inflate(R.layout.item_prize_good, viewGroup, false));
        return holder;
    }

    public void setPrizes(List<Prize> data, boolean isMore, boolean hasMore, boolean isError, boolean isEmpty) {
        // Only hasMore, isError and isEmpty reach the base class, and the last argument is fixed
        // at 0.
        super.setData(data, hasMore, isError, isEmpty, 0);
        this.prizes = data;
        notifyDataSetChanged();
    }

    protected static class PrizeGoodViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView contentText;
        TextView editText;
        TextView deleteText;
        RelativeLayout goodLayout;
        ImageView checkImage;

        public PrizeGoodViewHolder(@NonNull View itemView) {
            super(itemView);
            goodLayout = (RelativeLayout) itemView.findViewById(R.id.good_rl);
            coverImage = (ImageView) itemView.findViewById(R.id.iv);
            checkImage = (ImageView) itemView.findViewById(R.id.check_iv);

            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            editText = (TextView) itemView.findViewById(R.id.edit_tv);
            deleteText = (TextView) itemView.findViewById(R.id.del_tv);

        }
    }
}

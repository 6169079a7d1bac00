/*
 * Lists prize codes on top of HeaderFooterAdapter, which handles header and footer rows and paging
 * state while this class supplies the item rows. setPrizes first hands the list and paging flags
 * to the base setData, then keeps the list for binding and refreshes. Each row shows the code and
 * a label chosen by prize type.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;

import java.util.List;

public class PrizeCodeAdapter extends HeaderFooterAdapter<Prize> {
    private final Context context;
    private ItemClickListener itemClickListener;

    private final LayoutInflater inflater;
    /**
     * The same list is passed to super.setData, but bindItemViewHolder and getDataCount read only
     * this field.
     */
    private List<Prize> prizes;


    public PrizeCodeAdapter(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        // position indexes prizes directly and must be below getDataCount.
        Prize prize = prizes.get(position);
        PrizeCodeViewHolder prizeCodeViewHolder = (PrizeCodeViewHolder) itemViewHolder;

        prizeCodeViewHolder.codeText.setText(prize.getCode());
        // Type 1 gets the "obtained by joining" label; every other type value, unknown ones
        // included, gets the "obtained by watching a video" label.
        if (prize.getType() == 1) {
            prizeCodeViewHolder.typeText.setText("参与获得");
        } else {
            prizeCodeViewHolder.typeText.setText("看视频获得");
        }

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
        PrizeCodeViewHolder holder = new PrizeCodeViewHolder(inflater.inflate(R.layout.item_prize_code, viewGroup, false));
        return holder;
    }

    public void setPrizes(List<Prize> data, boolean isMore, boolean hasMore, boolean isError, boolean isEmpty) {
        // Only hasMore, isError and isEmpty reach the base class, with the last argument fixed at
        // 0.
        super.setData(data, hasMore, isError, isEmpty, 0);

        this.prizes = data;
        notifyDataSetChanged();
    }

    protected static class PrizeCodeViewHolder extends RecyclerView.ViewHolder {
        TextView codeText;
        TextView typeText;

        public PrizeCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            codeText = (TextView) itemView.findViewById(R.id.code_tv);
            typeText = (TextView) itemView.findViewById(R.id.type_tv);
        }
    }
}

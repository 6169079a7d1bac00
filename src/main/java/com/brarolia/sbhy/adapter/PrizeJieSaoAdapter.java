/*
 * Lists PrizeJieSao records as RecyclerView rows on top of HeaderFooterAdapter, each row showing
 * only its title. setItems hands the list and load flags to the base class and keeps the reference
 * that bindItemViewHolder reads by data index. The see, copy, edit and delete views and the row
 * itself all send the same record to one ItemClickListener. The checkable flag and keyword are
 * held as adapter state, and setKeyword replaces the keyword and redraws every row.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.PrizeJieSao;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeJieSaoAdapter extends HeaderFooterAdapter<PrizeJieSao> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<PrizeJieSao> items;
    /**
     * Both fields are given at construction; keyword can later be replaced through setKeyword.
     */
    boolean checkable = false;
    String keyword;


    public PrizeJieSaoAdapter(Context context, ItemClickListener listener, boolean checkable, String keyword) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.checkable = checkable;
        this.keyword = keyword;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        PrizeJieSaoHolder hd = (PrizeJieSaoHolder) holder;
        PrizeJieSao item = items.get(itemIndex);

        hd.nameView.setText(item.getTitle());

        // All five targets share one listener and the same record, so the record alone does not
        // say which of the five was tapped.
        ViewClickUtils.setOnClick(hd.seeView,listener,item);
        ViewClickUtils.setOnClick(hd.copyView,listener,item);
        ViewClickUtils.setOnClick(hd.editView,listener,item);
        ViewClickUtils.setOnClick(hd.deleteView,listener,item);
        ViewClickUtils.setOnClick(hd.itemLayout,listener,item);
    }

    @Override
    public int getDataCount() {
        // Yields 0 before the first setItems call and for an empty list.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeJieSaoAdapter.PrizeJieSaoHolder(inflater.inflate(R.layout.item_prize_jiesao,parent, false));
    }
    /**
     * notifyDataSetChanged rebinds every row even though the item list itself is unchanged.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
        notifyDataSetChanged();
    }
    public void setItems(List<PrizeJieSao> items, boolean bFirst, boolean bEmpty, boolean bError, boolean bEnd) {
        // The base class gets the list and flags first; then the local reference is updated and
        // all rows are redrawn. bFirst is not forwarded.
        super.setData(items, bEmpty, bError, bEnd, 0);
        this.items = items;
        notifyDataSetChanged();
    }
    protected static class PrizeJieSaoHolder extends RecyclerView.ViewHolder {
        TextView seeView;
        TextView copyView;
        TextView nameView;
        TextView editView;
        TextView deleteView;
        RelativeLayout itemLayout;

        public PrizeJieSaoHolder(View itemView) {
            super(itemView);
            seeView = (TextView)itemView.findViewById(R.id.see_tv);
            copyView = (TextView)itemView.findViewById(R.id.copy_tv);
            nameView = (TextView)itemView.findViewById(R.id.name_tv);
            editView = (TextView)itemView.findViewById(R.id.edit_tv);
            deleteView = (TextView)itemView.findViewById(R.id.del_tv);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.jiesao_rl);
        }
    }
}

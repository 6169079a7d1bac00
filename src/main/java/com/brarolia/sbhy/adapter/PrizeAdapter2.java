/*
 * Shows a list of prizes in a RecyclerView whose header, footer and empty-state handling come from
 * HeaderFooterAdapter. Callers hand in the list through setPrizes, which passes it to the base
 * class and keeps its own reference for getDataCount and bindItemViewHolder to read. Rows are
 * inflated by createItemViewHolder. Each row shows a count, title, cover and delivery method, and
 * sends taps on the row, edit and delete views to one ItemClickListener together with that row's
 * Prize.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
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
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeAdapter2 extends HeaderFooterAdapter<Prize> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener clickListener;
    private List<Prize> prizes;
    /**
     * Read on every bind: true hides the edit area and both action texts, false shows them; the
     * constructor sets it.
     */
    boolean showActions=false;

    public PrizeAdapter2(Context context, ItemClickListener clickListener,boolean showActions) {
        super(context);
        this.context=context;
        this.clickListener=clickListener;
        this.showActions=showActions;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is used directly as an index into prizes, so it must be a data position, and
        // setPrizes must have run first or prizes is still null.
        final  Prize prize=prizes.get(position);
        PrizeViewHolder holder1=(PrizeViewHolder)holder;
        // when the flag is set, the edit and delete actions are hidden
        if(showActions){
            holder1.editLayout.setVisibility(View.GONE);
            holder1.deleteText.setVisibility(View.GONE);
            holder1.editText.setVisibility(View.GONE);
        }else {
            holder1.editLayout.setVisibility(View.VISIBLE);
            holder1.deleteText.setVisibility(View.VISIBLE);
            holder1.editText.setVisibility(View.VISIBLE);
        }

        // The count gets an x before the number and a unit after it, e.g. a prize number of 3
        // gives "x3份".
        holder1.numberText.setText("x"+prize.getPrize_number()+"份");
        holder1.titleText.setText("一等奖:"+prize.getPrize_name());
        ImageLoader.getInstance().loadRoundImage(holder1.coverImage,prize.getCover_img(),0,4);
        // Only a collar_prize value of 1 selects the mail-delivery label; 0, 2 or any other value
        // shows the contact-the-organizer label.
        holder1.typeText.setText("领奖方式："+(prize.getCollar_prize()==1?"快递邮寄":"联系发起人"));

        // All three views send the same Prize, so the listener has to tell row, delete and edit
        // apart by the View it receives.
        ViewClickUtils.setOnClick(holder1.layout,clickListener,prize);
        ViewClickUtils.setOnClick(holder1.deleteText,clickListener,prize);
        ViewClickUtils.setOnClick(holder1.editText,clickListener,prize);


    }

    @Override
    public int getDataCount() {
        // A null list and an empty list both report zero items.
        if(prizes!=null&&prizes.size()>0){
            return prizes.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeViewHolder(inflater.inflate(R.layout.item_prize_caogao,parent,false));
    }
    public void setPrizes(List<Prize> prizes,boolean hasNext,boolean isEmpty,boolean hasHeaderItems,boolean hasFooterItems){
        // The same list reference is kept here for binding, and notifyDataSetChanged then rebinds
        // every row.
        super.setData(prizes,isEmpty,hasHeaderItems,hasFooterItems,0);
        this.prizes=prizes;
        notifyDataSetChanged();
    }
    /**
     * Looks up the views of item_prize_caogao once per inflated row, so binding only sets their
     * content.
     */
    protected  static class PrizeViewHolder extends RecyclerView.ViewHolder{
        TextView typeText;
        TextView numberText;
        TextView titleText;
        TextView editText;
        TextView deleteText;
        RelativeLayout layout;
        RelativeLayout editLayout;
        ImageView coverImage;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            this.layout=itemView.findViewById(R.id.caogao_rl);
            this.coverImage=itemView.findViewById(R.id.iv);
            this.titleText=itemView.findViewById(R.id.content_tv);
            this.numberText=itemView.findViewById(R.id.num_tv);
            this.editText=itemView.findViewById(R.id.edit_tv);
            this.deleteText=itemView.findViewById(R.id.del_tv);
            this.typeText=itemView.findViewById(R.id.type_tv);
            this.editLayout=itemView.findViewById(R.id.edit_rl);
        }
    }


}

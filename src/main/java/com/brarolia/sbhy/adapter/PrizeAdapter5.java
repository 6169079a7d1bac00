/*
 * Shows prize-draw records as RecyclerView rows built on HeaderFooterAdapter, with
 * status-dependent action buttons, a draw-rule line and a coloured participant count. setItems
 * passes the list and load flags to the base class and keeps a reference that bindItemViewHolder
 * reads by data index. The row itself and each of its action views report to one ItemClickListener
 * with the bound Prize. The adapter also acts as a countdown-end listener that posts an event on
 * RxBus.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrizeAdapter5 extends HeaderFooterAdapter<Prize> implements CountdownView.OnCountdownEndListener {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * The same list instance given to setItems; it is null until the first call, which
     * getDataCount treats as empty.
     */
    private List<Prize> items;
    public PrizeAdapter5(Context context,ItemClickListener listener){
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        PrizeHolder hd = (PrizeHolder) holder;
        Prize item = items.get(itemIndex);
        // Status picks which action buttons and separator lines show. Status 1 shows close, see
        // and join but hides hit; status 2 hides close and shows see, join and hit; status 0 hides
        // all four. For any other status no visibility is set here, so the views keep whatever the
        // holder showed last.
        if (item.getStatus()==1){
            hd.closeView.setVisibility(View.VISIBLE);
            hd.closeLine.setVisibility(View.VISIBLE);
            hd.seeLine.setVisibility(View.VISIBLE);
            hd.seeView.setVisibility(View.VISIBLE);
            hd.joinLine.setVisibility(View.VISIBLE);
            hd.joinView.setVisibility(View.VISIBLE);
            hd.hitLine.setVisibility(View.GONE);
            hd.hitView.setVisibility(View.GONE);
        }else if (item.getStatus()==2){
            hd.closeView.setVisibility(View.GONE);
            hd.closeLine.setVisibility(View.GONE);
            hd.seeLine.setVisibility(View.VISIBLE);
            hd.seeView.setVisibility(View.VISIBLE);
            hd.joinLine.setVisibility(View.VISIBLE);
            hd.joinView.setVisibility(View.VISIBLE);
            hd.hitLine.setVisibility(View.VISIBLE);
            hd.hitView.setVisibility(View.VISIBLE);
        }else if(item.getStatus()==0){
            hd.closeView.setVisibility(View.GONE);
            hd.closeLine.setVisibility(View.GONE);
            hd.seeLine.setVisibility(View.GONE);
            hd.seeView.setVisibility(View.GONE);
            hd.joinLine.setVisibility(View.GONE);
            hd.joinView.setVisibility(View.GONE);
            hd.hitLine.setVisibility(View.GONE);
            hd.hitView.setVisibility(View.GONE);
        }
        // The cover is loaded through the ImageLoader singleton as a rounded image.
        ImageLoader.getInstance().loadRoundImage(hd.imageView, item.getCover_img(), 0, 4);
        // The prize name gets the first-prize label in front, and the count gets an x in front, so
        // a prize_number of 3 reads x3.
        hd.contentView.setText("一等奖:"+item.getPrize_name());
        hd.timeView.setText(item.getCreate_time());
        hd.countView.setText("x"+item.getPrize_number());

        // Draw type 1 is a timed draw: draw_time is parsed as year-month-day hour:minute:second
        // and shown as month-day hour:minute before the automatic-draw suffix. Any other type
        // shows the participant threshold instead, so a draw_count of 50 reads 满50人自动开奖.
        if (item.getDraw_type()==1){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
            Date date = null;
            // If draw_time does not match the pattern, parse throws, the stack trace is printed
            // and drawTypeView keeps whatever text it had before.
            try {
                date = simpleDateFormat.parse(item.getDraw_time());
                hd.drawTypeView.setText(simpleDateFormat2.format(date)+" 自动开奖");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            hd.drawTypeView.setText("满"+item.getDraw_count()+"人自动开奖");
        }
        // The fixed suffix 人已参与抽奖 is six characters long, and the length-6 offsets below depend on
        // that, so changing the suffix means changing those offsets.
        String text = item.getJoin_count()+"人已参与抽奖";
        Spannable halfSpan = new SpannableString(text);
        halfSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_888888)), text.length()-6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The count colour covers every digit of the count, from index 0 to length-6. With 12
        // participants the text is 8 characters long: "12" gets the count colour, indices 2 to 8 are grey.
        if (item.getJoin_count()>0){
            halfSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f94a4a)), 0, text.length()-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // A count of 0 or less colours only the first character with colour_fa7d7d; for 0 that
            // is the digit itself, index 0 to 1.
            halfSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fa7d7d)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        hd.peopleNumView.setText(halfSpan);

        //快递
        if (item.getCollar_prize()==1){
            // A collar_prize of 1 labels the prize as mailed (快递邮寄); every other value labels it
            // as arranged with the initiator (联系发起人).
            hd.typeTagView.setText("快递邮寄");
        }else{
            hd.typeTagView.setText("联系发起人");
        }
        // The number follows the 编号 prefix, so number 12 reads 编号12.
        hd.prizeNumView.setText("编号"+item.getNumber());

        // The rounded white background is reapplied on each bind with the same corner value for
        // every row.
        ViewBackgroundUtils.setRoundBackground(hd.prizeLayout,0.0F,0,6, R.color.color_ffffff);
        // The row and five action views all report to one listener with the same Prize. This
        // includes views the status step may have set to GONE, and a GONE view receives no taps.
        // copyView is never hidden here.
        ViewClickUtils.setOnClick(hd.prizeLayout,listener,item);
        ViewClickUtils.setOnClick(hd.closeView,listener,item);
        ViewClickUtils.setOnClick(hd.seeView,listener,item);
        ViewClickUtils.setOnClick(hd.joinView,listener,item);
        ViewClickUtils.setOnClick(hd.copyView,listener,item);
        ViewClickUtils.setOnClick(hd.hitView,listener,item);
    }

    @Override
    public int getDataCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeAdapter5.PrizeHolder(inflater.inflate(R.layout.item_prize,parent, false));
    }
    /**
     * Posts event code 257 with an empty string on the default RxBus whenever a countdown view
     * that has this adapter as its end listener finishes.
     */
    @Override
    public void onEnd(CountdownView countdownView) {
        RxBus.getDefault().post(257,"");
    }
    public void setItems(List<Prize> items, boolean bFirst, boolean bEmpty, boolean bError, boolean bEnd) {
        super.setData(items, bEmpty, bError, bEnd,0);
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * Looks up each row view once per inflated row, so later binds reuse these references instead
     * of searching the view tree again.
     */
    public static class PrizeHolder extends RecyclerView.ViewHolder {
        TextView countView;
        RelativeLayout prizeLayout;
        TextView prizeNumView;
        TextView statusView;
        TextView timeView;
        ImageView imageView;
        TextView contentView;
        TextView drawTypeView;
        TextView typeTagView;
        TextView peopleNumView;

        TextView closeView;
        TextView seeView;
        TextView joinView;
        TextView hitView;
        TextView copyView;
        View closeLine;
        View seeLine;
        View joinLine;
        View hitLine;
        public PrizeHolder(View itemView) {
            super(itemView);
            prizeLayout = (RelativeLayout)itemView.findViewById(R.id.prize_rl);
            prizeNumView = itemView.findViewById(R.id.prize_num_tv);
            countView = (TextView)itemView.findViewById(R.id.num_tv);
            typeTagView = (TextView)itemView.findViewById(R.id.ems_type);
            timeView = (TextView)itemView.findViewById(R.id.time_tv);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            contentView = (TextView)itemView.findViewById(R.id.content_tv);
            drawTypeView = (TextView)itemView.findViewById(R.id.type_tv);
            statusView = itemView.findViewById(R.id.status_tv);
            peopleNumView = itemView.findViewById(R.id.people_num_tv);

            closeView = itemView.findViewById(R.id.close_tv);
            seeView = itemView.findViewById(R.id.see_tv);
            joinView = itemView.findViewById(R.id.join_tv);
            hitView = itemView.findViewById(R.id.hit_tv);
            copyView = itemView.findViewById(R.id.copy_prize);

            closeLine = itemView.findViewById(R.id.close_line);
            seeLine = itemView.findViewById(R.id.see_line);
            joinLine = itemView.findViewById(R.id.join_line);
            hitLine = itemView.findViewById(R.id.hit_line);
        }
    }
}

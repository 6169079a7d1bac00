/*
 * Binds a list of CollectPacket records into RecyclerView rows inside the header/footer framework
 * of HeaderFooterAdapter. setItems hands the list and load-state flags to the base class and keeps
 * its own reference. createItemViewHolder inflates one row layout per holder, and
 * bindItemViewHolder fills a holder from the record at a data index. The hideMore flag is fixed at
 * construction and applies to every row, and clicks on the row and on the more icon both go to the
 * single ItemClickListener with the record.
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
import com.brarolia.sbhy.bean.CollectPacket;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class CollectPacketAdapter extends HeaderFooterAdapter<CollectPacket> {
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    private List<CollectPacket> items;

    /**
     * Set once by the constructor; when true, the more icon is hidden on every row.
     */
    private boolean hideMore = false;
    public CollectPacketAdapter(Context context,ItemClickListener listener,boolean hideMore){
        super(context);
        this.context = context;
        this.listener = listener;
        this.hideMore = hideMore;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        CollectPacket item = items.get(itemIndex);
        CollectPacketHolder hd = (CollectPacketHolder) holder;
        if (hideMore){
            hd.moreView.setVisibility(View.GONE);
        }else{
            hd.moreView.setVisibility(View.VISIBLE);
        }
        if (item.getIs_private()==0){
            hd.privateView.setVisibility(View.GONE);
        }else {
            hd.privateView.setVisibility(View.VISIBLE);
        }

            hd.nameView.setText(item.getName());
            hd.countView.setText(item.getFavorites_count());

        // The more icon and the whole row are both wired on every bind with the current record and
        // the same listener.
        ViewClickUtils.setOnClick(hd.moreView,listener,item);
        ViewClickUtils.setOnClick(hd.itemLayout,listener,item);

    }


    @Override
    public int getDataCount() {
        // Returns 0 both before setItems is first called, while items is still null, and for an
        // empty list.
        if (items!=null&&items.size()>0){
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new CollectPacketHolder(inflater.inflate(R.layout.item_collect_packet,parent, false));
    }
    /**
     * The base class receives the list and the empty, error and end flags first; then this adapter
     * stores the same list for binding and redraws all rows. bFirst is accepted but not forwarded.
     */
    public void setItems(List<CollectPacket> items, boolean bFirst, boolean bEmpty, boolean bError, boolean bEnd) {
        super.setData(items, bEmpty, bError, bEnd,0);
        this.items = items;
        notifyDataSetChanged();
    }
    protected static class CollectPacketHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView moreView;
        TextView countView;
        TextView nameView;
        ImageView privateView;

        public CollectPacketHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.collect_rl);
            moreView = (ImageView) itemView.findViewById(R.id.more_iv);
            countView = itemView.findViewById(R.id.num_tv);
            nameView = itemView.findViewById(R.id.name_tv);
            privateView = itemView.findViewById(R.id.private_iv);
        }
    }
}

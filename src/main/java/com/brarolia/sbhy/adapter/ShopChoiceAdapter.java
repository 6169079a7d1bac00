/*
 * Lists MarketBean entries as single-choice rows using the same row layout as the sell-service
 * list, with a check icon on the row whose name matches the constructor's selectedName. setItems
 * swaps the list and rebinds all rows. Row clicks send the bean's id to the listener.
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
import com.brarolia.sbhy.bean.MarketBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class ShopChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener listener;
    /**
     * Set once in the constructor; changing the highlighted row means building a new adapter.
     */
    private final String selectedName;
    private List<MarketBean> items;

    public ShopChoiceAdapter(Context context, ItemClickListener listener, String selectedName) {
        this.context = context;
        this.selectedName = selectedName;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MarketBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call use the new listener.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShopChoiceViewHolder viewHolder = (ShopChoiceViewHolder) holder;
        MarketBean bean = items.get(position);
        // The match is on the name, not the id, so two markets with the same name would both show
        // the check icon.
        if (TextUtils.equals(bean.getName(), selectedName)) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(bean.getName());
        // The id is passed as the click data, so the listener does not have to map a position back
        // to a bean.
        ViewClickUtils.setOnClick(viewHolder.row, listener, bean.getId());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopChoiceViewHolder(inflater.inflate(R.layout.item_choice_shop_setting, parent, false));
    }


    protected static class ShopChoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView nameText;
        RelativeLayout row;

        public ShopChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            row = itemView.findViewById(R.id.rl);
        }
    }

}

/*
 * Lists SellServiceBean entries as single-choice rows and shows a check icon on the row whose
 * content equals the string given to the constructor. setItems replaces the list and rebinds
 * everything. A click on a row sends the bean's id, not its position, to the listener.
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
import com.brarolia.sbhy.bean.SellServiceBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class SellServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener listener;
    /**
     * Fixed at construction, so marking another row as selected needs a new adapter.
     */
    private final String selectedContent;
    private List<SellServiceBean> items;

    public SellServiceAdapter(Context context, ItemClickListener listener, String selectedContent) {
        this.context = context;
        this.selectedContent = selectedContent;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<SellServiceBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replacing the listener only affects rows bound afterwards; rows already bound keep the old
     * one until they are rebound.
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
        SellServiceViewHolder viewHolder = (SellServiceViewHolder) holder;
        SellServiceBean bean = items.get(position);
        // TextUtils.equals treats two nulls as equal, so a null selected content marks every entry
        // whose content is also null.
        if (TextUtils.equals(bean.getContent(), selectedContent)) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(bean.getContent());
        // The bean's id is the click data, so the receiver gets an identifier that does not depend
        // on the row's position.
        ViewClickUtils.setOnClick(viewHolder.row, listener, bean.getId());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SellServiceViewHolder(inflater.inflate(R.layout.item_choice_shop_setting, parent, false));
    }


    protected static class SellServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView nameText;
        RelativeLayout row;

        public SellServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            row = itemView.findViewById(R.id.rl);
        }
    }

}

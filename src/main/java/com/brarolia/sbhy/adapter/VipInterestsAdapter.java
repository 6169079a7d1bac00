/*
 * Lists VipQuanYi entries, each row showing getName as the title and getInfo as the body text.
 * setInterests replaces the list and rebinds every row, while getItemCount reports zero until a
 * non-empty list arrives. Tapping a row hands that row's VipQuanYi to the ItemClickListener
 * through ViewClickUtils.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.VipQuanYi;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class VipInterestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ItemClickListener itemClickListener;

    private final LayoutInflater inflater;

    /**
     * Held by reference, so later changes to the list only appear after setInterests or a notify
     * call.
     */
    private List<VipQuanYi> interests;


    public VipInterestsAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setInterests(List<VipQuanYi> interests) {
        this.interests = interests;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Null and empty both give zero rows, so binding never reads interests before a list is
        // set.
        if (interests == null || interests.size() <= 0) {
            return 0;
        }
        return interests.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipQuanYi quanYi = interests.get(position);
        // The cast holds because onCreateViewHolder only builds VipInterestsViewHolder.
        VipInterestsViewHolder vipInterestsViewHolder = (VipInterestsViewHolder) holder;
        vipInterestsViewHolder.titleText.setText(quanYi.getName());
        vipInterestsViewHolder.contentText.setText(quanYi.getInfo());


        // Rebound on every bind so a recycled row reports the entry it now displays.
        ViewClickUtils.setOnClick(vipInterestsViewHolder.itemLayout, itemClickListener, quanYi);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        VipInterestsViewHolder holder = new VipInterestsViewHolder(inflater.inflate(R.layout.item_support_interests, viewGroup, false));

        return holder;
    }

    protected static class VipInterestsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;

        RelativeLayout itemLayout;

        public VipInterestsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_vip_interests_rl);
        }
    }
}

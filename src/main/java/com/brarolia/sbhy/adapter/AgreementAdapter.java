/*
 * Shows a list of Agreement entries as single-text rows in a RecyclerView and reports taps to the
 * ItemClickListener given at construction. setAgreements swaps in a new list and triggers a full
 * rebind. getItemCount and onBindViewHolder then read that same list, and each bound row's title
 * view hands its Agreement to the listener when tapped. Until setAgreements is called, the adapter
 * shows no rows.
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
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class AgreementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    private List<Agreement> agreements;
    private ItemClickListener clickListener;

    public AgreementAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.clickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAgreements(List<Agreement> agreements) {
        // The list is stored by reference, so later changes to it appear only after another notify
        // call.
        this.agreements = agreements;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested before data arrives.
        if (agreements != null && agreements.size() > 0) {
            return agreements.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AgreementHolder agreementHolder = (AgreementHolder) holder;
        final Agreement agreement = agreements.get(position);
        agreementHolder.titleView.setText(agreement.getTitle());
        // The click payload is the Agreement object itself rather than its position.
        ViewClickUtils.setOnClick(agreementHolder.titleView, clickListener, agreement);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AgreementHolder agreementHolder = new AgreementHolder(inflater.inflate(R.layout.item_help, parent, false));
        return agreementHolder;
    }

    protected static class AgreementHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public AgreementHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
        }
    }
}

/*
 * Shows a list of saved accounts, one row per UserInfo, with its mobile number as the row text.
 * Tapping the row and tapping its clear icon both go to the same ItemClickListener with the same
 * account. The listener can only tell the two actions apart by the View it receives. setAccounts
 * swaps in a new list and redraws every row; until it is called, the adapter shows no rows.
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
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.listener.ItemClickListener;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's list itself, not a copy. Changes made to it elsewhere appear only after
     * setAccounts is called again or another notify call is made.
     */
    private List<UserInfo> accounts;
    private ItemClickListener listener;
    private final LayoutInflater inflater;

    public AccountListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setAccounts(List<UserInfo> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows zero rows instead of failing
        // before setAccounts is called.
        if (this.accounts != null && this.accounts.size() > 0) {
            return this.accounts.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        UserInfo account = this.accounts.get(position);
        accountViewHolder.mobileText.setText(account.getMobile());
        // The row and the clear icon below send the identical account object. Only the View
        // argument differs, so the listener must branch on the view (for example, its id) to
        // choose between selecting and clearing.
        accountViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, account);
            }
        });
        accountViewHolder.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, account);
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountViewHolder(inflater.inflate(R.layout.item_all_account, parent, false));
    }

    /**
     * Looks up the three child views once, when the holder is created, so each bind only sets text
     * and click handlers.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView mobileText;
        ImageView clearView;
        RelativeLayout rootLayout;

        public AccountViewHolder(View itemView) {
            super(itemView);
            clearView = itemView.findViewById(R.id.iv_clear_account);
            mobileText = itemView.findViewById(R.id.tv_account);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }
}

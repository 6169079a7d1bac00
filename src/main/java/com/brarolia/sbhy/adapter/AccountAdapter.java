/*
 * Shows a list of UserInfo rows, each with a rounded head image, nickname, user id and a check
 * icon that marks the row whose id equals selectedUserId. setUsers and setSelectedUserId replace
 * that state and redraw every row. Each row's root view and clear-account text pass the row's
 * UserInfo to the shared ItemClickListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Matched against each row's user id in onBindViewHolder; changing it through
     * setSelectedUserId redraws all rows, so the red check moves to the newly selected row.
     */
    private String selectedUserId;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private List<UserInfo> users;

    public AccountAdapter(Context context, ItemClickListener listener, String selectedUserId) {
        this.context = context;
        this.selectedUserId = selectedUserId;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setUsers(List<UserInfo> users) {
        // The list is held by reference, so getItemCount and onBindViewHolder read whatever it
        // contains when they run.
        this.users = users;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so RecyclerView does not call onBindViewHolder
        // until setUsers supplies data.
        if (users != null && users.size() > 0) {
            return users.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int data) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;

        // The position is used directly as an index into users; there is no header offset in this
        // adapter.
        UserInfo userInfo = users.get(data);
        ImageLoader.getInstance().loadRoundImage(viewHolder.head, userInfo.getHeadImg(), 0, 4);

        // TextUtils.equals also counts two nulls as equal, so a user with a null id is checked
        // when selectedUserId is null too.
        if (TextUtils.equals(userInfo.getUserId(), selectedUserId)) {
            viewHolder.check.setImageResource(R.mipmap.red_check_p);
        } else {
            viewHolder.check.setImageResource(R.mipmap.red_check_n);
        }
        viewHolder.name.setText(userInfo.getNickName());
        viewHolder.userIdText.setText(userInfo.getUserId());

        // Both the whole row and the clear-account text report to the same listener with the same
        // UserInfo.
        ViewClickUtils.setOnClick(viewHolder.root, listener, userInfo);
        ViewClickUtils.setOnClick(viewHolder.clearAccount, listener, userInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        return new AccountViewHolder(inflater.inflate(R.layout.item_account, parent, false));
    }

    /**
     * Caches the six child views of item_account, so binding needs no view lookups.
     */
    protected static class AccountViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView check;
        ImageView head;
        TextView name;
        TextView userIdText;
        TextView clearAccount;

        public AccountViewHolder(View view) {
            super(view);
            check = view.findViewById(R.id.check_iv);
            head = view.findViewById(R.id.head_iv);
            name = view.findViewById(R.id.name_tv);
            userIdText = view.findViewById(R.id.id_tv);
            clearAccount = view.findViewById(R.id.clear_account_tv);
            root = view.findViewById(R.id.account_rl);
        }
    }
}

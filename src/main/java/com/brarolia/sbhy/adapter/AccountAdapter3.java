/*
 * Shows a list of UserInfo accounts inside the header/footer list adapter and marks each row as
 * the logged-in account or not, and as the stored main account or not. updateData hands the list
 * to the superclass's setData and also keeps it in the local items field, which bindItemViewHolder
 * and getDataCount read, so both must come from that one call. Taps on a row and on its trailing
 * icon go to the shared ItemClickListener with that row's UserInfo.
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
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class AccountAdapter3 extends HeaderFooterAdapter<UserInfo> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Null until updateData runs. While it is null or empty, getDataCount reports 0.
     */
    private List<UserInfo> items;
    private ItemClickListener listener;
    private String userId;

    public AccountAdapter3(Context context, ItemClickListener listener, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as an index into items.
        AccountHolder accountHolder = (AccountHolder) holder;
        UserInfo data = items.get(position);

        ImageLoader.getInstance().loadImage(accountHolder.linkIcon, data.getHeadImg(), 0);

        accountHolder.nameText.setText(data.getNickName());
        accountHolder.idText.setText("ID: " + data.getUserId());

        // With no logged-in user, binding stops here. The icon image, badge visibility, background
        // and click handlers stay as they were last set on this view.
        if (AMTApplication.getUserInfo() == null) return;
        // The current account gets cur_account_icon and every other row gets exit_account_icon, so
        // moreIcon is both a status marker and a click target.
        if (TextUtils.equals(data.getUserId(), AMTApplication.getUserInfo().getUserId())) {
            accountHolder.moreIcon.setImageResource(R.mipmap.cur_account_icon);
        } else {
            accountHolder.moreIcon.setImageResource(R.mipmap.exit_account_icon);
        }

        // The main account id is read from preferences under KEY_MAIN_USER_ID, with a default. The
        // cast lets the stored value go to TextUtils.equals, which compares CharSequences.
        if (TextUtils.equals(data.getUserId(), (CharSequence) PreferenceUtils.getValue("KEY_MAIN_USER_ID", ""))) {
            accountHolder.mainNameText.setVisibility(View.VISIBLE);
        } else {
            accountHolder.mainNameText.setVisibility(View.GONE);
        }

        // The rounded background with the d89f79 colour is applied on every bind, whether or not
        // the badge is visible.
        ViewBackgroundUtils.setRoundBackground(accountHolder.mainNameText, 0.0F, 0, 3, R.color.color_d89f79);

        // The row and its icon pass the same UserInfo to the listener; only the clicked view
        // differs.
        ViewClickUtils.setOnClick(accountHolder.rootLayout, listener, data);
        ViewClickUtils.setOnClick(accountHolder.moreIcon, listener, data);
    }

    @Override
    public int getDataCount() {
        // Counts only the data rows from the local list. It gives 0 while the list is null or
        // empty.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new AccountHolder(inflater.inflate(R.layout.item_dialog_account, parent, false));
    }

    /**
     * Forwards the loading, footer and empty flags to setData with 0 as the last argument. It then
     * stores the same list locally and refreshes every row.
     */
    public void updateData(List<UserInfo> items, boolean showHeader, boolean showLoading, boolean showFooter, boolean showEmpty) {
        super.setData(items, showLoading, showFooter, showEmpty, 0);
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        notifyDataSetChanged();
    }

    /**
     * Finds each child view once at creation, so binding only sets values. The casts require
     * item_dialog_account to use these view types for these ids.
     */
    protected static class AccountHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView moreIcon, linkIcon;
        TextView nameText, mainNameText, idText;

        public AccountHolder(View inflate) {
            super(inflate);
            rootLayout = (RelativeLayout) inflate.findViewById(R.id.item_history_rl);
            nameText = (TextView) inflate.findViewById(R.id.name_tv);
            mainNameText = (TextView) inflate.findViewById(R.id.main_name_tv);
            moreIcon = (ImageView) inflate.findViewById(R.id.more_iv);
            linkIcon = (ImageView) inflate.findViewById(R.id.link_icon);
            idText = (TextView) inflate.findViewById(R.id.id_tv);
        }
    }
}

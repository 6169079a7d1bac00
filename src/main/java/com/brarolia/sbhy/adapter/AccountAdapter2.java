/*
 * Binds a list of UserInfo accounts into rows of a header/footer-aware RecyclerView adapter, each
 * showing an avatar, the nickname and an "ID: " line. Each row is also marked when it is the
 * account currently held by AMTApplication, and when its id matches the one stored in preferences
 * under "KEY_MAIN_USER_ID". setData hands the list to the base class and keeps the same reference
 * for binding. Taps on the row and on its more icon go to the ItemClickListener with that row's
 * UserInfo.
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

public class AccountAdapter2 extends HeaderFooterAdapter<UserInfo> {

    private List<UserInfo> users;
    private String keyword;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;

    public AccountAdapter2(Context context, ItemClickListener listener,String keyword) {
        super(context);
        this.context = context;
        this.keyword= keyword;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder itemHolder = (AccountViewHolder) holder;
        // position indexes users directly, so it must lie within 0 to getDataCount() - 1.
        UserInfo item = users.get(position);
        ImageLoader.getInstance().loadRoundImage(itemHolder.linkIcon, item.getHeadImg(), 0, 4);
        itemHolder.nameText.setText(item.getNickName());
        itemHolder.idText.setText("ID: "+item.getUserId());

        // With no logged-in user, every step below is skipped for this row: the login and main
        // markers, both round backgrounds and both click handlers stay as the recycled view last
        // had them.
        if (AMTApplication.getUserInfo() ==null){
            return;
        }

        // TextUtils.equals accepts nulls: two null ids count as equal, and a null on one side
        // counts as unequal.
        if (TextUtils.equals(item.getUserId(), AMTApplication.getUserInfo().getUserId())){
            itemHolder.loginIcon.setVisibility(View.VISIBLE);
        }else{
            itemHolder.loginIcon.setVisibility(View.GONE);
        }

        // The main-account id is read again on every bind, and the cast needs the stored value to
        // be a CharSequence such as a String.
        CharSequence userId = (CharSequence) PreferenceUtils.getValue("KEY_MAIN_USER_ID", "");
        if (TextUtils.equals(item.getUserId(), userId)){
            itemHolder.mainText.setVisibility(View.VISIBLE);
        }else{
            itemHolder.mainText.setVisibility(View.GONE);
        }

        ViewBackgroundUtils.setRoundBackground(itemHolder.rootLayout, 0,0,6, R.color.color_ffffff);
        ViewBackgroundUtils.setRoundBackground(itemHolder.mainText, 0, 0, 2, R.color.color_ffecec);

        // Handlers are set again on every bind, so a recycled row always reports its current item.
        ViewClickUtils.setOnClick(itemHolder.rootLayout, listener, item);
        ViewClickUtils.setOnClick(itemHolder.moreIcon, listener, item);
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return users == null || users.size() <= 0 ? 0 : users.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new AccountViewHolder(inflater.inflate(R.layout.item_account2,
                parent, false));
    }

    /**
     * The base class receives the list and the loading and paging flags before this reference is
     * stored. notifyDataSetChanged then redraws every row.
     */
    public void setData(List<UserInfo> users, boolean dataChanged, boolean loading, boolean hasMore, boolean loadMore) {
        super.setData(users, loading, hasMore, loadMore, 0);
        this.users = users;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    protected static class AccountViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        ImageView moreIcon;
        ImageView linkIcon;
        ImageView loginIcon;
        TextView mainText;
        TextView idText;

        public AccountViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.item_history_rl);
            nameText = itemView.findViewById(R.id.name_tv);
            moreIcon = itemView.findViewById(R.id.more_iv);
            linkIcon = itemView.findViewById(R.id.link_icon);
            loginIcon = itemView.findViewById(R.id.login_icon);
            mainText = itemView.findViewById(R.id.main_tv);
            idText = itemView.findViewById(R.id.id_tv);
        }
    }
}

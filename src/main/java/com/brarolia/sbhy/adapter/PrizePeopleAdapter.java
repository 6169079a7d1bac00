/*
 * Lists PrizePeople entries inside the header/footer adapter, each showing an icon chosen by type,
 * the account, and a copy text. updateData passes the list to the superclass's setData and keeps
 * its own reference, which binding and counting read. Taps on the row and on its trailing icon
 * both report the PrizePeople to the listener.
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
import com.brarolia.sbhy.bean.PrizePeople;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizePeopleAdapter extends HeaderFooterAdapter<PrizePeople> {
    private final LayoutInflater inflater;
    private final Context context;
    private List<PrizePeople> items;
    private ItemClickListener listener;

    public PrizePeopleAdapter(Context context, ItemClickListener listener, boolean selectable) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.selectable = selectable;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Field initializers run before the constructor body, so this false is only the starting value
     * and the constructor's argument replaces it.
     */
    boolean selectable = false;

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PrizePeopleHolder peopleHolder = (PrizePeopleHolder) holder;
        final PrizePeople people = items.get(position);

        // Type 1 picks the qq_people_s icon. Any other value, including an unknown one, falls back
        // to wx_people_s.
        if (people.getType() == 1) {
            peopleHolder.imageView.setImageResource(R.mipmap.qq_people_s);
        } else {
            peopleHolder.imageView.setImageResource(R.mipmap.wx_people_s);
        }

        peopleHolder.numText.setText(people.getAccount());

        // A null or empty copywriting shows the fixed prompt instead, so the line always has text.
        if (TextUtils.isEmpty(people.getCopywriting())) {
            peopleHolder.contentText.setText("点击按钮一键复制");
        } else {
            peopleHolder.contentText.setText(people.getCopywriting());
        }

        //点击回调
        ViewClickUtils.setOnClick(peopleHolder.peopleLayout, listener, people);
        ViewClickUtils.setOnClick(peopleHolder.moreIcon, listener, people);
    }

    @Override
    public int getDataCount() {
        // Data rows only, from the local list. It gives 0 while that list is null or empty.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizePeopleHolder(inflater.inflate(R.layout.item_prize_people, parent, false));
    }

    /**
     * Forwards the loading, footer and empty flags with 0 as the last argument. items is set
     * before notifyDataSetChanged so the refresh binds against the new list.
     */
    public void updateData(List<PrizePeople> items, boolean showHeader, boolean showLoading, boolean showFooter, boolean showEmpty) {
        super.setData(items, showLoading, showFooter, showEmpty, 0);
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the type icon, the trailing icon, the row layout, the account text and the content
     * text once per inflated view.
     */
    protected static class PrizePeopleHolder extends RecyclerView.ViewHolder {
        ImageView imageView, moreIcon;
        TextView numText, contentText;
        RelativeLayout peopleLayout;

        public PrizePeopleHolder(View inflate) {
            super(inflate);
            moreIcon = (ImageView) inflate.findViewById(R.id.more_iv);
            imageView = (ImageView) inflate.findViewById(R.id.iv);
            peopleLayout = (RelativeLayout) inflate.findViewById(R.id.people_rl);
            numText = (TextView) inflate.findViewById(R.id.num_tv);
            contentText = (TextView) inflate.findViewById(R.id.content_tv);
        }
    }
}

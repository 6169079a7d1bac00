/*
 * Renders prize winners grouped by prize grade: each row shows an avatar, a nickname, a contact
 * line and a copy button, and the rows of one grade share a single grade header. The grouping
 * holds only when rows of equal grade are adjacent in the list. Each row compares its grade with
 * the previous and next items to choose whether to show the header or the divider, and which
 * bottom border to use. Only the copy button is wired to the ItemClickListener, which receives the
 * row's PrizeHit.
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
import com.brarolia.sbhy.bean.PrizeHit;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class PrizeHitAdapter extends HeaderFooterAdapter<PrizeHit> {

    private List<PrizeHit> prizeHits;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;

    public PrizeHitAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrizeHit item = prizeHits.get(position);
        PrizeHitViewHolder itemHolder = (PrizeHitViewHolder) holder;

        ImageLoader.getInstance().loadImage(itemHolder.headImage, item.getHead_img(), 0);
        itemHolder.nameText.setText(item.getNickname());

        // Grades 1, 2 and 3 each get their own label prefix before the prize name. For any other
        // grade no branch sets the text, so the header keeps whatever a recycled view last held.
        if (item.getPrize_grade() == 1) {
            itemHolder.prizeGoodName.setText("一等奖: " + item.getPrize_name());
        } else if (item.getPrize_grade() == 2) {
            itemHolder.prizeGoodName.setText("二等奖: " + item.getPrize_name());
        } else if (item.getPrize_grade() == 3) {
            itemHolder.prizeGoodName.setText("三等奖: " + item.getPrize_name());
        }
        // A null contact value prints as "null" through concatenation.
        itemHolder.wxText.setText("微信号: "+item.getWx());

        ViewBackgroundUtils.setRoundBackground(itemHolder.copyText, 0, 0, 4, R.color.color_20d05246);

        // The header border is reset on every bind, before the grouping below decides the header's
        // visibility.
        itemHolder.prizeGoodLayout.setBackgroundResource(R.drawable.title_border);

        // A single row both starts and ends its group, so it gets the header and the closing
        // border. This branch also keeps prizeHits.get(1) below from running on a one-item list.
        if (prizeHits.size() == 1) {
            itemHolder.prizeGoodLayout.setVisibility(View.VISIBLE);
            itemHolder.divider.setVisibility(View.GONE);
            itemHolder.userLayout.setBackgroundResource(R.drawable.last_border);
        } else {
            // The first row always starts a group, and it closes the group itself only when the
            // next row has a different grade.
            if (position == 0) {
                itemHolder.prizeGoodLayout.setVisibility(View.VISIBLE);
                itemHolder.divider.setVisibility(View.GONE);
                itemHolder.userLayout.setBackgroundResource(R.drawable.not_last_border);
                if (item.getPrize_grade() != prizeHits.get(1).getPrize_grade()) {
                    itemHolder.userLayout.setBackgroundResource(R.drawable.last_border);
                }
            } else {
                // A row with the same grade as the one above continues that group, with a divider
                // instead of a header. Example with grades [1, 1, 2]: row 0 shows the header with
                // not_last_border. Row 1 hides the header and gets last_border because row 2
                // differs. Row 2 starts a new group and, being last, gets last_border.
                if (item.getPrize_grade() == prizeHits.get(position - 1).getPrize_grade()) {
                    itemHolder.prizeGoodLayout.setVisibility(View.GONE);
                    itemHolder.divider.setVisibility(View.VISIBLE);
                    itemHolder.userLayout.setBackgroundResource(R.drawable.not_last_border);
                    // The last index has no following row to compare, so it always closes the
                    // group, and testing it first keeps position + 1 in range.
                    if (position == prizeHits.size() - 1) {
                        itemHolder.userLayout.setBackgroundResource(R.drawable.last_border);
                    } else {
                        if (item.getPrize_grade() == prizeHits.get(position + 1).getPrize_grade()) {
                            itemHolder.userLayout.setBackgroundResource(R.drawable.not_last_border);
                        } else {
                            itemHolder.userLayout.setBackgroundResource(R.drawable.last_border);
                        }
                    }
                } else {
                    // A grade change starts a new group with its header shown.
                    itemHolder.prizeGoodLayout.setVisibility(View.VISIBLE);
                    itemHolder.divider.setVisibility(View.GONE);
                    itemHolder.userLayout.setBackgroundResource(R.drawable.not_last_border);
                    // The last-index test runs first, so position + 1 is read only when that row
                    // exists.
                    if (position == prizeHits.size() - 1
                            || item.getPrize_grade() != prizeHits.get(position + 1).getPrize_grade()) {
                        itemHolder.userLayout.setBackgroundResource(R.drawable.last_border);
                    }
                }
            }
        }

        ViewClickUtils.setOnClick(itemHolder.copyText, listener, item);
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return prizeHits == null || prizeHits.size() <= 0 ? 0 : prizeHits.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new PrizeHitViewHolder(inflater.inflate(R.layout.item_hit_prize_list,
                parent, false));
    }

    public void setData(List<PrizeHit> prizeHits, boolean dataChanged, boolean loading, boolean hasMore, boolean loadMore) {
        super.setData(prizeHits, loading, hasMore, loadMore, 0);
        this.prizeHits = prizeHits;
        notifyDataSetChanged();
    }

    protected static class PrizeHitViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout prizeGoodLayout;
        TextView prizeGoodName;
        ImageView headImage;
        TextView nameText;
        TextView wxText;
        TextView copyText;
        RelativeLayout userLayout;
        View divider;

        public PrizeHitViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl);
            prizeGoodLayout = itemView.findViewById(R.id.prize_good_rl);
            prizeGoodName = itemView.findViewById(R.id.prize_good_name);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            wxText = itemView.findViewById(R.id.wx_tv);
            copyText = itemView.findViewById(R.id.copy_tv);
            userLayout = itemView.findViewById(R.id.user_rl);
            divider = itemView.findViewById(R.id.line);
        }
    }
}

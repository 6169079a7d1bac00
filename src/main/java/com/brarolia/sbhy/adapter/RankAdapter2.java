/*
 * Shows a ranking list in a HeaderFooterAdapter, where each row has a round avatar, a masked
 * nickname, a "+N" count and a rank number. The first three positions turn the rank number into a
 * 20dp badge with white text, and later positions restore the size and margins the layout file
 * gave the rank view. RankHolder records those original values once, when it is created, because
 * the badge branches overwrite the same LayoutParams object that later binds of a recycled holder
 * read. setRankList passes the list to the base class's setData, keeps its own reference and
 * forces a full refresh.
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
import com.brarolia.sbhy.bean.RankBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;

import java.util.List;

public class RankAdapter2 extends HeaderFooterAdapter<RankBean.DataBean> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<RankBean.DataBean> ranks;
    private ItemClickListener clickListener;
    public RankAdapter2(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.clickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // position indexes ranks directly, and the same value drives the rank number and the badge
        // choice below.
        RankBean.DataBean rankBean = ranks.get(position);
        RankHolder rankHolder = (RankHolder) holder;
        ImageLoader.getInstance().loadCircleImage(rankHolder.headView, rankBean.getHead_img(), 0);
        String nickname = rankBean.getNickname();
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 1) {
            // "Bob" becomes "B**"; one-character, empty or null names are shown as they are.
            nickname = nickname.substring(0, 1) + "**";
        }
        rankHolder.nameView.setText(nickname);
        // A count of 12 shows as "+12张".
        rankHolder.countView.setText("+" + rankBean.getCount() + "张");
        // Ranks are 1-based: position 0 shows "1" and position 4 shows "5".
        rankHolder.rankView.setText((position + 1) + "");
        // Positions 0, 1 and 2 differ only in their drawable (rank1, rank2, rank3). Each sets the
        // rank view to 20dp square with a 15dp left margin, the other three margins at zero and
        // white text.
        if (position == 0) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rankHolder.rankView.getLayoutParams();
            relativeParams.width = ScreenUtils.dp2px(20.0F);
            relativeParams.height = ScreenUtils.dp2px(20.0F);
            relativeParams.setMargins(ScreenUtils.dp2px(15.0F), 0, 0, 0);
            rankHolder.rankView.setLayoutParams(relativeParams);
            rankHolder.rankView.setTextColor(ActivityUtils.getColor(R.color.color_ffffff));
            rankHolder.rankView.setBackgroundResource(R.drawable.rank1);
        } else if (position == 1) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rankHolder.rankView.getLayoutParams();
            relativeParams.width = ScreenUtils.dp2px(20.0F);
            relativeParams.height = ScreenUtils.dp2px(20.0F);
            relativeParams.setMargins(ScreenUtils.dp2px(15.0F), 0, 0, 0);
            rankHolder.rankView.setLayoutParams(relativeParams);
            rankHolder.rankView.setTextColor(ActivityUtils.getColor(R.color.color_ffffff));
            rankHolder.rankView.setBackgroundResource(R.drawable.rank2);
        } else if (position == 2) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rankHolder.rankView.getLayoutParams();
            relativeParams.width = ScreenUtils.dp2px(20.0F);
            relativeParams.height = ScreenUtils.dp2px(20.0F);
            relativeParams.setMargins(ScreenUtils.dp2px(15.0F), 0, 0, 0);
            rankHolder.rankView.setLayoutParams(relativeParams);
            rankHolder.rankView.setTextColor(ActivityUtils.getColor(R.color.color_ffffff));
            rankHolder.rankView.setBackgroundResource(R.drawable.rank3);
        } else {
            // Rows from the fourth on set size, margins, colour and background on every bind, so a
            // holder reused from a top-three row loses its badge layout and drawable.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rankHolder.rankView.getLayoutParams();
            relativeParams.width = rankHolder.rankWidth;
            relativeParams.height = rankHolder.rankHeight;
            relativeParams.setMargins(rankHolder.rankLeftMargin, rankHolder.rankTopMargin, rankHolder.rankRightMargin, rankHolder.rankBottomMargin);
            rankHolder.rankView.setLayoutParams(relativeParams);
            rankHolder.rankView.setTextColor(ActivityUtils.getColor(R.color.color_80333333));
            rankHolder.rankView.setBackgroundColor(ActivityUtils.getColor(R.color.color_ffffff));
        }
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        if (ranks != null && ranks.size() > 0) {
            return ranks.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup) {
        RankHolder rankHolder = new RankHolder(inflater.inflate(R.layout.item_rank_prize, viewGroup, false));
        return rankHolder;
    }

    public void setRankList(List<RankBean.DataBean> ranks, boolean hasFooter, boolean requestFooter, boolean incomplete, boolean itemAnimation) {
        // Same order as the other list setters here: base class first, then this field, then a
        // full refresh.
        super.setData(ranks, requestFooter, incomplete, itemAnimation, 0);
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    protected static class RankHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView headView;
        TextView nameView;
        TextView countView;
        TextView rankView;
        /**
         * These six are plain ints copied from the inflated params, so they keep the layout file's
         * size and margins even after a badge bind changes the shared LayoutParams object.
         */
        final int rankWidth;
        final int rankHeight;
        final int rankLeftMargin;
        final int rankTopMargin;
        final int rankRightMargin;
        final int rankBottomMargin;
        public RankHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl);
            headView = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            countView = itemView.findViewById(R.id.num_tv);
            rankView = itemView.findViewById(R.id.rank_tv);
            // The cast requires rank_tv's parent in item_rank_prize to be a RelativeLayout, the
            // same cast every bind makes.
            RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) rankView.getLayoutParams();
            rankWidth = rankParams.width;
            rankHeight = rankParams.height;
            rankLeftMargin = rankParams.leftMargin;
            rankTopMargin = rankParams.topMargin;
            rankRightMargin = rankParams.rightMargin;
            rankBottomMargin = rankParams.bottomMargin;
        }
    }
}

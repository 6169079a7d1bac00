/*
 * Shows the head image of each RankBean.DataBean in a narrow cell whose width is one seventh of
 * the screen width minus 10dp. setItems replaces the list and redraws every cell.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.RankBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private Context context;
    private List<RankBean.DataBean> items;
    private ItemClickListener listener;

    public RankAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<RankBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Gives 0 while the list is null or empty.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankHolder rankHolder = (RankHolder) holder;
        RankBean.DataBean bean = items.get(position);
        // The cast requires the item root to carry RecyclerView.LayoutParams, and the width is
        // reset on every bind. Example: on a 1080px screen where 10dp is 30px, (1080 - 30) / 7 =
        // 150px.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rankHolder.rootLayout.getLayoutParams();
        layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F)) / 7;
        rankHolder.rootLayout.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImage(rankHolder.headImage,bean.getHead_img(),0);
    }

    int mode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(inflater.inflate(R.layout.item_prize_rank_d, parent, false));
    }

    /**
     * Holds the head image and the root layout whose width onBindViewHolder sets.
     */
    protected static class RankHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        RelativeLayout rootLayout;

        public RankHolder(View inflate) {
            super(inflate);
            headImage = (ImageView) inflate.findViewById(R.id.head_iv);
            rootLayout = (RelativeLayout) inflate.findViewById(R.id.rl);
        }
    }
}

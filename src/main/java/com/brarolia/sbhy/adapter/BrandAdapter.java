/*
 * Shows Brand records as RecyclerView rows on top of HeaderFooterAdapter, which calls
 * getDataCount, createItemViewHolder and bindItemViewHolder. setBrands hands the list and its
 * empty, no-more-data and running flags to the base class, keeps its own reference and redraws.
 * The two item methods read that reference, so data must arrive through setBrands. Each bound row
 * gets an image, a name, a title, a review-status label and a click hook given the current
 * listener and its Brand.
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
import com.brarolia.sbhy.bean.Brand;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.ui.widget.HeaderFooterAdapter;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class BrandAdapter extends HeaderFooterAdapter<Brand> {
    /**
     * Set only by setBrands and null until then, which getDataCount reports as zero rows.
     */
    private List<Brand> brands;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;


    public BrandAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * position indexes brands directly. The listener field is read on every bind, so a listener
     * swapped in by setListener only reaches rows bound after the swap.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder holder1 = (BrandViewHolder) holder;
        Brand prize = brands.get(position);
        ImageLoader.getInstance().loadImage(holder1.headView, prize.getImg_url(), 0);
        holder1.nameView.setText(prize.getBrand_name());
        holder1.typeView.setText(prize.getTitle());
        // pass_status picks the label: 0 shows 审核中 (under review), 1 shows 审核不通过 (not approved),
        // and 2 hides it. Any other value sets nothing here, so the label keeps whatever the
        // recycled view last showed.
        if (prize.getPass_status() == 0) {
            holder1.statusView.setVisibility(View.VISIBLE);
            holder1.statusView.setText("审核中");
            holder1.statusView.setTextColor(ActivityUtils.getColor(R.color.color_10aeff));
        } else if (prize.getPass_status() == 1) {
            holder1.statusView.setText("审核不通过");
            holder1.statusView.setTextColor(ActivityUtils.getColor(R.color.color_fa5151));
            holder1.statusView.setVisibility(View.VISIBLE);
        } else if (prize.getPass_status() == 2) {
            //这里需要隐藏
            holder1.statusView.setVisibility(View.GONE);
        }
        // Both round backgrounds are applied again on every bind, because holders are reused
        // across positions.
        ViewBackgroundUtils.setRoundBackground(holder1.rootLayout, 0.0f, 0, 6, R.color.color_ffffff);
        ViewBackgroundUtils.setRoundBackground(holder1.typeView, 0.0f, 0, 2, R.color.color_ffecec);
        ViewClickUtils.setOnClick(holder1.rootLayout, listener, prize);
    }


    @Override
    public int getDataCount() {
        // A null list and an empty list both give zero, so no item rows are built before data
        // arrives.
        if (brands != null && brands.size() > 0) {
            return brands.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new BrandViewHolder(inflater.inflate(R.layout.item_brand, parent, false));
    }

    public void setBrands(List<Brand> brands, boolean isRes, boolean isEmpty, boolean isNoMoreData, boolean running) {
        // The base class gets the list and flags first, then the local reference is replaced, so
        // both hold the same list when the redraw runs.
        super.setData(brands, isEmpty, isNoMoreData, running, 0);
        this.brands = brands;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Caches the child views of one inflated item_brand row, so binds skip repeated findViewById
     * lookups.
     */
    protected static class BrandViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameView;
        ImageView headView;
        TextView statusView;
        TextView typeView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_brand_rl);
            nameView = itemView.findViewById(R.id.name_tv);
            headView = itemView.findViewById(R.id.head_iv);
            statusView = itemView.findViewById(R.id.status_tv);
            typeView = itemView.findViewById(R.id.type_tv);
        }
    }

}

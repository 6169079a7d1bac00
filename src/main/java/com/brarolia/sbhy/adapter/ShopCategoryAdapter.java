/*
 * Shows shop categories as a grid of square cover images with names, and marks the one whose id
 * matches the selected id with a check icon. setData and setSelectedId each redraw every row, so
 * changing the selection updates the marks without replacing the list. Tapping a row passes its
 * FenLei object to the listener.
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
import com.brarolia.sbhy.bean.FenLei;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ImageLoader;
import com.brarolia.sbhy.util.ScreenUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;

    private int itemSize;
    private ItemClickListener listener;
    private List<FenLei> categories;
    private String selectedId;

    public ShopCategoryAdapter(Context context, ItemClickListener listener, String selectedId) {
        this.context = context;
        this.selectedId = selectedId;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Four columns share the width left after 15 dp on each outer side and three 15 dp gaps
        // between cells, which is the width less five times 15 dp, divided by 4.
        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15.0F) * 2 - ScreenUtils.dp2px(15.0F) * 3) / 4;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // Every row is rebound, so the old check disappears and the new one shows.
        notifyDataSetChanged();
    }

    public void setData(List<FenLei> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (categories != null && categories.size() > 0) return categories.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder view = (CategoryViewHolder) holder;
        // The check shows when the category id equals selectedId as compared by TextUtils.equals.
        // Otherwise it is hidden, so a recycled row loses an old mark.
        if (TextUtils.equals(categories.get(position).getId(), selectedId)) view.checkIcon.setVisibility(View.VISIBLE);
        else view.checkIcon.setVisibility(View.GONE);
        view.nameLabel.setText(categories.get(position).getClass_name());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
        view.image.setLayoutParams(lp);
        ImageLoader.getInstance().loadImage(view.image, categories.get(position).getCover_img(), 0);
        // The row passes the whole category object, not its position.
        ViewClickUtils.setOnClick(view.root, listener, categories.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflater.inflate(R.layout.item_shop_fenlei, parent, false));
    }

    protected static class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView image;
        TextView nameLabel;
        ImageView checkIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.tab_rl);
            image = itemView.findViewById(R.id.tab_iv);
            nameLabel = itemView.findViewById(R.id.name_tv);
            checkIcon = itemView.findViewById(R.id.select_iv);
        }
    }
}

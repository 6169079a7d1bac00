/*
 * Lists brands for selection and builds an index from each brand's initials to the row where that
 * initial's run starts. setBrands replaces the list, rebuilds the index from scratch and redraws.
 * getPositionForInitial reads the index, so setBrands must have run at least once before it is
 * called. A row shows the brand name on a grey background when the brand has no id and on white
 * otherwise. A click reports the row position instead of the Brand.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.Brand;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class BrandSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Brand> brands;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Maps an initials string to the first index of its run in brands. It is created in setBrands.
     */
    private ArrayMap<String, Integer> initialIndexMap;

    /**
     * Returns the stored index plus one, or -1 for an initial not in the map. For example,
     * initials A, A, B store B at index 2, so getPositionForInitial("B") returns 3.
     */
    public int getPositionForInitial(String initial) {
        Integer integer = initialIndexMap.get(initial);
        return integer == null ? -1 : integer + 1;
    }

    public BrandSelectAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置新加载的数据
     */
    public void setBrands(List<Brand> brands) {
        this.brands = brands;
        // A new map on every call drops the previous list's entries. A null or empty list leaves
        // it empty.
        initialIndexMap = new ArrayMap<>();
        notifyDataSetChanged();
        if (this.brands == null || this.brands.isEmpty()) {
            return;
        }
        int size = this.brands.size();
        for (int i = 0; i < size; i++) {
            String initials = this.brands.get(i).getInitials();
            // Comparing each item with the one before records only where a run of equal initials
            // begins. The single-space placeholder lets index 0 start a run. A letter that appears
            // again after another letter overwrites its entry with the later run's start.
            String last = i - 1 >= 0 ? this.brands.get(i - 1).getInitials() : " ";
            if (!TextUtils.equals(last, initials)) {
                String initials1 = this.brands.get(i).getInitials();
                initialIndexMap.put(initials1, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (brands != null && brands.size() > 0) {
            return brands.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //内容
        Brand brand = brands.get(position);
        BrandSelectViewHolder viewHolder = (BrandSelectViewHolder) holder;
        // A brand with an empty or null id is drawn grey, and any other brand white. The color is
        // reset on every bind, so recycled rows don't carry the wrong shade.
        if (TextUtils.isEmpty(brand.getId())) {
            viewHolder.nameView.setBackgroundColor(ActivityUtils.getColor(R.color.color_f0f0f0));
        } else {
            viewHolder.nameView.setBackgroundColor(ActivityUtils.getColor(R.color.color_ffffff));
        }
        viewHolder.nameView.setText(brand.getBrand_name());
        // The click payload is the adapter position, not the Brand, so the listener has to look up
        // the item itself.
        ViewClickUtils.setOnClick(viewHolder.nameView, listener, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_brand_select, parent, false);
        BrandSelectViewHolder brandSelectHolder = new BrandSelectViewHolder(view);
        return brandSelectHolder;
    }

    /**
     * 列表项对应的ViewHolder
     */
    protected static class BrandSelectViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public BrandSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_brand);
        }
    }

}

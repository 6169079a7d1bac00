/*
 * Lists a fixed array of strings, one TextView per row, styles them by a mode chosen at
 * construction, and reports taps with the row's position. Modes 0 and 1 style only the first two
 * rows, in black at size 14. Modes 2, 5 and 6 style every row that way. Mode 7 shows row 0 in
 * smaller grey text. Any other mode sets no colour or size here.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ActivityUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private Context context;
    /**
     * No method here replaces this array after construction.
     */
    private String[] items;
    private ItemClickListener listener;
    /**
     * Selects the styling branch in onBindViewHolder. Values other than 0, 1, 2, 5, 6 and 7 match
     * no branch.
     */
    int mode = 0;

    /**
     * 适配器构造方法
     *
     * @param context
     * @param items    数据集
     * @param mode     内容模式
     * @param listener 条目点击事件
     */
    public TextAdapter(Context context, String[] items, int mode, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or zero-length array.
        return items != null && items.length != 0 ? items.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextHolder textHolder = (TextHolder) holder;
        String content = items[position];
        textHolder.textView.setText(content);

        // In modes 0, 1 and 7, rows at position 2 and beyond get no colour or size set here.
        if (mode == 0) {
            if (position == 0) {
                textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                // being scaled a second time.
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            } else if (position == 1) {
                textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            }
        } else if (mode == 1) {
            if (position == 0) {
                textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            } else if (position == 1) {
                textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            }
        }
        else if (mode == 2) {
            textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
            textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        } else if (mode == 5) {
            textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
            textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        } else if (mode == 6) {
            textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
            textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        }else if (mode == 7) {
            // Example: in mode 7, a two-row array shows row 0 as a grey text_size_12 label and row
            // 1 as black text_size_14 text.
            if (position == 0) {
                textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_999999));
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12));
            } else if (position == 1) {
                textHolder.textView.setTextColor(ActivityUtils.getColor(R.color.color_000000));
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            }
        }

        // The listener receives the int position rather than the row's text.
        ViewClickUtils.setOnClick(textHolder.textView, listener, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(inflater.inflate(R.layout.item_dialog_recyclerview, parent, false));
    }

    /**
     * Holds the single TextView from item_dialog_recyclerview.
     */
    protected static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View inflate) {
            super(inflate);
            textView = (TextView) inflate.findViewById(R.id.item_dialog_recyclerview);

        }
    }
}

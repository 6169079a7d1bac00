package com.brarolia.sbhy.ui.widget.weelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a WheelView: one text row per item, with blank rows before and after the items so the
 * first and the last item can reach the middle of the wheel. The WheelView gives the items, the
 * row height, the number of blank rows and the style, and says which item is selected.
 */
public class WheelAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private int blankRows;
    private int rowHeight;
    private int selection;
    private WheelView.WheelStyle style = new WheelView.WheelStyle();

    public WheelAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    void setRows(int blankRows, int rowHeight) {
        this.blankRows = blankRows;
        this.rowHeight = rowHeight;
    }

    void setStyle(WheelView.WheelStyle style) {
        this.style = style;
        notifyDataSetChanged();
    }

    void setSelection(int selection) {
        this.selection = selection;
    }

    int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size() + 2 * blankRows;
    }

    @Override
    public Object getItem(int position) {
        int index = position - blankRows;
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        row.setText((String) getItem(position));
        styleRow(row, position - blankRows);
        return row;
    }

    /**
     * The selected item gets the selected color and size. With the gradient on, the other items
     * fade the farther they are from it.
     */
    void styleRow(TextView row, int index) {
        boolean selected = index == selection;
        row.setTextColor(selected ? style.selectedTextColor : style.textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        int distance = Math.abs(index - selection);
        row.setAlpha(style.gradientEnabled && distance > 0 ? Math.max(0.2f, 1f - 0.3f * distance) : 1f);
    }
}

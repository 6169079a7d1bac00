package com.brarolia.sbhy.ui.widget.weelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Scrolling picker: five rows show, the middle one is the current item. After a scroll the wheel
 * settles on the nearest item. Give it a WheelAdapter, the items and a style; setSelection puts an
 * item in the middle.
 */
public class WheelView extends ListView {

    /** Look of the wheel; None draws no frame around the middle row. */
    public enum Skin {
        None
    }

    /** Colors and text sizes (sp) of the rows; gradientEnabled fades the rows away from the middle. */
    public static class WheelStyle {
        public int backgroundColor = Color.WHITE;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 14;
        public int selectedTextSize = 16;
        public boolean gradientEnabled;
    }

    private static final int VISIBLE_ROWS = 5;

    private final int rowHeight;
    private WheelAdapter wheelAdapter;
    private int currentPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateCurrent();
            }
        });
    }

    public void setWheelAdapter(WheelAdapter adapter) {
        wheelAdapter = adapter;
        wheelAdapter.setRows(VISIBLE_ROWS / 2, rowHeight);
        setAdapter(adapter);
    }

    /** Only Skin.None exists, so there is nothing to change. */
    public void setSkin(Skin skin) {
    }

    public void setWheelData(List<String> data) {
        wheelAdapter.setItems(data);
    }

    public void setStyle(WheelStyle style) {
        setBackgroundColor(style.backgroundColor);
        wheelAdapter.setStyle(style);
    }

    /**
     * Puts item position in the middle row.
     */
    @Override
    public void setSelection(int position) {
        currentPosition = position;
        wheelAdapter.setSelection(position);
        super.setSelection(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    /** The item whose row is nearest the middle becomes current; the rows are restyled. */
    private void updateCurrent() {
        View first = getChildAt(0);
        if (first == null || wheelAdapter == null || wheelAdapter.getItemCount() == 0) {
            return;
        }
        int position = getFirstVisiblePosition() + (-first.getTop() > rowHeight / 2 ? 1 : 0);
        currentPosition = Math.max(0, Math.min(wheelAdapter.getItemCount() - 1, position));
        wheelAdapter.setSelection(currentPosition);
        for (int i = 0; i < getChildCount(); i++) {
            wheelAdapter.styleRow((TextView) getChildAt(i), getFirstVisiblePosition() + i - VISIBLE_ROWS / 2);
        }
    }

    /** Scrolls so that the current item's row sits exactly in the middle. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || first.getTop() == 0) {
            return;
        }
        int top = first.getTop();
        smoothScrollBy(-top > rowHeight / 2 ? rowHeight + top : top, 100);
    }
}

/*
 * A ScrollView whose measured height is cut to maxHeight when its content would make it taller, so
 * it scrolls inside that limit; a maxHeight of -1 leaves it unlimited.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, content measuring 900px with a 500px cap gives a 500px view, and the
        // content scrolls within it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        if (maxHeight > -1 && height > maxHeight) {
            this.setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    /**
     * In pixels; any negative value turns the cap off.
     */
    public void setMaxHeight(int max) {
        maxHeight = max;
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}

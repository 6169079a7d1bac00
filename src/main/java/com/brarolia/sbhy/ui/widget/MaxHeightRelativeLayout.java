/*
 * A RelativeLayout that measures as usual and then cuts its measured height to maxHeight when it
 * would be taller; a maxHeight of -1 means no cap.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaxHeightRelativeLayout extends RelativeLayout {

    private int maxHeight = -1;

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured with the original spec before the cap. For example, 800px of
        // content with a cap of 600 gives a 600px layout, and the children keep their own sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        if (maxHeight > -1 && height > maxHeight) {
            this.setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    /**
     * A pixel value; any value below 0 turns the cap off, and 0 makes the measured height 0.
     */
    public void setMaxHeight(int max) {
        maxHeight = max;
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

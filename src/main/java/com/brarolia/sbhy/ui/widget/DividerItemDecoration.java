/*
 * Draws dividers between RecyclerView items and reserves space for them, in one of three modes
 * chosen by the orientation constant. getItemOffsets makes room below each item for
 * HORIZONTAL_LIST, to the right for VERTICAL_LIST, and as margins for GRID_LIST. onDraw paints
 * into that room with the drawable divider, the solid paint, or both. In the list modes, positions
 * below firstDividerPosition get no divider. Grid mode draws lines only when the size-and-color
 * constructor has created the paint.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.util.ScreenUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    public static final int GRID_LIST = 2;
    /**
     * The theme's listDivider attribute supplies the default drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    /**
     * Thickness in pixels of both the reserved space and the drawn divider; it is 2 unless a
     * constructor changes it.
     */
    private int dividerSize = 2;
    /**
     * Only the size-and-color constructor creates this paint, and grid mode draws with nothing
     * else.
     */
    private Paint gridPaint;
    private int orientation;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    /**
     * Positions below this one get neither an offset nor a divider in the list modes.
     */
    private int firstDividerPosition = 0;
    /**
     * 最后一条divider显示
     */
    boolean showLastDivider = true;

    /**
     * 默认构造函数
     *
     * @param context     context
     * @param orientation 类型
     */
    public DividerItemDecoration(Context context, int orientation) {
        // If the theme has no listDivider, divider stays null and the draw methods skip the
        // drawable.
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        // The drawable's intrinsic height becomes the thickness in both list modes, so a
        // VERTICAL_LIST uses it as the divider width.
        dividerSize = divider.getIntrinsicHeight();
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme drawable loaded by this(...) is kept, so in the list modes both that drawable
        // and the colored rectangle are drawn.
        this(context, orientation);
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(dividerColor);
        gridPaint.setStyle(Paint.Style.FILL);

    }

    private void drawGrid(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // The cast needs a GridLayoutManager whenever the orientation is GRID_LIST.
        int spancount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itemcount = parent.getAdapter().getItemCount();

        if (this.gridPaint != null) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildLayoutPosition(child);

                // The vertical line sits half of marginLeft past the child's right edge, and the
                // horizontal line sits half of marginBottom below its bottom. For example, with
                // marginLeft at 20px and the child's right edge at 300, the line is at x = 310.
                int right = child.getRight() + marginLeft / 2;
                int bottom = child.getBottom() + marginBottom / 2;

                // Every item outside the last row gets a line underneath it, running from its left
                // edge to its right edge plus marginLeft.
                if (!isLastRow(pos, itemcount, spancount)) {
                    c.drawLine(child.getLeft(), bottom, child.getRight() + marginLeft, bottom, gridPaint);
                }
                // In the last row the vertical line stops at the child's bottom; in other rows it
                // runs down to the horizontal line. Last-column items get no vertical line.
                if (isLastRow(pos, itemcount, spancount) && !isLastColumn(pos, spancount)) { // left
                    c.drawLine(right, child.getTop(), right, child.getBottom(), gridPaint);
                } else if (!isLastColumn(pos, spancount)) {
                    c.drawLine(right, child.getTop(), right, bottom, gridPaint);
                }
            }
        }
    }

    private boolean isLastColumn(int pos, int spanCount) {
        // With 3 spans, positions 2, 5 and 8 are in the last column, because 3, 6 and 9 divide by
        // 3.
        return (pos + 1) % spanCount == 0;
    }

    private boolean isLastRow(int pos, int spanCount, int count) {
        // Callers pass the item count second and the span count third. With 10 items and 3 spans,
        // the last row index is (10 - 1) / 3 = 3, so only position 9 matches (9 / 3 = 3).
        return pos / count == (spanCount - 1) / count;
    }

    /**
     * Values are in dp and are converted to pixels. A zero argument keeps the current margin
     * instead of setting it to 0.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        if (left != 0) {
            this.marginLeft = ScreenUtils.dp2px(left);
        }
        if (top != 0) {
            this.marginTop = ScreenUtils.dp2px(top);
        }
        if (right != 0) {
            this.marginRight = ScreenUtils.dp2px(right);
        }
        if (bottom != 0) {
            this.marginBottom = ScreenUtils.dp2px(bottom);
        }
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void setFirstDividerPosition(int position){
        this.firstDividerPosition = position;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width inside its padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Skipping the last item leaves out the divider under it.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildLayoutPosition(child);
            // Skips positions before firstDividerPosition and, when showLastDivider is false, the
            // adapter's last item.
            if (position < firstDividerPosition
                    || (!showLastDivider && position == parent.getAdapter().getItemCount() - 1)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts at the child's bottom plus its bottom margin and is dividerSize
            // tall, matching the space getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (this.gridPaint != null) {
                c.drawRect(left, top, right, bottom, this.gridPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Each vertical divider spans the parent's full height inside its padding and starts at
        // the child's right edge plus its right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Only firstDividerPosition is checked here; showLastDivider affects the horizontal
            // mode only.
            if (parent.getChildLayoutPosition(child) < firstDividerPosition) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (this.gridPaint != null) {
                c.drawRect(left, top, right, bottom, this.gridPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == GRID_LIST) {
            int spancount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Both last-column branches set all four margins, and both other branches set a right
            // margin of 0, so the result depends only on the column. With 3 spans, position 5 gets
            // marginRight and position 4 gets 0.
            int itemcount = parent.getAdapter().getItemCount();
            // 只有最后一列留出右边距
            if (isLastRow(parent.getChildLayoutPosition(view), itemcount, spancount) && isLastColumn(parent.getChildLayoutPosition(view), spancount)) {
                outRect.set(marginLeft, marginTop, marginRight, marginBottom);
            } else if (isLastRow(parent.getChildLayoutPosition(view), itemcount, spancount)) {
                outRect.set(marginLeft, marginTop, 0, marginBottom);
            } else if ((parent.getChildLayoutPosition(view) + 1) % spancount == 0) {
                outRect.set(marginLeft, marginTop, marginRight, marginBottom);
            } else {
                outRect.set(marginLeft, marginTop, 0, marginBottom);
            }
        } else {
            // VERTICAL_LIST reserves dividerSize on the right, and every other non-grid value
            // reserves it below. These match where drawVertical and drawHorizontal paint.
            if (parent.getChildLayoutPosition(view) >= firstDividerPosition) {
                if (orientation == VERTICAL_LIST) {
                    outRect.set(0, 0, dividerSize, 0);
                } else {
                    outRect.set(0, 0, 0, dividerSize);//item下方预留分割线高度
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // An orientation value other than the three constants draws nothing here, although
        // getItemOffsets still reserves space below each item for it.
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else if (orientation == HORIZONTAL_LIST) {
            drawHorizontal(c, parent);
        } else if (orientation == GRID_LIST) {
            drawGrid(c, parent);
        }
    }

}

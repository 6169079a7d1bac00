/*
 * Measures the menu buttons to the content's height and sums their widths into menuWidth, which
 * bounds the scroll range and sets the open/close threshold. Touch handling moves the whole layout
 * with scrollTo, so content and menu slide together, and a Scroller animates opening and closing
 * through computeScroll. The static openRow is shared by every instance and names the row last
 * opened, so a touch on any other row can close it.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row with a swipe menu. The first child is the content and fills the row; the other
 * children are the menu buttons, laid beside it: right of it when leftSwipe is set (a swipe to the
 * left reveals them), else left of it. Released past half of the menu the row opens, otherwise it
 * closes; a tap on the open row's content closes it. In iOS style only one row stays open: a touch
 * on another row closes the open one and does nothing else.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Set by smoothOpen; cleared by smoothClose or detach only when it still points at that row.
     */
    private static SwipeMenuLayout openRow;

    private final int touchSlop;
    private final Scroller scroller;
    private boolean ios = true;
    private boolean leftSwipe = true;
    private boolean swipeEnable = true;
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * True for a gesture whose down closed another open row; such a gesture cannot start a drag
     * here.
     */
    private boolean closingOther;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // A fixed width is measured exactly, while MATCH_PARENT or WRAP_CONTENT (negative
            // values) lets the button take its own width. Buttons of 80px and 120px give menuWidth
            // 200.
            int width = menu.getLayoutParams().width;
            int menuWidthSpec = width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // With leftSwipe the buttons start at the content's right edge and go right; otherwise
        // they go left from x 0 into negative x, where a negative scroll reveals them.
        int left = leftSwipe ? content.getMeasuredWidth() : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            if (leftSwipe) {
                menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
                left += menu.getMeasuredWidth();
            } else {
                menu.layout(left - menu.getMeasuredWidth(), 0, left, menu.getMeasuredHeight());
                left -= menu.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closingOther = false;
                // Takes the whole gesture so no child gets this tap; only the other row is closed.
                if (ios && openRow != null && openRow != this) {
                    closingOther = true;
                    openRow.smoothClose();
                    return true;
                }
                // A touch on the visible part of the open row's content closes the row.
                return getScrollX() != 0 && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A mostly horizontal move beyond the touch slop takes the events from the
                // children, and the parent list is told not to intercept, so it does not scroll
                // during the drag.
                if (swipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Starts a drag here too, for gestures this view handles itself from the down
                // onward, as when no child took the down or the down landed on an open row's
                // content.
                float moveDx = ev.getX() - downX;
                if (!dragging && !closingOther && swipeEnable && Math.abs(moveDx) > touchSlop
                        && Math.abs(moveDx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = ev.getX();
                }
                if (dragging) {
                    // A finger moving left by 20px raises scrollX by 20; the result is clamped to
                    // 0..menuWidth, or to -menuWidth..0 for a menu on the left.
                    int scrollX = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, scrollX))
                            : Math.max(-menuWidth, Math.min(0, scrollX)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuWidth 200, a release at scrollX 101 opens and one at 100 closes; a tap
                // without a drag always closes.
                if (dragging && Math.abs(getScrollX()) > menuWidth / 2) {
                    smoothOpen();
                } else {
                    smoothClose();
                }
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private boolean isOnContent(float x) {
        // x is in view coordinates: with width 1000 and scrollX 300 the content shows for x < 700;
        // with scrollX -300 it shows for x > 300.
        return leftSwipe ? x < getWidth() - getScrollX() : x > -getScrollX();
    }

    private void smoothOpen() {
        openRow = this;
        int target = leftSwipe ? menuWidth : -menuWidth;
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        invalidate();
    }

    private void smoothClose() {
        if (openRow == this) {
            openRow = null;
        }
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the scroller's next offset and invalidates again until the
            // animation ends.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openRow == this) {
            openRow = null;
        }
        // Resets the scroll so the row is closed when it is attached again.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}

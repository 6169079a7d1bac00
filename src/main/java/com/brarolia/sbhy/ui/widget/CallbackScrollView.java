/*
 * A ScrollView that passes each scroll-position change to at most one listener after the platform
 * has handled it, so other code can react to scrolling without subclassing.
 */
package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CallbackScrollView extends ScrollView {

    /**
     * Null means scroll changes are not passed on; setCallbacks and direct assignment both replace
     * the one listener.
     */
    public OnScrollListener scrollListener;

    public CallbackScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the listener sees the new and old offsets after the view's
        // own handling is done.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public void setCallbacks(OnScrollListener listener) {
        scrollListener = listener;
    }

    public CallbackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallbackScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

// Stand-in for XTabLayout (com.androidkun.xtablayout), which can't be had here: no registry serves
// it. Written from the app's call sites: a horizontally scrolling strip of tabs whose content is
// the caller's custom view. A tap selects a tab and tells the listeners; setScrollPosition only
// scrolls the strip (the app keeps tabs and ViewPager in step itself). No indicator is drawn: the
// app styles the selected tab's own view.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * Appends the tab at the end of the strip. The first tab added becomes the selected one
     * without telling the listeners (the app styles its first tab itself).
     */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (selectedTab == null) {
            selectedTab = tab;
            tab.view.setSelected(true);
        }
    }

    /** The tab at index, or null when there is none. */
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Scrolls the strip so the tab at position (plus positionOffset of the way to the next one)
     * is in view. The selected tab does not change; with updateSelectedText the tab views'
     * selected state follows position.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (updateSelectedText) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).view.setSelected(i == position);
            }
        }
        View tabView = tabs.get(position).view;
        int left = tabView.getLeft();
        if (positionOffset > 0 && position + 1 < tabs.size()) {
            left += (int) ((tabs.get(position + 1).view.getLeft() - left) * positionOffset);
        }
        // Centres the tab in the strip's visible width.
        scrollTo(left + tabView.getWidth() / 2 - getWidth() / 2, 0);
    }

    void selectTab(Tab tab) {
        if (tab == selectedTab) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(tabs.get(i) == tab);
        }
        setScrollPosition(tab.position, 0f, false);
        if (previous != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
    }

    /** One tab: a clickable cell holding the caller's custom view. */
    public static final class Tab {
        final FrameLayout view;
        final XTabLayout parent;
        int position = -1;

        Tab(final XTabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.selectTab(Tab.this);
                }
            });
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            if (customView != null) {
                view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            return this;
        }

        /** Selects this tab, as a tap on it does. */
        public void select() {
            parent.selectTab(this);
        }

        /** Index of the tab in its XTabLayout, or -1 before it is added. */
        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}

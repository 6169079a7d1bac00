// Stand-in for the aboomy Banner (com.to.aboomy.banner), which can't be had here: no registry serves it.
// Written from the app's call sites: a page indicator the Banner places over its pages and keeps
// told of page changes.
package com.to.aboomy.banner;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public interface Indicator extends ViewPager.OnPageChangeListener {

    /** Called with the number of pages each time the pages are set. */
    void initIndicatorCount(int count);

    /** The view added to the Banner. */
    View getView();

    /** Where the view sits in the Banner. */
    RelativeLayout.LayoutParams getParams();
}

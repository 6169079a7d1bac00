// Stand-in for ShadowLayout (com.lihang, lihangleo2/ShadowLayout), which can't be had here: no
// registry serves it. Written from the app's call sites: a FrameLayout-like container inflated
// from XML and shown or hidden; it draws no shadow.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

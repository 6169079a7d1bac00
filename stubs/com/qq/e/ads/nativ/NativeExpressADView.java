// Stand-in for the Tencent GDT / 优量汇 ad SDK (com.qq.e), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of one express ad. The stand-in never creates one with an ad in it. */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Nothing to draw: no ad content. */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}

// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.bytedance.msdk.adapter.util;

import android.content.Context;

public class UIUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

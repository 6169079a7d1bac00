// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/** A loaded native ad. The stand-in never loads one, so nothing implements this. */
public interface GMNativeAd {

    View getExpressView();

    void render();

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);

    void destroy();
}

// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/**
 * Native ad loader of one ad unit. Every load answers, later on the main thread, through
 * onAdLoadedFail: there is no ad network behind this stand-in.
 */
public class GMUnifiedNativeAd {
    /** Error code handed back with every load. */
    public static final int ERROR_NO_AD = 20001;

    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoadedFail(new AdError(ERROR_NO_AD, "no ad for unit '" + adUnitId + "': ad SDK not available"));
            }
        });
    }

    /** Releases the loader. The stand-in holds nothing to release. */
    public void destroy() {
    }
}

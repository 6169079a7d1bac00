// Stand-in for the Tencent GDT / 优量汇 ad SDK (com.qq.e), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

/** Express ad loader of one placement. The app only builds it and never asks it to load. */
public class NativeExpressAD {

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
    }

    public interface NativeExpressADListener {

        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}

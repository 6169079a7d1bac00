// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.bytedance.msdk.api;

/** AdMob options of a native ad slot (no options in the stand-in). */
public class AdmobNativeAdOptions {
}

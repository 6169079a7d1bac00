// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.bytedance.msdk.api;

/** Old-style ad slot; the app only builds one and drops it. */
public class AdSlot {

    public static class Builder {

        public Builder setAdCount(int adCount) {
            return this;
        }
    }
}

// Stand-in for the Tencent GDT / 优量汇 ad SDK (com.qq.e), which can't be had here: no registry serves it.
// Written from the app's call sites only. No ad is ever loaded or shown.
package com.qq.e.ads.nativ;

/** Requested size of an express ad, in dp, or one of the two special values. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

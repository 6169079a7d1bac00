// Stand-in for TakePhoto (org.devio.takephoto), which can't be had here: no registry serves it.
// Written from the app's call sites: what a pick hands back, the picked images.
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    /** The first image, or null when there is none (a failed pick). */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}

// Stand-in for TakePhoto (org.devio.takephoto), which can't be had here: no registry serves it.
// Written from the app's call sites. The stand-in has no gallery screen of its own: it always
// picks through the system's picker, whatever setWithOwnGallery asks.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}

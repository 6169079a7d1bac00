// Stand-in for TakePhoto (org.devio.takephoto), which can't be had here: no registry serves it.
// Written from the app's call sites: one picked image, by the path of its file and, once
// compressed, the path of the compressed file.
package org.devio.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;
    private FromType fromType;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Path of the compressed file, or null while the image is not compressed. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /** Where the image came from. */
    public enum FromType {
        CAMERA, OTHER
    }
}

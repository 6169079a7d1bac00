// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), which can't be had here: no registry
// serves it. Written from the app's call sites: one image on the device, by id, name and file path,
// and whether the user has selected it.
package com.darsh.multipleimageselect.models;

public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}

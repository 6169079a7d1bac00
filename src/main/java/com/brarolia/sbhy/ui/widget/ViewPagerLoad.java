package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.widget.ImageView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.util.ImageLoader;

/**
 * Loads the page images of a Banner: path is an image address.
 */
public class ViewPagerLoad {

    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.getInstance().loadImage(imageView, path, R.drawable.image_placeholder);
    }
}

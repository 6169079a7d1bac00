/*
 * Builds one ImageView per banner page: Glide loads the item into a view stretched to fill its
 * bounds, and a click on the view reports that page's position to the listener set through
 * setClickListener, if there is one.
 */
package com.brarolia.sbhy.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.brarolia.sbhy.ui.widget.OnItemClickListener;

public class BannerImageCreator implements com.to.aboomy.banner.HolderCreator {

    private OnItemClickListener clickListener;

    @Deprecated
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context, final int position, Object item) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RequestManager with = Glide.with(imageView);


        with.load(item)
                .into(imageView);

        // The listener field is read when the click happens, not when the view is built, so a
        // listener set after the pages exist still receives clicks.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        return imageView;
    }
}

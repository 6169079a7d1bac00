package com.brarolia.sbhy.util;

import android.view.View;

import com.brarolia.sbhy.listener.ItemClickListener;

/**
 * Binds a view's click to an ItemClickListener, which receives the clicked view and the data
 * bound here.
 */
public class ViewClickUtils {

    /**
     * The listener receives the view and null.
     */
    public static void setOnClick(View view, ItemClickListener listener) {
        setOnClick(view, listener, null);
    }

    /**
     * The listener receives the view and the data given here, as it was at bind time.
     */
    public static void setOnClick(View view, final ItemClickListener listener, final Object data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, data);
            }
        });
    }
}

package com.brarolia.sbhy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The trend list of a user's page (shop_rv in fragment_shop_trend); a plain RecyclerView.
 */
public class TrendRecyclerView extends RecyclerView {

    public TrendRecyclerView(Context context) {
        super(context);
    }

    public TrendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

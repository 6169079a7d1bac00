package com.brarolia.sbhy.listener;

import android.view.View;

/**
 * Click callback: the clicked view and the data bound to it (a bean, a position, or null).
 */
public interface ItemClickListener {
    void onItemClick(View view, Object data);
}

/*
 * Shows short toasts with AMTApplication.getInstance() as the context, so callers need no Context
 * of their own; one overload takes text, the other a string resource id.
 */
package com.brarolia.sbhy.util;

import android.widget.Toast;

import com.brarolia.sbhy.app.AMTApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(AMTApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int messageRes) {
        Toast.makeText(AMTApplication.getInstance(), messageRes, Toast.LENGTH_SHORT).show();
    }
}

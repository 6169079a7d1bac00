package com.brarolia.sbhy.util;

import android.util.Log;

/**
 * Debug log under the tag "sbhy".
 */
public class LogUtil {

    public static void log(String message) {
        Log.d("sbhy", message);
    }
}

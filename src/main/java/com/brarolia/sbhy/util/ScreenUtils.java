package com.brarolia.sbhy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.brarolia.sbhy.app.AMTApplication;

/**
 * Screen sizes and dp conversion, from the application's display metrics, and the app's version
 * name.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AMTApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * dp to whole pixels, rounded: 10dp at density 3 gives 30.
     */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Screen width in dp: 1080 pixels at density 3 gives 360.
     */
    public static int getScreenWidthDp() {
        return (int) (metrics().widthPixels / metrics().density);
    }

    /**
     * The installed version name, e.g. "1.0"; "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

package com.brarolia.sbhy.util;

import android.app.Activity;

/**
 * Makes an ImageShareHelper for callers that do not listen for the result.
 */
public class ShareHelperFactory {

    public static ImageShareHelper create(Activity activity) {
        return new ImageShareHelper(new ImageShareHelper.ImageShareCallback() {
            @Override
            public void onResult(int platform, Object result) {
            }
        }, activity);
    }
}

package com.brarolia.sbhy.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarolia.sbhy.rxbus.RxBus;

/**
 * Runtime permissions. The outcome of a request reaches the requester on RxBus under the request
 * code: "1" when every permission is granted, "2" otherwise.
 */
public class PermissionUtils {

    /**
     * Posts "1" at once when the permissions are already granted; otherwise asks for them, and
     * the answer comes back through onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, int code, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            RxBus.getDefault().post(code, "1");
        } else {
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult with its arguments.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        RxBus.getDefault().post(requestCode, granted ? "1" : "2");
    }
}

package com.brarolia.sbhy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brarolia.sbhy.app.AMTApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen navigation and small helpers around resources, the clipboard and the system apps.
 */
public class ActivityUtils {

    /**
     * Starts the activity; with finish true the current one is closed.
     */
    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        if (finish) {
            activity.finish();
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AMTApplication.getInstance(), colorRes);
    }

    public static String getString(int stringRes, Object... formatArgs) {
        return AMTApplication.getInstance().getString(stringRes, formatArgs);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Copies the text (from a long press on view) and shows the tip.
     */
    public static void copyText(Context context, String text, String tip, View view) {
        ClipboardUtil.copyText(context, text);
        ToastUtils.show(tip);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * The file's bytes in Base64 (no line breaks), or null if it cannot be read.
     */
    public static String imageToBase64(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

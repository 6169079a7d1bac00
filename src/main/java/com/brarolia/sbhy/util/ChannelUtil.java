package com.brarolia.sbhy.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brarolia.sbhy.app.AMTApplication;

/**
 * The store channel the app was built for ("huawei", "oppo", "vivo", ...), from the manifest's
 * CHANNEL meta-data; "" when there is none. A run may name it instead with the system property
 * sbhy.channel, as it names the base URL.
 */
public class ChannelUtil {
    private static String channel;

    public static synchronized String getChannel() {
        if (channel == null) {
            channel = "";
            try {
                AMTApplication app = AMTApplication.getInstance();
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.getString("CHANNEL") != null) {
                    channel = metaData.getString("CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return System.getProperty("sbhy.channel", channel);
    }
}

/*
 * Runs the version check in SettingActivity against the server's version 1.0. With the stored
 * KEY_VERSION as it stands, a toast reports that the app is up to date; once 0.9 is stored, the
 * same click opens the update dialog instead. The test then checks that dialog's hint text and
 * that its update button starts an ACTION_VIEW intent for the download URL.
 */
package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.SettingActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 设置's version check against the server's version (1.0).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Test
    public void newerVersionIsOfferedElseUpToDate() {
        Backend.login("13911000051");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.version_rl).performClick();
        Backend.idle();
        // Before KEY_VERSION is changed, the check ends in the up-to-date toast and no dialog.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Storing 0.9 makes the server's 1.0 the newer version, so the next check shows the update
        // dialog.
        PreferenceUtils.putValue("KEY_VERSION", "0.9");
        setting.findViewById(R.id.version_rl).performClick();
        Backend.idle();
        Dialog update = ShadowDialog.getLatestDialog();
        // The hint shows the server's update notes, including their trailing newline.
        assertEquals("当前已是最新版本\n", ((TextView) update.findViewById(R.id.dialog_update_hint)).getText().toString());
        MineTest.drainStarted(Shadows.shadowOf(setting));
        update.findViewById(R.id.dialog_update_now).performClick();
        Intent download = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The update-now button starts ACTION_VIEW on the server's download URL, leaving the
        // download itself to whatever app handles that link.
        assertEquals("https://download.example/app.apk", download.getDataString());
    }
}

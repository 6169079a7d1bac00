/*
 * Reaches OneKeyShareActivity as a user would: from TrendDetailActivity for trend 105, through its
 * share button. It then checks the activity's actions: forwarding with text, a forward the server
 * refuses, sharing to WeChat on a device without it, and copying the image links. Each test builds
 * the whole path again through open().
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a trend from OneKeyShareActivity: forward it into my trends, share it, copy its links.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyShareTest {

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
    }

    /** As a user gets there: the trend's detail, then its share button. */
    private static OneKeyShareActivity open() {
        TrendDetailActivity detail = Ui.open(TrendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendDetailActivity.class).putExtra("trendId", "105"));
        Ui.frames();
        detail.findViewById(R.id.share_tv).performClick();
        // The intent the detail screen asked to start is taken and used to open the share screen,
        // so that screen gets exactly the extras the detail screen put in.
        Intent share = shadowOf(detail).getNextStartedActivity();
        OneKeyShareActivity activity = Ui.open(OneKeyShareActivity.class, share);
        Ui.frames();
        return activity;
    }

    @Test
    public void forwardEndsWithPictureAddedAndCloses() {
        // Each forwarding test logs in with its own phone number.
        Ui.login("13700000902");
        OneKeyShareActivity activity = open();
        ((EditText) activity.findViewById(R.id.content_et)).setText("包包到货");
        // With text entered, the forward succeeds and shows a dialog, and clicking that dialog's
        // btn finishes the activity.
        activity.findViewById(R.id.forward_tv).performClick();
        Ui.frames();
        Dialog added = ShadowDialog.getLatestDialog();
        added.findViewById(R.id.btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedForwardShowsTheServersMessage() {
        Ui.login("13700000904");
        OneKeyShareActivity activity = open();
        // Arms a failure for the next dynamicForward request, before the click that sends it; the
        // server's message comes back as a toast and the screen stays open.
        Backend.start().failNext("dynamicForward", "本月发布次数已用完");
        activity.findViewById(R.id.forward_tv).performClick();
        Ui.frames();
        assertEquals("本月发布次数已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void shareToWeChatWithoutWeChatSaysSo() {
        OneKeyShareActivity activity = open();
        activity.findViewById(R.id.share_tv).performClick();
        // rl_share_wx is the WeChat choice in the share dialog; with no WeChat on the test device
        // the app shows the install hint instead of sharing.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_wx).performClick();
        assertEquals(activity.getString(R.string.install_wx_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLinkCopiesTheImageLinks() {
        OneKeyShareActivity activity = open();
        activity.findViewById(R.id.copy_link_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The port is read from the running backend because the links carry the address the images
        // were served from.
        String base = "http://127.0.0.1:" + Backend.start().port() + "/img/";
        // Trend 105's two image links, a then b, joined by one newline, with no trailing newline.
        assertEquals(base + "t105a.png\n" + base + "t105b.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

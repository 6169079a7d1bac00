/*
 * Opens TrendDetailActivity for a trend id passed as the "trendId" extra and checks what the
 * screen shows and where its taps lead. The tests cover favouriting through the folder dialogs,
 * the round trip through the image viewer, a channel set through a system property, and an id the
 * server does not know. Setup matches the search tests: the Backend is started before each test,
 * the Choreographer is paused so only Ui.frames moves the screen forward, and Ui.closeAll destroys
 * the screens afterwards.
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.TouchImageViewActivity;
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
 * A trend in TrendDetailActivity, favourited into a folder made on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendDetailTest {

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
    }

    private static TrendDetailActivity open(String trendId) {
        TrendDetailActivity activity = Ui.open(TrendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendDetailActivity.class).putExtra("trendId", trendId));
        Ui.frames();
        return activity;
    }

    @Test
    public void favouriteIntoANewFolder() {
        // Ui.login throws if no user info arrives, so everything below runs as a logged-in user.
        Ui.login("13700000901");
        TrendDetailActivity detail = open("103");
        assertEquals("篮球鞋 高帮 防滑耐磨", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        // Three images and the ad row.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.photo_rv)).getAdapter().getItemCount());

        // The collect tap opens the folder dialog; it is captured right away because
        // getLatestDialog will point at the next dialog once that opens.
        detail.findViewById(R.id.collect_tv).performClick();
        Ui.frames();
        Dialog folders = ShadowDialog.getLatestDialog();
        // A new user has no folder yet: make one.
        folders.findViewById(R.id.public_title_right).performClick();
        // The edit dialog opens on top of the folder dialog and uses the same public_title_right
        // id, so the dialog a lookup goes through decides which button is pressed.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.collect_name_et)).setText("球鞋");
        edit.findViewById(R.id.public_title_right).performClick();
        Ui.frames();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        RecyclerView list = folders.findViewById(R.id.attention_rv);
        // The folder list fills only after the create answer reaches the main looper; if Ui.until
        // times out, row 0 is null and the next line fails.
        Ui.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("球鞋", ((TextView) Ui.row(list, 0).findViewById(R.id.name_tv)).getText().toString());
        Ui.row(list, 0).findViewById(R.id.collect_rl).performClick();
        Ui.frames();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Choosing a folder favourites the trend and closes the folder dialog.
        assertTrue(!folders.isShowing());
    }

    @Test
    public void imagesOpenInTheViewerWhichReturnsTheLastIndex() {
        TrendDetailActivity detail = open("103");
        RecyclerView photos = detail.findViewById(R.id.photo_rv);
        // Row 1 is the second image; the viewer intent carries that index as "position".
        Ui.row(photos, 1).findViewById(R.id.trend_detail_iv).performClick();
        Intent viewerIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, viewerIntent.getIntExtra("position", -1));
        // The viewer is built by hand from the captured intent, because Robolectric only records
        // started activities and does not launch them.
        org.robolectric.android.controller.ActivityController<TouchImageViewActivity> viewer =
                Robolectric.buildActivity(TouchImageViewActivity.class, viewerIntent).setup();
        ((ViewPager) viewer.get().findViewById(R.id.image_vp)).setCurrentItem(2);
        viewer.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer.get()).getResultCode());
        assertEquals(2, shadowOf(viewer.get()).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void onAStoreChannelTheImagesShowBeforeTheServerVersionIsKnown() {
        // Set before the screen is built and cleared in finally, so later tests in the same JVM do
        // not see the channel.
        System.setProperty("sbhy.channel", "oppo");
        try {
            TrendDetailActivity detail = open("103");
            RecyclerView photos = detail.findViewById(R.id.photo_rv);
            // The first image is visible as soon as the screen opens, without waiting for any
            // version answer.
            assertEquals(View.VISIBLE, Ui.row(photos, 0).findViewById(R.id.trend_detail_iv).getVisibility());
        } finally {
            System.clearProperty("sbhy.channel");
        }
    }

    @Test
    public void aTrendTheServerDoesNotKnowShowsItsMessage() {
        open("999999");
        // An unknown id produces the server's message as a toast, and that message includes the
        // id.
        assertEquals("记录不存在: 999999", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Follows a search by photo across four screens. SearchActivity's camera icon starts
 * PhotoActivity, a gallery image is picked there, and once the picker closes SearchActivity starts
 * SearchImgActivity, which lists the server's matching trends. setUp installs an empty Gallery
 * provider and grants storage and camera, so each test first fills the gallery with the server
 * images it needs. Gallery puts each added image first, so grid position 1 is the image added
 * last.
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.SearchImgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Search by photo: the camera icon, the storage and camera permissions, one image picked in
 * PhotoActivity from the gallery, compressed, and the server's matches in SearchImgActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest {

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
        // Gallery.install clears the file list, so images added by an earlier test don't shift
        // grid positions.
        Gallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * The same walk as HomeTabsTest.rowTexts, fixed to content_tv.
     */
    private static List<String> contents(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Ui.row(list, i);
            if (row != null) {
                out.addAll(Ui.texts(row, R.id.content_tv));
            }
        }
        return out;
    }

    @Test
    public void photoSearchShowsTheServersMatches() throws Exception {
        Gallery.addServerImage("t106a.png");
        // Added last, t105a is the newest image and sits at grid position 1.
        Gallery.addServerImage("t105a.png");
        SearchActivity search = Ui.open(SearchActivity.class, null);
        Ui.frames();
        search.findViewById(R.id.search_pic_iv).performClick();
        Ui.frames();
        Intent pick = shadowOf(search).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());

        PhotoActivity photo = Ui.open(PhotoActivity.class, pick);
        GridView grid = photo.findViewById(R.id.grid_view_image_select);
        // Tile 0 is the camera; 1 is the newest image.
        grid.performItemClick(null, 1, 1);
        photo.findViewById(R.id.public_title_right).performClick();
        // Confirming closes the picker at once; the search screen's next start comes later, so it
        // is polled for below.
        assertTrue(photo.isFinishing());
        Ui.frames();

        Intent[] next = new Intent[1];
        // Polls started intents until one is SearchImgActivity and drops any other start read
        // here; the one-element array lets the lambda keep the match.
        Ui.until(() -> {
            Intent started = shadowOf(search).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(SearchImgActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        // Fails here if no SearchImgActivity start was seen.
        assertNotNull(next[0]);
        SearchImgActivity result = Ui.open(SearchImgActivity.class, next[0]);
        Ui.frames();
        // Trends with a picture like the one picked (105; a repost of it too), not the gallery's other one (106).
        List<String> found = contents(result.findViewById(R.id.widget_swipe_rv));
        assertTrue(found.toString(), found.contains("真皮单肩包 小方包 多色可选") && !found.contains("双肩包 大容量 通勤旅行"));
    }

    @Test
    public void aMerchantsSearchLooksForThePhotoAmongItsOwnTrends() throws Exception {
        // One image is enough, as this test checks only the extras passed on, not the results.
        Gallery.addServerImage("t105a.png");
        // A merchant page's search bar opens the search for that merchant.
        SearchActivity search = Ui.open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("isShop", true).putExtra("userId", "1002"));
        Ui.frames();
        search.findViewById(R.id.search_pic_iv).performClick();
        Ui.frames();
        PhotoActivity photo = Ui.open(PhotoActivity.class, shadowOf(search).getNextStartedActivity());
        ((GridView) photo.findViewById(R.id.grid_view_image_select)).performItemClick(null, 1, 1);
        photo.findViewById(R.id.public_title_right).performClick();
        Intent[] next = new Intent[1];
        // Takes the first start after the pick, unlike the first test, which skips other starts;
        // here that start must itself be SearchImgActivity.
        Ui.until(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(SearchImgActivity.class.getName(), next[0].getComponent().getClassName());
        // The merchant's userId and isShop flag from the search intent are carried on to the
        // result screen.
        assertEquals("1002", next[0].getStringExtra("userId"));
        assertTrue(next[0].getBooleanExtra("isShop", false));
    }

    @Test
    public void pickerTakesNoMoreThanNum() throws Exception {
        Gallery.addServerImage("t106a.png");
        Gallery.addServerImage("t105a.png");
        // num caps the picks at one; this test reads no event sent under rxBusCode 17.
        PhotoActivity photo = Ui.open(PhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("num", 1).putExtra("rxBusCode", 17));
        // Confirming with nothing picked is refused with a toast.
        photo.findViewById(R.id.public_title_right).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        GridView grid = photo.findViewById(R.id.grid_view_image_select);
        grid.performItemClick(null, 1, 1);
        // A second pick over the cap of one is refused with a toast.
        grid.performItemClick(null, 2, 2);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPhotoSearchShowsTheServersMessage() throws Exception {
        String path = Gallery.addServerImage("t105a.png").getPath();
        // Armed before the result screen opens because it sends getDynamicHomeList when it starts;
        // the failure message comes back as a toast and the empty view is shown.
        Backend.start().failNext("getDynamicHomeList", "图片识别失败");
        SearchImgActivity result = Ui.open(SearchImgActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchImgActivity.class)
                        .putExtra("userId", "").putExtra("isShop", false).putExtra("imgPath", path));
        Ui.frames();
        assertEquals("图片识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, result.findViewById(R.id.public_empty_view).getVisibility());
    }
}

/*
 * Drives one trend row of the home trend feed through its buttons. setUp opens MainActivity,
 * switches to the second section and takes the first row of the first category page. It checks
 * that row's content text, so every test starts from the same known trend. Each test then clicks
 * one button on that row and checks what it leaves behind: the next started intent, the clipboard,
 * an RxBus event, the latest dialog or toast, or files on external storage.
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Acting on a trend of the home trend feed (ShopTrendFragment in MainActivity): detail, merchant,
 * contact, share and download.
 */
@RunWith(RobolectricTestRunner.class)
public class ActOnTrendTest {

    /** Hears RxBus 295, the "merchant contact copied" event. */
    public static class ContactCopied {
        /**
         * Set by copied on the main thread; stays null if no code 295 event arrives while this
         * object is registered.
         */
        String userId;

        @RxSubscribe(code = 295, observeOnThread = EventThread.MAIN)
        public void copied(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Both fields are prepared by setUp; tests click child views of row directly instead of going
     * through the list.
     */
    MainActivity main;
    View row;

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
        // Marks the category sync as done when the goods table already has rows, the same rule
        // HomeTabsTest.setUp applies before opening home.
        if (!GoodsDao.getInstance().queryAll().isEmpty()) {
            PreferenceUtils.putValue("KEY_GET_GOOD_SUCCESS", true);
        }
        main = HomeTabsTest.openHome();
        ((ViewGroup) main.findViewById(R.id.main_sections)).getChildAt(1).performClick();
        Ui.frames();
        Ui.frames();
        ViewPager trends = HomeTabsTest.pager(main, "0-1");
        RecyclerView list = HomeTabsTest.page(trends, 0).getView().findViewById(R.id.shop_rv);
        row = Ui.row(list, 0);
        // Stops in setup if the first row is not the expected trend, since the tests below expect
        // its ids 101 and 1001.
        assertEquals("新款跑步鞋 轻便透气 36-45码", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
    }

    @After
    public void tearDown() {
        Ui.closeAll();
        // Back to requests answered at once.
        Backend.start();
    }

    private Intent next() {
        // Pops the next activity start Robolectric recorded for main, or null once none remain;
        // each call consumes one, so the order of calls matters.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void openDetailMerchantAndShare() {
        // Each click queues one start, and reading it at once with next() pairs every intent with
        // the button that sent it.
        row.findViewById(R.id.trend_rl).performClick();
        Intent detail = next();
        assertEquals(TrendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("trendId"));
        row.findViewById(R.id.name_tv).performClick();
        Intent merchant = next();
        assertEquals(UserDetailActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("1001", merchant.getStringExtra("userId"));
        row.findViewById(R.id.share_tv).performClick();
        assertEquals(OneKeyShareActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void contactCopiesTheMerchantsWeChat() {
        // Keeps the header map of the last copyContact request before the click; the wait below
        // compares by reference, so any new request counts as a change, even one with equal
        // headers.
        Map<String, String> before = Backend.start().lastHeaders("copyContact");
        ContactCopied heard = new ContactCopied();
        // Registered just before the click and unregistered just after, so only the event from
        // this click is heard.
        RxBus.getDefault().register(heard);
        row.findViewById(R.id.contact_tv).performClick();
        Ui.frames();
        RxBus.getDefault().unregister(heard);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chaoxie_shop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("1001", heard.userId);
        // The server counts the contact.
        Ui.until(() -> Backend.start().lastHeaders("copyContact") != before);
        assertNotSame(before, Backend.start().lastHeaders("copyContact"));
        // The contact click also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadSavesTheImagesAndCopiesTheText() {
        // Granting storage up front skips the permission request that
        // downloadWithoutStorageOffersTheSettings covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taken before the download as the baseline that the final assertion compares against.
        long workers = Backend.newThreadWorkers();
        // The download runs on worker threads as on a phone.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // With the line above, this clears any scheduler override, so io and new-thread work run
        // on RxJava's default schedulers; that is why the clipboard is polled rather than checked
        // at once.
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        row.findViewById(R.id.download_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        Ui.until(() -> clipboard.hasPrimaryClip());
        assertEquals("新款跑步鞋 轻便透气 36-45码", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("下载成功并复制文字到剪贴板", ShadowToast.getTextOfLatestToast());
        // The trend's images are saved in the dbshy folder of external storage, and two files are
        // expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dbshy").listFiles();
        assertNotNull(saved);
        assertEquals(2, saved.length);
        // The threads it saved on end with it.
        Backend.assertNewThreadWorkersEnded(workers);
    }

    @Test
    public void downloadWithoutStorageOffersTheSettings() {
        // No permission is granted in this test, so the click asks for storage; the denial is then
        // delivered by hand through onRequestPermissionsResult with request code 38.
        row.findViewById(R.id.download_tv).performClick();
        main.onRequestPermissionsResult(38, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Ui.frames();
        assertEquals("存储权限被拒绝,是否去设置",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_hint)).getText().toString());
        // 去设置 opens the app's settings once, though every category page hears the answer.
        TextView toSettings = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel);
        // The settings label sits on the view found by dialog_base_cancel.
        assertEquals(main.getString(R.string.admin_setting), toSettings.getText().toString());
        toSettings.performClick();
        Ui.frames();
        int settings = 0;
        // Drains every queued start and counts only app-details settings intents, so a second
        // settings start would make the count 2.
        for (Intent started = next(); started != null; started = next()) {
            settings += Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, settings);
    }
}

/*
 * Drives the home screen's following tab end to end under Robolectric. A test logs in through
 * Screens and follows merchants by tapping the follow button on pages opened with
 * MerchantPageTest.open. It then opens the tab and checks its merchant list and trends pages.
 * Pages are found among the tab's child fragments by type. Results are read from toasts, dialogs,
 * the clipboard and the intents the home screen starts. Downloads and photo search also use
 * Backend, to run work on real threads and to check those threads afterwards.
 */
package com.brarolia.sbhy.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.AttentionListFragment;
import com.brarolia.sbhy.attention.AttentionTrendFragment;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.SearchImgActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The 关注 tab of the home screen: followed merchants and their trends. */
@RunWith(RobolectricTestRunner.class)
public class FollowingTabTest {
    /**
     * Set by openFollowingTab; any test that reads main or tab must call it first.
     */
    private MainActivity main;
    private Fragment tab;

    @After
    public void close() {
        // JUnit runs this after every test, even a failed one, so screens opened by one test are
        // closed before the next.
        Screens.closeAll();
    }

    /** Opens the home screen on its 关注 tab. */
    private void openFollowingTab() {
        // Opens the home screen, taps the second entry of its tab bar and idles, so the tab
        // fragment is attached before it is looked up.
        main = Screens.open(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        Screens.idle();
        // The tab fragment is looked up by the tag the home screen gives it. If no fragment has
        // that tag, tab is null and later page() calls throw.
        tab = main.getSupportFragmentManager().findFragmentByTag("1-0");
    }

    /**
     * Returns the view of the first child fragment of the tab that is an instance of type. A
     * missing page fails at once with an AssertionError naming the type, instead of a
     * NullPointerException further on.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The trends page of the tab, chosen as the user does, by its tab. */
    private View trendsPage() {
        // Taps the 动态 label in the tab's type bar, so the trends fragment is created before its
        // view is looked up.
        View tabs = tab.getView().findViewById(R.id.activity_type_layout);
        Screens.tap(Screens.withText(tabs, "动态"));
        return page(AttentionTrendFragment.class);
    }

    /**
     * Taps the follow button once. The page is returned because a second tap on the same button
     * unfollows, as the first test shows.
     */
    private static UserDetailActivity follow(String merchantId) {
        UserDetailActivity merchant = MerchantPageTest.open(merchantId);
        merchant.findViewById(R.id.attention_tv).performClick();
        Screens.idle();
        return merchant;
    }

    /**
     * Looks the id up anywhere in the screen's window, dialogs excluded.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void followingListsTheMerchantAndItsTrendsUntilUnfollowed() {
        Screens.login();
        openFollowingTab();
        View merchants = page(AttentionListFragment.class);
        // Right after login no merchant is followed, so the list shows its empty view.
        assertEquals(View.VISIBLE, merchants.findViewById(R.id.nestedscrollview_empty).getVisibility());

        UserDetailActivity merchant = follow("1004");
        assertEquals("已关注", text(merchant, R.id.attention_tv));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Merchant 1004 appears in the already open list once the follow succeeds, without
        // reopening the tab.
        assertEquals(Collections.singletonList("腕表精品"), Screens.texts(merchants.findViewById(R.id.attention_rv), R.id.tvName));
        View trends = trendsPage();
        assertEquals(new HashSet<>(Arrays.asList("钛钢手链 男女同款", "石英表 简约 情侣款", "自动机械表 钢带 防水")),
                new HashSet<>(Screens.texts(trends.findViewById(R.id.shop_rv), R.id.content_tv)));
        assertTrue(Screens.texts(trends.findViewById(R.id.shop_rv), R.id.name_tv).stream().allMatch("腕表精品"::equals));

        // Unfollowing from the merchant page, which is still open, empties both pages that were
        // already shown.
        merchant.findViewById(R.id.attention_tv).performClick();
        Screens.idle();
        assertEquals("关注", text(merchant, R.id.attention_tv));
        assertEquals(View.VISIBLE, merchants.findViewById(R.id.nestedscrollview_empty).getVisibility());
        assertEquals(View.VISIBLE, trends.findViewById(R.id.nestedscrollview_empty).getVisibility());
    }

    @Test
    public void followingYourselfShowsTheServersRefusal() {
        UserInfo me = Screens.login();
        // The merchant page is opened on the logged-in user's own id; the server refuses the
        // follow, and the button keeps its unfollowed text.
        UserDetailActivity own = MerchantPageTest.open(me.getUserId());
        own.findViewById(R.id.attention_tv).performClick();
        Screens.idle();
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(own, R.id.attention_tv));
    }

    @Test
    public void merchantRowOpensItsPageAndSearchOpens() {
        Screens.login();
        // Following before the tab opens means the list loads with 1003 already in it.
        follow("1003");
        openFollowingTab();
        View merchants = page(AttentionListFragment.class);
        Screens.first(merchants.findViewById(R.id.attention_rv), R.id.tvName).performClick();
        // Tapping the row's name starts the merchant page with that row's userId extra.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra("userId"));

        // The list's search bar starts the search screen.
        merchants.findViewById(R.id.search_ll).performClick();
        assertEquals(SearchActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressOnAMerchantsNameCopiesItAndOpensNothing() {
        Screens.login();
        follow("1003");
        openFollowingTab();
        View name = Screens.first(page(AttentionListFragment.class).findViewById(R.id.attention_rv), R.id.tvName);
        // Drains the intents the home screen has already started, so the final assertNull sees
        // only what the long press itself might start.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        long down = SystemClock.uptimeMillis();
        // A down event alone starts the long-press timer. The up event reuses its down time, so
        // both belong to one gesture.
        name.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Held past the long-press timeout.
        Screens.idle();
        Screens.idle();
        name.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press copied the row's name; merchant 1003 shows as 时尚女装店, the same name
        // MerchantPageTest reads for it.
        assertEquals("时尚女装店", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedFirstPageShowsTheEmptyViewOnce() {
        Screens.login();
        // Replacing the stored token after login makes the tab's first request fail.
        PreferenceUtils.putValue("KEY_TOKEN", "expired");
        openFollowingTab();
        View merchants = page(AttentionListFragment.class);
        // A failed first page shows the empty view with 暂无数据 and hides the swipe list instead of
        // showing it empty.
        assertEquals(View.VISIBLE, merchants.findViewById(R.id.nestedscrollview_empty).getVisibility());
        assertEquals("暂无数据", text(merchants, R.id.public_empty_view));
        assertEquals(View.GONE, merchants.findViewById(R.id.myswiperefresh).getVisibility());
    }

    @Test
    public void contactTheMerchantOfATrendAndShareIt() {
        Screens.login();
        follow("1005");
        openFollowingTab();
        RecyclerView trends = trendsPage().findViewById(R.id.shop_rv);
        // The contact dialog of the first trend row names merchant 1005 and shows its chat id.
        Screens.first(trends, R.id.contact_tv).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("潮鞋小铺二店", text(contact.getWindow().getDecorView(), R.id.name_tv));
        assertEquals("chaoxie_shop2", text(contact.getWindow().getDecorView(), R.id.wx_content));
        // This merchant has no QQ: no QQ row.
        assertEquals(View.GONE, contact.findViewById(R.id.qq_rl).getVisibility());
        // The copy button puts the chat id on the clipboard and opens a confirmation dialog
        // carrying the copied message.
        contact.findViewById(R.id.wx_copy).performClick();
        Screens.idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chaoxie_shop2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "客服微信号已复制成功"));

        // Share starts the share screen with the tapped Trend as a serializable extra; its user_id
        // ties it to merchant 1005.
        Screens.first(trends, R.id.share_tv).performClick();
        Intent share = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OneKeyShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1005", ((Trend) share.getSerializableExtra("trend")).getUser_id());
    }

    @Test
    public void onlyTheLastContactCardDialsItsMerchant() {
        Screens.login();
        follow("1004");
        follow("1005");
        openFollowingTab();
        RecyclerView trends = trendsPage().findViewById(R.id.shop_rv);
        // On the first merchant's card btn2 is tapped. Then the second merchant's card is opened,
        // its phone copied and the dialog cancelled.
        contactOf(trends, "腕表精品").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        contactOf(trends, "潮鞋小铺二店").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_copy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        Screens.idle();
        java.util.List<String> dialled = new java.util.ArrayList<>();
        // Drains every started intent but keeps only dial intents. The assertion wants exactly
        // one, for the number 13800000005, from the second card.
        for (Intent i; (i = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_DIAL.equals(i.getAction())) {
                dialled.add(i.getDataString());
            }
        }
        assertEquals(Collections.singletonList("tel:13800000005"), dialled);
    }

    /**
     * Finds the contact button of the first trend row whose name is merchant. Rows without a name
     * view are skipped, and get() throws NoSuchElementException when no row matches.
     */
    private static View contactOf(RecyclerView trends, String merchant) {
        return Screens.rows(trends).stream()
                .filter(r -> r.findViewById(R.id.name_tv) != null && merchant.contentEquals(((TextView) r.findViewById(R.id.name_tv)).getText()))
                .findFirst().get().findViewById(R.id.contact_tv);
    }

    @Test
    public void downloadSavesEveryImageAndCopiesTheText() {
        Screens.login();
        follow("1001");
        openFollowingTab();
        RecyclerView trends = trendsPage().findViewById(R.id.shop_rv);
        // The row is picked by its text, so the test does not rely on the order of 1001's trends.
        View row = Screens.rows(trends).stream()
                .filter(r -> r.findViewById(R.id.content_tv) != null
                        && "篮球鞋 高帮 防滑耐磨".contentEquals(((TextView) r.findViewById(R.id.content_tv)).getText()))
                .findFirst().get();
        // Storage permission is granted first, so the tap saves at once instead of asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "dbshy");
        // Files already in the folder are counted first, so the check below needs exactly three
        // new files, whatever earlier runs left there.
        int before = dir.exists() ? dir.list().length : 0;
        // Takes a mark of the thread workers now, so the end check covers only those started after
        // it.
        long workers = Backend.newThreadWorkers();
        // The download runs on its own threads, as on a device.
        Backend.onOwnThreads(() -> {
            row.findViewById(R.id.download_tv).performClick();
            // Waiting for the success toast inside the block keeps onOwnThreads from returning
            // before the download has finished.
            Screens.waitFor(() -> "下载成功并复制文字到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("下载成功并复制文字到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 3, dir.list().length);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is awaited on its own, not assumed to be set once the toast has shown.
        Screens.waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals("篮球鞋 高帮 防滑耐磨", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The threads it saved on end with it.
        Backend.assertNewThreadWorkersEnded(workers);
    }

    @Test
    public void photoSearchGoesThroughThePickerToTheResults() {
        Screens.login();
        follow("1001");
        openFollowingTab();
        View trends = trendsPage();
        // With storage and camera both granted, the icon starts the picker without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        trends.findViewById(R.id.search_pic_iv).performClick();
        Screens.idle();
        Intent picker = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The tab starts the picker with rxBusCode 162; the merchant page starts the same picker
        // with 79.
        assertEquals(162, picker.getIntExtra("rxBusCode", 0));

        // The picker is opened from the intent the tab started, so it gets the same extras.
        PhotoActivity photo = Screens.open(PhotoActivity.class, picker);
        ((GridView) photo.findViewById(R.id.grid_view_image_select)).performItemClick(null, 0, 0);
        // The first grid item starts the camera for a result; the test answers with a 40 by 40
        // bitmap in the data extra.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(photo).getNextStartedActivityForResult();
        Shadows.shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // The camera's intent is on the list too until the results screen is started after it.
        Screens.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity().getComponent() != null);
        Intent results = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchImgActivity.class.getName(), results.getComponent().getClassName());
        // The results screen gets the path of an image file that exists on disk.
        assertTrue(new File(results.getStringExtra("imgPath")).isFile());

        // Once the camera is allowed, the icon goes straight to the picker, on the same code.
        trends.findViewById(R.id.search_pic_iv).performClick();
        // The second start carries the same code, 162, as the first.
        assertEquals(162, Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("rxBusCode", 0));
    }
}

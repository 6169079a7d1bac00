/*
 * Tests the merchant page opened with a userId extra: its header, trend list, category filter,
 * remark, report, rights and verification dialogs, contact, share, keyword and photo search, the
 * 上新 list and downloads. Each test logs in through Screens, opens the page with open() and taps
 * views. Outcomes are read from toasts, the latest dialog, the clipboard or the next started
 * intent. FollowingTabTest also uses open() to reach a merchant's follow button. Download tests
 * run on Backend's own threads and check afterwards that those threads ended.
 */
package com.brarolia.sbhy.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.OneKeyShareActivity;
import com.brarolia.sbhy.ui.activity.SearchActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;
import com.brarolia.sbhy.ui.activity.UserReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;
import java.util.List;

import server.StubServer;

/** The merchant's home page (UserDetailActivity) and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageTest {

    @After
    public void close() {
        // JUnit runs this after every test, even a failed one, so pages opened in a test are
        // closed before the next.
        Screens.closeAll();
    }

    /**
     * Package-private so that FollowingTabTest can reuse it.
     */
    static UserDetailActivity open(String userId) {
        return Screens.open(UserDetailActivity.class, new Intent().putExtra("userId", userId));
    }

    private static RecyclerView trends(UserDetailActivity page) {
        return page.findViewById(R.id.user_trend_rv);
    }

    @Test
    public void headerAndTrendsComeFromTheServer() {
        Screens.login();
        // Merchant 1001 starts unfollowed after login, and its page lists three trends.
        UserDetailActivity page = open("1001");
        assertEquals("潮鞋小铺", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("关注", ((TextView) page.findViewById(R.id.attention_tv)).getText().toString());
        assertEquals(3, Screens.texts(trends(page), R.id.content_tv).size());
    }

    @Test
    public void unknownMerchantClosesThePage() {
        Screens.login();
        UserDetailActivity page = open("9999");
        // An id unknown to the server gives the network error toast and finishes the page.
        assertEquals("网络异常,请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void categoryFilterShowsOnlyThatCategory() {
        Screens.login();
        UserDetailActivity page = open("1001");
        page.findViewById(R.id.fenlei_tv).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no category chosen only shows a toast; the dialog stays open.
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        RecyclerView labels = dialog.findViewById(R.id.fenlei_rv);
        assertEquals(Arrays.asList("运动鞋", "休闲鞋"), Screens.texts(labels, R.id.name_tv));
        // Choosing the first label, 运动鞋, and confirming closes the dialog and names the filter on
        // the page. Of the three trends, the two shoe trends remain.
        Screens.first(labels, R.id.tab_rl).performClick();
        dialog.findViewById(R.id.btn).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertEquals("运动鞋", ((TextView) page.findViewById(R.id.fenlei_name_tv)).getText().toString());
        List<String> shown = Screens.texts(trends(page), R.id.content_tv);
        assertEquals(2, shown.size());
        assertTrue(shown.contains("新款跑步鞋 轻便透气 36-45码"));
        assertTrue(shown.contains("篮球鞋 高帮 防滑耐磨"));

        // Clearing the filter brings back all three trends.
        page.findViewById(R.id.clear_fenlei_iv).performClick();
        Screens.idle();
        assertEquals(3, Screens.texts(trends(page), R.id.content_tv).size());
    }

    @Test
    public void remarkNameIsSavedOnTheServer() {
        Screens.login();
        UserDetailActivity page = open("1002");
        page.findViewById(R.id.name_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText remark = dialog.findViewById(R.id.remark_et);
        View sure = dialog.findViewById(R.id.sure_tv);
        // The confirm button stays disabled until the remark has text.
        assertFalse(sure.isEnabled());
        remark.setText("包包王");
        assertTrue(sure.isEnabled());
        sure.performClick();
        Screens.idle();
        assertEquals("备注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("包包王", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());

        // A fresh page for 1002 also shows the remark, so it was read back from the server and not
        // just left on the first page's view.
        UserDetailActivity again = open("1002");
        assertEquals("包包王", ((TextView) again.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void reportOpensTheReportScreenForThisMerchant() {
        Screens.login();
        UserDetailActivity page = open("1003");
        // The more icon opens a menu of reasons; its first row starts the report screen with this
        // merchant's id and name.
        page.findViewById(R.id.title_more_iv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView reasons = menu.findViewById(R.id.public_recyclerview_rv);
        Screens.first(reasons, R.id.item_dialog_recyclerview).performClick();
        Screens.idle();
        Intent report = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1003", report.getStringExtra("userId"));
        assertEquals("时尚女装店", report.getStringExtra("name"));

        // The report screen, opened from that intent, submits the text and answers with a dialog
        // that has a know_tv button.
        UserReportActivity form = Screens.open(UserReportActivity.class, report);
        ((EditText) form.findViewById(R.id.content_et)).setText("图片与实物不符");
        form.findViewById(R.id.submit_tv).performClick();
        Screens.idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.know_tv));
    }

    @Test
    public void rightsAndVerificationDialogs() {
        // Backend.start returns the server handle, used below to turn the guarantee of 1005 on and
        // off.
        StubServer server = Backend.start();
        Screens.login();
        // The start loads the settings, the rights' texts among them.
        Screens.open(MainActivity.class, new Intent());
        UserDetailActivity page = open("1001");
        page.findViewById(R.id.quanyi_2_tv).performClick();
        Dialog rights = ShadowDialog.getLatestDialog();
        // The rights dialog shows its title and loads its explanation into the WebView as data.
        assertEquals("7天无理由退换", ((TextView) rights.findViewById(R.id.type_tv)).getText().toString());
        assertTrue(Shadows.shadowOf((WebView) rights.findViewById(R.id.webview)).getLastLoadData().data.contains("七天无理由退换说明"));
        page.findViewById(R.id.auth_tv).performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        // The verification dialog for 1001 shows its qiye_ll section.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.qiye_ll).getVisibility());

        // Merchant 1003 has no rights, so the whole rights row is hidden.
        assertEquals(View.GONE, open("1003").findViewById(R.id.quanyi_ll).getVisibility());

        // The guarantee is switched off again in finally, so a failed assertion does not leave
        // 1005 guaranteed for later opens.
        server.setGuarantee("1005", true);
        try {
            UserDetailActivity guaranteed = open("1005");
            guaranteed.findViewById(R.id.surpport_tv).performClick();
            assertEquals("官方担保", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.type_tv)).getText().toString());
        } finally {
            server.setGuarantee("1005", false);
        }
    }

    @Test
    public void contactCopiesTheWeChatIdAndShareNeedsWeChat() {
        Screens.login();
        UserDetailActivity page = open("1002");
        // The contact button copies the merchant's chat id, bag_house, and opens a confirmation
        // dialog.
        page.findViewById(R.id.contact_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bag_house", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商家微信号已复制成功"));

        // Share shows the install_wx_hint text as a toast.
        page.findViewById(R.id.share_tv).performClick();
        assertEquals(page.getString(R.string.install_wx_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordSearchStaysInsideThisMerchant() {
        Screens.login();
        UserDetailActivity page = open("1001");
        page.findViewById(R.id.search_ll).performClick();
        // The search screen is opened from the intent the page started. Of 1001's trends only the
        // one about 跑步鞋 comes back, so the search stays inside this merchant.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        SearchActivity search = Screens.open(SearchActivity.class, started);
        EditText input = search.findViewById(R.id.search_et);
        input.setText("跑步鞋");
        // The keyboard's search action, not a button, starts the query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        RecyclerView results = search.findViewById(R.id.public_swipe_recyclerview).findViewById(R.id.widget_swipe_rv);
        assertEquals(Arrays.asList("新款跑步鞋 轻便透气 36-45码"), Screens.texts(results, R.id.content_tv));
    }

    @Test
    public void photoSearchAsksForStorageThenCamera() {
        Screens.login();
        UserDetailActivity page = open("1001");
        page.findViewById(R.id.search_pic_iv).performClick();
        Screens.idle();
        String[] asked = Shadows.shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The test answers the request itself with request code 80 and result -1, which is
        // PackageManager.PERMISSION_DENIED. The page then shows a dialog offering to open
        // settings.
        page.onRequestPermissionsResult(80, asked, new int[]{-1});
        Screens.idle();
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "读写手机内部存储权限被拒绝,是否去设置"));

        // With both permissions granted, the same tap starts the picker for a single image with
        // rxBusCode 79.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        page.findViewById(R.id.search_pic_iv).performClick();
        Screens.idle();
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("com.brarolia.sbhy.ui.activity.PhotoActivity", picker.getComponent().getClassName());
        assertEquals(79, picker.getIntExtra("rxBusCode", 0));
        assertEquals(1, picker.getIntExtra("num", 0));
    }

    @Test
    public void newTrendsOpenInsideThePage() {
        Screens.login();
        UserDetailActivity page = open("1004");
        // 上新: the last seven days' trends, as many as its count says (one of three is older).
        assertEquals("2", ((TextView) page.findViewById(R.id.tab1_tv)).getText().toString());
        // Tapping the count opens the list inside the page's user_trend_fl container, not a new
        // screen.
        page.findViewById(R.id.tab1_tv).performClick();
        Screens.idle();
        RecyclerView list = page.findViewById(R.id.user_trend_fl).findViewById(R.id.shop_rv);
        assertEquals(2, Screens.texts(list, R.id.content_tv).size());
        // Contact and share work here as they do on the following tab: the dialog names 1004's
        // merchant, and share starts the share screen.
        Screens.first(list, R.id.contact_tv).performClick();
        assertEquals("腕表精品", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_tv)).getText().toString());
        Screens.first(list, R.id.share_tv).performClick();
        assertEquals(OneKeyShareActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A download from this list saves on threads that end with it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long workers = Backend.newThreadWorkers();
        Backend.onOwnThreads(() -> {
            Screens.first(list, R.id.download_tv).performClick();
            Screens.waitFor(() -> "下载成功并复制文字到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("下载成功并复制文字到剪贴板", ShadowToast.getTextOfLatestToast());
        Backend.assertNewThreadWorkersEnded(workers);

        // Back first removes the inner list: the page is not finishing and its shop_rv is gone.
        page.onBackPressed();
        Screens.idle();
        assertFalse(page.isFinishing());
        assertEquals(null, page.findViewById(R.id.user_trend_fl).findViewById(R.id.shop_rv));
    }

    @Test
    public void aDownloadIsLeftAloneByTheMerchantPageUnderneath() {
        Screens.login();
        // The first merchant page is built through a controller, so the test can pause, stop and
        // destroy it by hand.
        ActivityController<UserDetailActivity> under = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "1001")).setup();
        Screens.idle();
        // Another merchant's page opens over it.
        under.pause().stop();
        UserDetailActivity page = open("1002");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // RxJava errors that reach the global handler are collected here instead of going to the
        // default handler, so they can be asserted on.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Screens.rows(trends(page)).get(0).findViewById(R.id.download_tv).performClick();
            Screens.idle();
        } finally {
            // The default handler is restored and the page underneath is destroyed even when the
            // tap throws.
            RxJavaPlugins.setErrorHandler(null);
            under.destroy();
        }
        // A download on the page on top must raise no RxJava error while the page underneath is
        // stopped.
        assertEquals(List.of(), errors);
    }

    @Test
    public void downloadFromTheMerchantPage() {
        Screens.login();
        UserDetailActivity page = open("1002");
        // The row is picked by its text, so the test does not rely on row order.
        View row = Screens.rows(trends(page)).stream()
                .filter(r -> "真皮单肩包 小方包 多色可选".contentEquals(((TextView) r.findViewById(R.id.content_tv)).getText()))
                .findFirst().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Takes a mark of the thread workers now, so the end check covers only those the download
        // starts.
        long workers = Backend.newThreadWorkers();
        // The download runs on its own threads, as on a device.
        Backend.onOwnThreads(() -> {
            row.findViewById(R.id.download_tv).performClick();
            Screens.waitFor(() -> "下载成功并复制文字到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
        });
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Waits until the clip holds this trend's text, not just until any clip exists.
        Screens.waitFor(() -> clipboard.hasPrimaryClip()
                && "真皮单肩包 小方包 多色可选".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("真皮单肩包 小方包 多色可选", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The threads it saved on end with it.
        Backend.assertNewThreadWorkersEnded(workers);
    }
}

/*
 * Tests the 我的 tab of MainActivity and supplies helpers that the other tests in this package
 * reuse. pauseFrames stops endless animations from spinning the main looper, settle advances the
 * clock in small steps so that queued work and bus deliveries run, openMeTab clicks into a section
 * and returns that section's fragment view, and drainStarted clears the record of started
 * activities. Each test logs in or starts the backend first, then calls pauseFrames, builds
 * MainActivity and opens a section. It then asserts on clicks, toasts, the clipboard or dialogs,
 * and destroys the controller at the end.
 */
package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.CollectActivity;
import com.brarolia.sbhy.ui.activity.EditUserInfoTagActivity;
import com.brarolia.sbhy.ui.activity.HelpActivity;
import com.brarolia.sbhy.ui.activity.LoginActivity;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The 我的 tab of MainActivity: MineFragment's login-gated rows, and the header of MineFragment2
 * and MineFragment for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Frames only when the clock moves: the home tab's hint animation and MineFragment2's shimmer
     * never end. Set after a login, whose code field needs frames.
     */
    static void pauseFrames() {
        // With frames paused, Choreographer callbacks run only as the looper clock advances, which
        // settle does in fixed steps.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs what is queued and a few frames: a pending layout holds back the bus's deliveries until
     * a frame has drawn it, and each delivery may ask for another.
     */
    static void settle() {
        Backend.idle();
        // Five idles of 20 ms each move the paused clock 100 ms in total, so a layout frame can
        // run and then any delivery it released can request and get another one.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the 我的 tab (index 3) and returns its shown section's fragment view. */
    static View openMeTab(MainActivity main, int section) {
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        // Child 3 of main_tabs is the 我的 tab; section 0 is taken to be the one shown without a
        // click, so only a section above 0 clicks its child in main_sections.
        tabs.getChildAt(3).performClick();
        if (section > 0) {
            ((LinearLayout) main.findViewById(R.id.main_sections)).getChildAt(section).performClick();
        }
        settle();
        // Fragments are tagged tab, dash, section, so section 1 of tab 3 is "3-1"; settle runs
        // first so the fragment has been added and its view created.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("3-" + section);
        return fragment.getView();
    }

    static void drainStarted(ShadowActivity shadow) {
        // Each call removes one recorded start, and the empty loop repeats until the record
        // returns null.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the screen started before the test acts
        }
    }

    @Test
    public void loggedOutRowsOpenLogin() {
        Backend.start();
        pauseFrames();
        // Logged out means both a false KEY_IS_LOGIN preference and no user info on the
        // application.
        PreferenceUtils.putValue("KEY_IS_LOGIN", false);
        AMTApplication.setUserInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = openMeTab(main, 1);
        ShadowActivity shadow = Shadows.shadowOf(main);
        drainStarted(shadow);

        assertEquals(View.GONE, mine.findViewById(R.id.head_rl).getVisibility());
        mine.findViewById(R.id.collect_rl).performClick();
        // Each login-gated row starts LoginActivity while logged out; the same rows open
        // CollectActivity and EditUserInfoTagActivity in loggedInHeaderShowsServerUser.
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.name_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Help needs no login.
        mine.findViewById(R.id.help_rl).performClick();
        Intent help = shadow.getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Help opens with type 1, the same extra that HelpTest passes to HelpActivity.
        assertEquals(1, help.getIntExtra("type", 0));
        controller.destroy();
    }

    @Test
    public void loggedInHeaderShowsServerUser() {
        // login returns the server's user, whose nickname and id the header is checked against.
        UserInfo user = Backend.login("13911000001");
        pauseFrames();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        View mine2 = openMeTab(main, 0);
        // Section 0 is MineFragment2, whose account label reads "账号: " with the id; section 1 is
        // MineFragment, which labels the same field "MZID: ".
        assertEquals(user.getNickName(), ((TextView) mine2.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("账号: " + user.getUserId(), ((TextView) mine2.findViewById(R.id.account_tv)).getText().toString());
        mine2.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare user id on the clipboard, without the label.
        assertEquals(user.getUserId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("账号复制成功", ShadowToast.getTextOfLatestToast());

        View mine = openMeTab(main, 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.head_rl).getVisibility());
        assertEquals("MZID: " + user.getUserId(), ((TextView) mine.findViewById(R.id.account_tv)).getText().toString());
        ShadowActivity shadow = Shadows.shadowOf(main);
        drainStarted(shadow);
        mine.findViewById(R.id.collect_rl).performClick();
        assertEquals(CollectActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.name_tv).performClick();
        assertEquals(EditUserInfoTagActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Logged out elsewhere (code 23): MineFragment's header falls back to its placeholders.
        RxBus.getDefault().post(23, "");
        settle();
        assertEquals("登录", ((TextView) mine.findViewById(R.id.name_tv)).getText().toString());
        assertTrue(mine.findViewById(R.id.head_rl).getVisibility() == View.GONE);
        controller.destroy();
    }

    @Test
    public void shareAppShowsTheServersPoster() {
        Backend.start();
        pauseFrames();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = openMeTab(controller.get(), 1);
        // The server's share settings (open_type 1) pick the poster dialog.
        mine.findViewById(R.id.share_rl).performClick();
        settle();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.tv_save).getVisibility());
        // 保存图片 saves the poster on threads that end with it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The new-thread worker count is taken before the save, so the check afterwards can tell
        // whether the threads this save started have ended.
        long workers = Backend.newThreadWorkers();
        Backend.onOwnThreads(() -> {
            poster.findViewById(R.id.tv_save).performClick();
            // The wait is on the toast text, because the save finishes on other threads rather
            // than within the click.
            Backend.until(() -> "已保存图片至相册".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("已保存图片至相册", ShadowToast.getTextOfLatestToast());
        Backend.assertNewThreadWorkersEnded(workers);
        controller.destroy();
    }

    @Test
    public void serviceDialogCopiesTheServiceWeChat() {
        Backend.login("13911000002");
        pauseFrames();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The activity is settled once before the tab opens, so the work it queued at start has
        // run.
        settle();
        View mine2 = openMeTab(main, 0);
        mine2.findViewById(R.id.service_rl).performClick();
        settle();
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("微信号:  service_wx", ((TextView) service.findViewById(R.id.wx)).getText().toString());
        service.findViewById(R.id.copy_tv).performClick();
        // Without WeChat installed, the copy button only shows the install hint.
        assertEquals(main.getString(R.string.install_wx_hint), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm on the shadow package manager makes WeChat
        // present, so the second copy puts the bare id on the clipboard and opens a dialog titled
        // with the success text.
        Shadows.shadowOf(main.getPackageManager()).installPackage(weChat);
        service.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服微信号已复制成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        controller.destroy();
    }
}

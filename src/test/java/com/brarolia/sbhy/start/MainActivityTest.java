/*
 * Launches MainActivity in Robolectric with the choreographer paused and moves it forward only
 * through the local idle. Tests check which section fragment is visible after tab taps, after
 * RxBus codes 180 and 189, and after a session loss answered "-2". The visible section is found by
 * fragment tags of the form digit-dash-digit, such as "3-2".
 */
package com.brarolia.sbhy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.MineFragment;
import com.brarolia.sbhy.attention.ShopFragment;
import com.brarolia.sbhy.attention.ShopManagerFragment;
import com.brarolia.sbhy.attention.TrendContainerFragment;
import com.brarolia.sbhy.attention.UserPrizeFragment;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.activity.LoginActivity;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Receives the tab index MainActivity posts on 180. */
    public static class TabProbe {
        /**
         * Tab indexes in the order they were received.
         */
        final List<Integer> tabs = new ArrayList<>();

        @RxSubscribe(code = 180, observeOnThread = EventThread.MAIN)
        public void tab(int index) {
            tabs.add(index);
        }
    }

    /**
     * The home tabs' hint animations never end, so frames come only as the clock moves: each idle
     * moves it 300 ms, running what is due, frames included.
     */
    private static void idle() {
        // While paused, frames follow the looper clock rather than real time. Three steps of 100
        // ms move the clock 300 ms.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void tap(MainActivity activity, int row, int index) {
        ((ViewGroup) activity.findViewById(row)).getChildAt(index).performClick();
        idle();
    }

    /** The class of the section's fragment shown, the one not hidden. */
    private static Class<?> shown(MainActivity activity) {
        // Only tags like "3-2" count, and the first one not hidden wins. Null means no section is
        // shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().matches("\\d-\\d") && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void startsOnTheServersGoodsClassesAndSwitchesTabs() {
        // Backend.start with no login, so the app runs logged out.
        Backend.start();
        TabProbe probe = new TabProbe();
        RxBus.getDefault().register(probe);
        // Paused before setup, so the frames of the launch itself also wait for idle.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        assertEquals(ShopFragment.class, shown(main));
        // The goods classes from the server are saved in GoodsDao, and this server has five.
        assertEquals(5, GoodsDao.getInstance().queryAll().size());

        tap(main, R.id.main_tabs, 2);
        assertEquals(UserPrizeFragment.class, shown(main));
        // Logged out, 我的 opens on MineFragment; its MineFragment2 section asks for a login.
        tap(main, R.id.main_tabs, 3);
        assertEquals(MineFragment.class, shown(main));
        tap(main, R.id.main_sections, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The probe was registered before setup, so the 0 posted at launch is caught. The section
        // tap and the login screen add nothing after 2 and 3.
        assertEquals(List.of(0, 2, 3), probe.tabs);

        // DkMoreDialog's second option comes back to the trends.
        RxBus.getDefault().post(189, 1);
        idle();
        assertEquals(TrendContainerFragment.class, shown(main));
        // RxBus.getDefault is shared, so the probe is removed before the test ends.
        RxBus.getDefault().unregister(probe);
        controller.destroy();
    }

    @Test
    public void lostLoginShowsTheMessageThenLogin() {
        Backend.login("13766660001");
        // The stored token is replaced after login, so the server's next answer is "-2".
        PreferenceUtils.putValue("KEY_TOKEN", "stale");
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // The merchant console asks the server at once and is answered "-2".
        tap(main, R.id.main_tabs, 3);
        tap(main, R.id.main_sections, 2);
        assertEquals(ShopManagerFragment.class, shown(main));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString());

        notice.findViewById(R.id.dialog_ok).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The default passed is true, so false proves the login flag was written false.
        assertFalse((Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", true));
        // The merchant console "3-2" is removed rather than hidden, and 我的 falls back to
        // MineFragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("3-2"));
        assertEquals(MineFragment.class, shown(main));
        controller.destroy();
    }
}

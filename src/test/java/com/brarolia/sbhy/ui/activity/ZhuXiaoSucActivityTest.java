/*
 * Each test opens two plain activities, then ZhuXiaoSucActivity, checks its title, runs one way
 * out and asserts that all three are finishing.
 */
package com.brarolia.sbhy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brarolia.sbhy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The screen after an account deletion: 账号注销, and every way out closes every open screen. */
@RunWith(RobolectricTestRunner.class)
public class ZhuXiaoSucActivityTest {

    /**
     * The way out of the screen that a test exercises.
     */
    interface Exit {
        void leave(ZhuXiaoSucActivity screen);
    }

    private static void assertEveryScreenCloses(Exit exit) {
        // The two plain activities opened first stand for the screens behind it. Because they must
        // finish too, a way out that closes only itself fails.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ZhuXiaoSucActivity screen = Robolectric.buildActivity(ZhuXiaoSucActivity.class).setup().get();
        assertEquals("账号注销", ((TextView) screen.findViewById(R.id.widget_public_title_tv)).getText().toString());

        exit.leave(screen);

        for (Activity a : Arrays.asList(first, second, screen)) {
            assertTrue(a + " still open", a.isFinishing());
        }
    }

    @Test
    public void theButtonClosesEveryScreen() {
        assertEveryScreenCloses(screen -> screen.findViewById(R.id.know_tv).performClick());
    }

    @Test
    public void theTitleBackArrowClosesEveryScreen() {
        assertEveryScreenCloses(screen -> screen.findViewById(R.id.public_title_left).performClick());
    }

    @Test
    public void theBackKeyClosesEveryScreen() {
        assertEveryScreenCloses(screen -> {
            // Both down and up are dispatched, so whichever event the back handling acts on is
            // delivered.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
    }
}

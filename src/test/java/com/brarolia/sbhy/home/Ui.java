package com.brarolia.sbhy.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support of the home and search screens. Their search hint animates forever, so tests pause
 * the Choreographer (ShadowChoreographer.setPaused) and let frames run only by moving the clock.
 */
final class Ui {
    private Ui() {
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen (setup) and runs its first frame; closeAll ends it. */
    static <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = intent == null
                ? org.robolectric.Robolectric.buildActivity(screen) : org.robolectric.Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        frames();
        return activity;
    }

    /**
     * Destroys the screens opened here, so none of them hears the RxBus (a static) in later tests.
     */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        opened.clear();
    }

    /** Runs what is due, then one frame (layout and drawing). */
    static void frames() {
        Backend.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Logs in (Backend.login) and lets the answer reach the app while frames are paused. */
    static void login(String phone) {
        Backend.login(phone);
        frames();
        frames();
        if (com.brarolia.sbhy.app.AMTApplication.getUserInfo() == null) {
            throw new IllegalStateException("login failed for " + phone);
        }
    }

    /** Lays the list out at phone size, so its rows are bound, and returns row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    /** Texts of the views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Waits (up to 10 s) for work of another thread that reaches the main looper. */
    static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Frames run too: a pending layout holds back plain messages until it is done.
            frames();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

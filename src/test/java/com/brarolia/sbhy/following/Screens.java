package com.brarolia.sbhy.following;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.bean.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Small view helpers shared by the following / merchant-page tests. */
final class Screens {
    private static int next;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** A phone number no other test uses in this JVM. */
    static String freshPhone() {
        return String.format("136%08d", (System.nanoTime() / 1000 + next++) % 100_000_000L);
    }

    /**
     * Logs a new user in, then lets frames run only when the clock moves: the search boxes' hint
     * animations loop for ever, and a frame never drawn would hold back the main looper's messages.
     */
    static UserInfo login() {
        UserInfo user = Backend.login(freshPhone());
        ShadowChoreographer.setPaused(true);
        return user;
    }

    /** Starts a screen as the app does and runs what its start asked for. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Closes the screens a test opened, so they stop listening on RxBus. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** Runs the main looper and waits (up to 10 s) for work on other threads until done holds. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /**
     * Runs the main looper with the clock moved on a little at a time, so pending frames are drawn
     * and the messages a frame held back run too.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Lays the list out tall enough to bind every row, then returns the row views. */
    static List<View> rows(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the views with this id in the list's rows (rows without it are skipped). */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            View v = row.findViewById(id);
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The first view with this id in the list's rows. */
    static View first(RecyclerView list, int id) {
        for (View row : rows(list)) {
            View v = row.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no row view " + id);
    }

    /** Taps the view as a finger would: the nearest view from it upwards that takes clicks. */
    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The first TextView under root whose text is this. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Checks that RxBus routes a payload by both code and parameter type, delivers on the main thread,
 * and stops after unregister. Posts run on a background thread that is joined, so each event is
 * queued but not yet delivered. Idling the main looper then runs the deliveries, which separates
 * posting from receiving.
 */
package com.brarolia.sbhy.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /**
     * Records every payload it receives. onText also records whether it ran on the main looper, so
     * onMain gets one entry per delivered text.
     */
    static class Subscriber {
        final List<Object> got = new ArrayList<>();
        final List<Boolean> onMain = new ArrayList<>();

        @RxSubscribe(code = 9101, observeOnThread = EventThread.MAIN)
        public void onText(String text) {
            got.add(text);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }

        @RxSubscribe(code = 9102, observeOnThread = EventThread.MAIN)
        public void onNumber(int number) {
            got.add(number);
        }
    }

    /**
     * join waits until post has returned, so the event is queued on the main looper by the next
     * line but not yet handled.
     */
    private static void postFromAnotherThread(int code, Object payload) throws InterruptedException {
        Thread t = new Thread(() -> RxBus.getDefault().post(code, payload));
        t.start();
        t.join();
    }

    /**
     * A payload posted from another thread reaches the method of its code, on the main thread, when
     * its type fits the parameter (an int parameter takes an Integer); nothing arrives after unregister.
     */
    @Test
    public void deliversOnTheMainThreadUntilUnregistered() throws InterruptedException {
        Subscriber s = new Subscriber();
        RxBus.getDefault().register(s);
        // Registering twice still gives one delivery per payload, as the expected list shows.
        RxBus.getDefault().register(s);

        // Of these five posts only two fit. "hello" goes to 9101's String method and 7 goes to
        // 9102's int method. 5 on 9101 and "7" on 9102 have the wrong type, and 9103 has no
        // method.
        postFromAnotherThread(9101, "hello");
        postFromAnotherThread(9101, 5);
        postFromAnotherThread(9102, 7);
        postFromAnotherThread(9102, "7");
        postFromAnotherThread(9103, "other code");
        assertTrue(s.got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("hello", 7), s.got);
        // Exactly one entry, true, because only "hello" reached onText.
        assertEquals(Arrays.asList(true), s.onMain);

        RxBus.getDefault().unregister(s);
        postFromAnotherThread(9101, "late");
        // A post made on the main thread itself is also dropped after unregister.
        RxBus.getDefault().post(9102, 8);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("hello", 7), s.got);
    }
}

package com.brarolia.sbhy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.ui.activity.VerifyCodeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StubServer;

/**
 * Test support: the backend stand-in on the port the build reserved (stub.port; the pom points the
 * app's sbhy.baseUrl setting there, so the order of tests doesn't matter), requests run at once on the calling thread, and a login through the app's own
 * VerifyCodeActivity.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(Integer.getInteger("stub.port", 0));
            } catch (java.io.IOException e) {
                try {
                    server = StubServer.start(0);
                } catch (java.io.IOException again) {
                    throw new IllegalStateException(again);
                }
            }
            System.setProperty("sbhy.baseUrl", "http://127.0.0.1:" + server.port() + "/api/method/");
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        return server;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Live worker threads of RxJava's newThread scheduler (a download saves on them). */
    public static long newThreadWorkers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().startsWith("RxNewThreadScheduler")).count();
    }

    /** Runs the main looper until done (work of other threads posts back to it), at most 10 s. */
    public static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs steps with RxJava's io and newThread work on threads of their own, as on a phone, then
     * goes back to requests answered at once.
     */
    public static void onOwnThreads(Runnable steps) {
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        try {
            steps.run();
        } finally {
            start();
        }
    }

    /** Asserts that the newThread workers started since before have ended (waiting up to 10 s). */
    public static void assertNewThreadWorkersEnded(long before) {
        until(() -> newThreadWorkers() <= before);
        org.junit.Assert.assertTrue(newThreadWorkers() + " workers, " + before + " before", newThreadWorkers() <= before);
    }

    /** Logs in with phone and the code the server sent, as a user does on VerifyCodeActivity. */
    public static UserInfo login(String phone) {
        start();
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        idle();
        EditText input = firstEditText(activity.findViewById(R.id.codeEditView));
        input.setText(server.smsCode(phone));
        idle();
        return AMTApplication.getUserInfo();
    }

    static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

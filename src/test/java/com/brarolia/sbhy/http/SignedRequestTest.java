/*
 * Sends real request classes through the app's HTTP stack to the server that Backend starts. The
 * tests check the headers each call carries and the order of ResultCallback calls. Recorder
 * flattens every callback into one list. assertSigned rebuilds the http-total signature from the
 * other headers the server recorded and compares it with the value that was sent. LoginLost
 * listens on RxBus code 4 to see whether a refused call also announces a lost login.
 */
package com.brarolia.sbhy.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.request.AttentionListRequest;
import com.brarolia.sbhy.request.GetCode;
import com.brarolia.sbhy.request.GetUserDetail;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.util.PreferenceUtils;
import com.brarolia.sbhy.util.SignUtil;
import com.brarolia.sbhy.view.base.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * A request class sends its call through ApiClient to the backend stand-in, signed by
 * HttpClientManager, and the envelope comes back to the ResultCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    /** Records the callbacks in order: "show", "hide", "ok" + data, "fail" + code + message. */
    static class Recorder implements ResultCallback {
        /**
         * One flat list: "ok" is followed by its data object, and "fail" by its code and then its
         * message, which is why the tests index into it by position.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void showLoading(String tag) {
            calls.add("show");
        }

        @Override
        public void hideLoading(String tag) {
            calls.add("hide");
        }

        @Override
        public void onSuccess(String tag, Object data) {
            calls.add("ok");
            calls.add(data);
        }

        @Override
        public void onFailure(String tag, String code, String message) {
            calls.add("fail");
            calls.add(code);
            calls.add(message);
        }
    }

    static class LoginLost {
        final List<String> got = new ArrayList<>();

        /**
         * Delivered on the main thread, and only while an instance is registered on the default
         * RxBus.
         */
        @RxSubscribe(code = 4, observeOnThread = EventThread.MAIN)
        public void onLoginLost(String message) {
            got.add(message);
        }
    }

    private static void assertSigned(Map<String, String> h, String userId, String token) {
        // The version header must equal the stored KEY_VERSION, which must itself be "1.0".
        String version = (String) PreferenceUtils.getValue("KEY_VERSION", "");
        assertEquals(userId, h.get("http-user-id"));
        assertEquals(token, h.get("http-token"));
        assertEquals("android", h.get("http-platform"));
        assertEquals("1.0", version);
        assertEquals(version, h.get("http-version"));
        assertEquals("", h.get("http-channel"));
        // The random header is any signed decimal integer; because it changes per call, the
        // signature below is rebuilt from the header's own value.
        assertTrue(h.get("http-random").matches("-?\\d+"));
        // The signature encrypts userId + random + token + "android" + version, in that order, so
        // a change to any of these headers changes it.
        assertEquals(SignUtil.encrypt(userId + h.get("http-random") + token + "android" + version,
                "YOUR_SIGN_KEY_16", "YOUR_SIGN_IV__16"), h.get("http-total"));
    }

    /** Signed as user "0" with no token before the login, as the user with the token after it. */
    @Test
    public void signedRequestGetsItsDataBack() {
        StubServer server = Backend.start();
        String phone = "13512340501";
        // Backend.login makes the getCode and login calls before a token exists, so both are
        // signed as user "0" with an empty token.
        UserInfo me = Backend.login(phone);
        assertSigned(server.lastHeaders("getCode"), "0", "");
        assertSigned(server.lastHeaders("login"), "0", "");

        Recorder callback = new Recorder();
        new GetUserDetail("detail", callback).submit(true, me.getUserId());
        Backend.idle();

        assertSigned(server.lastHeaders("userDetails"), me.getUserId(), (String) PreferenceUtils.getValue("KEY_TOKEN", ""));
        // Makes sure the comparison above did not pass just because both id and token were empty.
        assertTrue(!me.getUserId().isEmpty() && !((String) PreferenceUtils.getValue("KEY_TOKEN", "")).isEmpty());
        // show comes before hide, and hide comes before the success callback.
        assertEquals(Arrays.asList("show", "hide", "ok"), callback.calls.subList(0, 3));
        UserInfo detail = (UserInfo) callback.calls.get(3);
        assertEquals(me.getUserId(), detail.getUserId());
        assertEquals(phone, detail.getMobile());
    }

    /** A refused call reports the server's code and message; "-2" (no login) also posts RxBus 4. */
    @Test
    public void refusedCallsReachOnFailure() {
        Backend.start();
        LoginLost bus = new LoginLost();
        RxBus.getDefault().register(bus);
        try {
            Recorder refused = new Recorder();
            // A malformed phone number is refused with code "1" and the server's message; that
            // code posts nothing on RxBus.
            new GetCode("code", refused).submit("123", "3");
            Backend.idle();
            assertEquals(Arrays.asList("show", "hide", "fail", "1", "手机号格式不正确"), refused.calls);
            assertTrue(bus.got.isEmpty());

            Recorder lost = new Recorder();
            Map<String, String> page = new HashMap<>();
            page.put("page", "1");
            page.put("limit", "10");
            // Fetching the attention list without a login is refused with "-2"; the message is
            // left out of the comparison.
            new AttentionListRequest("attention", lost).fetch(page);
            Backend.idle();
            assertEquals(Arrays.asList("show", "hide", "fail", "-2"), lost.calls.subList(0, 4));
            // Exactly one lost-login event is posted for the single refused call.
            assertEquals(1, bus.got.size());
        } finally {
            // RxBus is static, so the listener is removed even when an assertion fails, or it
            // would keep receiving events in later tests.
            RxBus.getDefault().unregister(bus);
        }
    }
}

package com.brarolia.sbhy.merchant;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.bean.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test support for the merchant console: a logged-in paying merchant. The pay state is set by
 * test code on the stand-in server, then the user logs in again so the app reads it.
 */
final class Merchants {

    private Merchants() {
    }

    /** Forgets the screens started so far (the login's home screen among them). */
    static void forgetStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static UserInfo paid(String phone) {
        UserInfo user = Backend.login(phone);
        Backend.start().setMember(user.getUserId(), true);
        return Backend.login(phone);
    }
}

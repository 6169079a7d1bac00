/*
 * Robolectric tests of the account flows: phone login, a refused code, binding a WeChat sign-in to
 * a phone, logout and account deletion. Each test starts the stub server through Backend, so
 * requests answer on the calling thread, then drives the real activities and dialogs by their
 * views. Results are read from the next activity started, the KEY_IS_LOGIN preference and
 * AMTApplication's user info. One test swaps the computation scheduler, and tearDown undoes that
 * after each test.
 */
package com.brarolia.sbhy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.dialog.PhoneBindDialog;
import com.brarolia.sbhy.ui.activity.LoginActivity;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.SettingActivity;
import com.brarolia.sbhy.ui.activity.VerifyCodeActivity;
import com.brarolia.sbhy.ui.activity.ZhuXiaoActivity;
import com.brarolia.sbhy.ui.activity.ZhuXiaoSucActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        // Null restores RxJava's own computation scheduler, so the TestScheduler from
        // deletesTheAccountFromTheSettings cannot freeze timers in later tests; Backend.start
        // resets the io and newThread handlers itself.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Looks only at direct children of codeEditView, not deeper as Backend.firstEditText does;
     * null when there is none, so the caller's setText then throws.
     */
    private static EditText codeInput(Activity activity) {
        ViewGroup codeView = activity.findViewById(R.id.codeEditView);
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) {
                return (EditText) codeView.getChildAt(i);
            }
        }
        return null;
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean isLogin() {
        // The cast expects a Boolean to be stored under the key; false when nothing is stored.
        return (Boolean) PreferenceUtils.getValue("KEY_IS_LOGIN", false);
    }

    @Test
    public void logsInWithThePhoneAndTheCodeTheServerSent() {
        StubServer server = Backend.start();
        String phone = "13711110001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        // The agreement is not ticked yet: it is asked for first.
        login.findViewById(R.id.login_tv).performClick();
        // The first dialog asks for the agreement; tv_ok accepts it and lets the login go on to
        // the phone confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The latest dialog is now the confirmation, which shows the number with a "+86 " prefix.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("+86 " + phone, ((TextView) confirm.findViewById(R.id.phone)).getText().toString());
        confirm.findViewById(R.id.dialog_base_sure).performClick();
        // Runs the work posted to the main looper, where the send-code answer arrives.
        Backend.idle();
        assertTrue(login.isFinishing());

        // Built from the intent the login screen started, so the phone extra reaches it as in the
        // app.
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Backend.idle();
        // No button is pressed: entering the code the server sent is enough for the activity to
        // submit it.
        codeInput(code).setText(server.smsCode(phone));
        Backend.idle();
        assertEquals(MainActivity.class.getName(), startedClass(code));
        assertTrue(isLogin());
        assertEquals(phone, AMTApplication.getUserInfo().getMobile());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        StubServer server = Backend.start();
        String phone = "13711110002";
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        Backend.idle();
        // Picks a code that surely differs from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        codeInput(code).setText("000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        Backend.idle();
        assertEquals("验证码错误", ((TextView) code.findViewById(R.id.hint)).getText().toString());
        assertNull(startedClass(code));
        assertFalse(isLogin());
    }

    @Test
    public void bindsTheDataOfAWeChatSignInToThePhone() throws Exception {
        StubServer server = Backend.start();
        String phone = "13711110003";
        // The avatar is downloaded on a thread of its own before the bind request is sent.
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new PhoneBindDialog(host, 2, phone, "wx-open-id-3", "http://127.0.0.1:" + server.port() + "/img/wx_head.png",
                "微信用户", true).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_sure).performClick();
        Intent toCode = shadowOf(host).getNextStartedActivity();
        // The extra tells VerifyCodeActivity to bind the WeChat data rather than log in plainly.
        assertTrue(toCode.getBooleanExtra("isBind", false));

        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, toCode).setup().get();
        Backend.idle();
        codeInput(code).setText(server.smsCode(phone));
        String started = null;
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round; it stops
        // at the first started activity, since startedClass consumes the intent.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            Backend.idle();
            started = startedClass(code);
        }
        assertEquals(MainActivity.class.getName(), started);
        assertEquals(phone, AMTApplication.getUserInfo().getMobile());
        assertTrue(isLogin());
    }

    @Test
    public void logsOutFromTheSettings() {
        // Logs in through VerifyCodeActivity with the code the server sent, so SettingActivity
        // starts logged in.
        Backend.login("13711110004");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout_tv).performClick();
        Backend.idle();
        assertEquals(LoginActivity.class.getName(), startedClass(setting));
        assertFalse(isLogin());
        assertNull(AMTApplication.getUserInfo());
    }

    @Test
    public void deletesTheAccountFromTheSettings() {
        // With the TestScheduler as the computation scheduler, the countdown on ZhuXiaoActivity
        // moves only by advanceTimeBy: after 29 s the button is still off, and the 30th second
        // turns it on.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        String phone = "13711110005";
        UserInfo user = Backend.login(phone);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.zhuxiao_rl).performClick();
        ZhuXiaoActivity zhuxiao = Robolectric.buildActivity(ZhuXiaoActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        TextView apply = zhuxiao.findViewById(R.id.zhuxiao_tv);
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        Backend.idle();
        assertFalse(apply.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Backend.idle();
        assertTrue(apply.isEnabled());

        apply.performClick();
        // tv_ok confirms the deletion in the dialog the click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Backend.idle();
        assertEquals(ZhuXiaoSucActivity.class.getName(), startedClass(zhuxiao));
        assertFalse(isLogin());
        // Gone on the server: the same phone now makes a new account.
        assertNotEquals(user.getUserId(), Backend.login(phone).getUserId());
    }
}

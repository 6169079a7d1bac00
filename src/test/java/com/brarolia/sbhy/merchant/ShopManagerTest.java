/*
 * Checks the merchant console both as ShopManagerActivity and as the ShopManagerFragment tab
 * hosted in a bare activity. It covers the counts shown after visits, an unpaid user being met by
 * dialogs instead of new screens, and a qualification submission showing as in review on the tab,
 * on its form and in the brand list. Logging in switches the current user, so each visit from
 * another phone is followed by logging the merchant in again before the console loads.
 */
package com.brarolia.sbhy.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.attention.ShopManagerFragment;
import com.brarolia.sbhy.ui.activity.AddBrandActivity;
import com.brarolia.sbhy.ui.activity.ChooseZiZhiActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;
import com.brarolia.sbhy.ui.activity.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopManagerTest {

    /** The first view under root showing exactly text. */
    static View byText(View root, String text) {
        // Checks root first and then each child in order, depth-first. The first match wins, and
        // null means that no view under root shows that exact text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The merchant console tab (ShopManagerFragment) in a bare host screen. */
    static View consoleTab(FragmentActivity host) {
        ShopManagerFragment tab = new ShopManagerFragment();
        // commitNow adds the tab at once, so its view exists when it is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Backend.idle();
        return tab.getView();
    }

    static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A visit to the merchant's page by another user, which the shop counts. */
    static void visit(UserInfo merchant, String visitorPhone) {
        // Logging in switches the current user to the visitor, so callers log the merchant back in
        // afterwards.
        Backend.login(visitorPhone);
        // Opening the detail page with the merchant's userId is the visit that the shop counts.
        Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", merchant.getUserId())).setup();
        Backend.idle();
    }

    @Test
    public void dashboardShowsServerCounts() {
        UserInfo merchant = Merchants.paid("13900120001");
        visit(merchant, "13900120002");
        Backend.login("13900120001");

        ShopManagerActivity activity = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        Backend.idle();
        // After one visit, num1 and num3 read 1 and num2 reads 0; after the second visit, num1 and
        // num3 read 2.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.num1_tv));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.num2_tv));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.num3_tv));

        visit(merchant, "13900120003");
        Backend.login("13900120001");
        // A new tab, built after the second visit, loads the counts again.
        View tab = consoleTab(host());
        assertEquals("2", text(tab, R.id.num1_tv));
        assertEquals("2", text(tab, R.id.num3_tv));
        assertEquals("账号: " + merchant.getUserId(), text(tab, R.id.account_tv));
    }

    @Test
    public void unpaidUserIsKeptOutOfTheConsole() {
        Backend.login("13900120011");
        ShopManagerActivity activity = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        Backend.idle();
        // Intents started so far are dropped, so the null check below covers only the publish tap.
        Merchants.forgetStarted();
        activity.findViewById(R.id.publish_tv).performClick();
        // No screen is started; a dialog titled 您还没有开通店铺 opens instead.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("您还没有开通店铺", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));

        FragmentActivity main = host();
        View tab = consoleTab(main);
        // No reminders (of shop data to fill in, say) for one who has no shop.
        assertEquals(View.GONE, tab.findViewById(R.id.hint_rl).getVisibility());
        Merchants.forgetStarted();
        tab.findViewById(R.id.publish_iv).performClick();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        Dialog noShop = ShadowDialog.getLatestDialog();
        assertNotNull(byText(noShop.getWindow().getDecorView(), "你的账号未开通入驻\n请联系客服申请入驻"));
        // The 联系客服 button is found by its text, and tapping it opens a dialog that holds wx_rl.
        byText(noShop.getWindow().getDecorView(), "联系客服").performClick();
        Backend.idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wx_rl));
    }

    @Test
    public void aQualificationSentIsInReviewOnTheConsoleAndOnItsForm() {
        // The member and guarantee flags of account 1004 are set before login and cleared in
        // finally, even when an assertion fails.
        StubServer server = Backend.start();
        server.setMember("1004", true);
        server.setGuarantee("1004", true);
        try {
            Backend.login("13800000004");
            FragmentActivity main = host();
            View tab = consoleTab(main);
            assertEquals(View.GONE, tab.findViewById(R.id.hint_rl).getVisibility());
            tab.findViewById(R.id.zizhi_tv).performClick();
            ChooseZiZhiActivity brands = ConsoleScreensTest.next(main, ChooseZiZhiActivity.class);
            View row = ConsoleScreensTest.laidOut(brands.findViewById(R.id.widget_swipe_rv)).getChildAt(0);
            // Before anything is submitted, the first brand shows an empty status.
            assertEquals("", text(row, R.id.status_tv));
            row.findViewById(R.id.item_brand_rl).performClick();
            AddBrandActivity form = ConsoleScreensTest.next(brands, AddBrandActivity.class);
            ConsoleScreensTest.laidOut(form.findViewById(R.id.list_rv)).getChildAt(0).findViewById(R.id.rl).performClick();
            Backend.idle();
            // The toast 已提交审核 confirms the submission made from the form's first entry.
            assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());

            // A new host and tab load the console again after the submission.
            main = host();
            tab = consoleTab(main);
            assertEquals("资质认证审核中", text(tab, R.id.hint_tv));
            // The hint row leads to the form, whose hint ends with 审核中.
            tab.findViewById(R.id.hint_rl).performClick();
            form = ConsoleScreensTest.next(main, AddBrandActivity.class);
            assertTrue(((TextView) form.findViewById(R.id.hint_tv)).getText().toString().endsWith("审核中"));
            tab.findViewById(R.id.zizhi_tv).performClick();
            brands = ConsoleScreensTest.next(main, ChooseZiZhiActivity.class);
            // The brand list, opened again, shows 审核中 for the first brand.
            assertEquals("审核中", text(ConsoleScreensTest.laidOut(brands.findViewById(R.id.widget_swipe_rv)).getChildAt(0), R.id.status_tv));
        } finally {
            server.setMember("1004", false);
            server.setGuarantee("1004", false);
        }
    }
}

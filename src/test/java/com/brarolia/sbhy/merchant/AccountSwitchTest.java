/*
 * Follows linking a second phone account to a paid merchant and switching to it. The first path
 * runs through the shop console's switch dialog, the second through the console tab's account
 * screen. Each screen is built from the intent the previous screen started. Backend.idle drains
 * the pending work between taps. The SMS code is read back from the server with smsCode. The
 * switch dialog is captured once and laid out again later, so it shows the account that was added
 * while it stayed open.
 */
package com.brarolia.sbhy.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.ui.activity.AddAccountActivity;
import com.brarolia.sbhy.ui.activity.ChangeAccountActivity2;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    /** Rows of the account list in the switch dialog, laid out so they can be tapped. */
    static RecyclerView accountList(Dialog dialog) {
        // The list is measured at an exact 720×1200 so its rows are bound and can be tapped
        // through getChildAt.
        RecyclerView rv = dialog.findViewById(R.id.account_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        return rv;
    }

    @Test
    public void linkedAccountIsAddedAndSwitchedTo() {
        StubServer server = Backend.start();
        UserInfo main = Merchants.paid("13900121001");
        // Built directly, and then the backend is idled so the console's first loads finish before
        // the switch tap.
        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        Backend.idle();

        console.findViewById(R.id.change_account_tv).performClick();
        Backend.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // At first the list holds only the account that is logged in.
        assertEquals(1, accountList(dialog).getAdapter().getItemCount());
        dialog.findViewById(R.id.add_account_rl).performClick();
        Intent next = Shadows.shadowOf(console).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
        // The add row of the dialog starts AddAccountActivity with type 1.
        assertEquals(1, next.getIntExtra("type", 0));

        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.phone_et)).setText("13900121002");
        add.findViewById(R.id.get_code_tv).performClick();
        Backend.idle();
        ((EditText) add.findViewById(R.id.code_et)).setText(server.smsCode("13900121002"));
        add.findViewById(R.id.sure_tv).performClick();
        Backend.idle();
        // A successful link finishes the add screen.
        assertTrue(add.isFinishing());

        RecyclerView rv = accountList(dialog);
        // The still-open dialog now counts two accounts; laying it out again binds the new row.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 is the newly linked account; row 0 is the current one.
        rv.getChildAt(1).findViewById(R.id.item_history_rl).performClick();
        Backend.idle();

        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
        // A successful switch starts MainActivity from the console.
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(console).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900121002", AMTApplication.getUserInfo().getMobile());
    }

    @Test
    public void consoleTabListsLinkedAccountsAndSwitches() {
        StubServer server = Backend.start();
        Merchants.paid("13900121101");
        // Built with type 1, the same extra the console dialog passes.
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ((EditText) add.findViewById(R.id.phone_et)).setText("13900121102");
        add.findViewById(R.id.get_code_tv).performClick();
        Backend.idle();
        ((EditText) add.findViewById(R.id.code_et)).setText(server.smsCode("13900121102"));
        add.findViewById(R.id.sure_tv).performClick();
        Backend.idle();

        // ShopManagerTest supplies the host activity and its console tab.
        FragmentActivity host = ShopManagerTest.host();
        ShopManagerTest.consoleTab(host).findViewById(R.id.change_account_tv).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ChangeAccountActivity2.class.getName(), next.getComponent().getClassName());
        ChangeAccountActivity2 change = Robolectric.buildActivity(ChangeAccountActivity2.class, next).setup().get();
        Backend.idle();
        RecyclerView rv = change.findViewById(R.id.widget_swipe_rv);
        // Laid out at the same exact 720×1200 as accountList, so both rows exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Tapping the account that is already logged in only shows a refusal toast; the session
        // does not change.
        rv.getChildAt(0).findViewById(R.id.item_history_rl).performClick();
        assertEquals("当前账号已登录,请选择其他账号进行登录", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(1).findViewById(R.id.item_history_rl).performClick();
        Backend.idle();
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900121102", AMTApplication.getUserInfo().getMobile());
        // After the switch, the session belongs to the new number and the account screen finishes.
        assertTrue(change.isFinishing());
    }
}

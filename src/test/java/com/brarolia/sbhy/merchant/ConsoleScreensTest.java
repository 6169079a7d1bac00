/*
 * Walks merchant console screens that are built straight through Robolectric. The flows are the
 * chain of reminder banners, the picture manager, the monthly publish quota and a wrong SMS code.
 * next takes the intent the last screen started, checks its class and builds it, so each tap
 * followed by next moves the test to the following screen. laidOut lays a list out at 720×2400 so
 * its rows exist for getChildAt. After work done on another screen, pause().resume() on the
 * console's controller plus Backend.idle brings the console up to date before its hint is checked.
 */
package com.brarolia.sbhy.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.ui.activity.AddAccountActivity;
import com.brarolia.sbhy.ui.activity.ChoiceShopSettingActivity;
import com.brarolia.sbhy.ui.activity.ChooseZhuTiActivity;
import com.brarolia.sbhy.ui.activity.EditUserInfoShopActivity;
import com.brarolia.sbhy.ui.activity.OpenSupportActivity;
import com.brarolia.sbhy.ui.activity.PersonalAuthActivity;
import com.brarolia.sbhy.ui.activity.PictureManagerActivity;
import com.brarolia.sbhy.ui.activity.ReleaseActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsoleScreensTest {

    static RecyclerView laidOut(RecyclerView rv) {
        // Needs to be called again after data changes, since only a fresh layout binds the rows
        // that changed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        return rv;
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
        // is used once; if nothing was started, it is null and the next line throws.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        Backend.idle();
        return screen;
    }

    static void publish(String text) {
        // Publishes as whoever is logged in; idling after setup and after the tap lets the
        // screen's loads and the publish request finish.
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        Backend.idle();
        ((EditText) release.findViewById(R.id.content_et)).setText(text);
        release.findViewById(R.id.publish_tv).performClick();
        Backend.idle();
    }

    @Test
    public void remindersLeadToTheirScreens() {
        // Kept so the guarantee can later be switched on for this user's id.
        UserInfo merchant = Merchants.paid("13900124001");
        ActivityController<ShopManagerActivity> controller = Robolectric.buildActivity(ShopManagerActivity.class).setup();
        ShopManagerActivity console = controller.get();
        Backend.idle();
        TextView hint = console.findViewById(R.id.hint_tv);
        // A new paid merchant first sees the incomplete-profile reminder.
        assertEquals("店铺资料未填写完整，请尽快完善", hint.getText().toString());

        console.findViewById(R.id.hint_rl).performClick();
        EditUserInfoShopActivity edit = next(console, EditUserInfoShopActivity.class);
        ((EditText) edit.findViewById(R.id.name_et)).setText("表行一号");
        ((EditText) edit.findViewById(R.id.content_et)).setText("专营机械表");
        edit.findViewById(R.id.sure_tv).performClick();
        Backend.idle();
        assertTrue(edit.isFinishing());
        // Saving finishes the form, and the console's name updates without a resume.
        assertEquals("表行一号", ((TextView) console.findViewById(R.id.name_tv)).getText().toString());
        controller.pause().resume();
        Backend.idle();
        // With the profile filled in, the hint moves on to the guarantee reminder.
        assertEquals("您还未开通担保服务", hint.getText().toString());

        console.findViewById(R.id.hint_rl).performClick();
        OpenSupportActivity support = next(console, OpenSupportActivity.class);
        support.findViewById(R.id.sure_tv).performClick();
        // Tapping sure brings up a payment dialog; the flow stops there and the support screen is
        // closed.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(pay.findViewById(R.id.dialog_pay_pay_tv));
        support.finish();

        // Turns on the guarantee on the server for this user, which the console sees on its next
        // resume.
        Backend.start().setGuarantee(merchant.getUserId(), true);
        controller.pause().resume();
        Backend.idle();
        assertEquals("售后服务未设置，请尽快完善", hint.getText().toString());
        console.findViewById(R.id.hint_rl).performClick();
        ChoiceShopSettingActivity choice = next(console, ChoiceShopSettingActivity.class);
        // Picks the first after-sales option; the choice finishes the screen.
        laidOut(choice.findViewById(R.id.list_rv)).getChildAt(0).findViewById(R.id.rl).performClick();
        Backend.idle();
        assertTrue(choice.isFinishing());
        controller.pause().resume();
        Backend.idle();
        assertEquals("店铺未实名认证，请尽快认证", hint.getText().toString());
        // At this stage the hint asks for real-name verification, and quanyi_2_tv is shown.
        assertEquals(View.VISIBLE, console.findViewById(R.id.quanyi_2_tv).getVisibility());

        // Sent for review: the console and the form both say it is in review.
        console.findViewById(R.id.hint_rl).performClick();
        ChooseZhuTiActivity subject = next(console, ChooseZhuTiActivity.class);
        // The personal option leads to PersonalAuthActivity.
        subject.findViewById(R.id.personal_tv).performClick();
        PersonalAuthActivity personal = next(subject, PersonalAuthActivity.class);
        ((EditText) personal.findViewById(R.id.name_et)).setText("张三");
        ((EditText) personal.findViewById(R.id.code_et)).setText("110101199001011234");
        ((EditText) personal.findViewById(R.id.address_et)).setText("北京市东城区长安街1号");
        personal.findViewById(R.id.sure_tv).performClick();
        Backend.idle();
        // Submitting the form shows the sent-for-review toast.
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        Backend.idle();
        assertEquals("实名认证审核中", hint.getText().toString());
        console.findViewById(R.id.hint_rl).performClick();
        personal = next(console, PersonalAuthActivity.class);
        // Opened again from the hint, the form shows its in-review state.
        assertEquals("审核中", ((TextView) personal.findViewById(R.id.hint_tv)).getText().toString());
    }

    @Test
    public void pictureManagerPutsOnTopRefreshesAndDeletes() {
        Merchants.paid("13900124101");
        // Publishes two trends so the manager has two rows to reorder.
        publish("第一条");
        publish("第二条");
        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        console.findViewById(R.id.picture_manager).performClick();
        PictureManagerActivity manager = next(console, PictureManagerActivity.class);
        RecyclerView rows = laidOut(manager.findViewById(R.id.widget_swipe_rv));
        assertEquals(2, rows.getAdapter().getItemCount());

        // The second row's title is read before pinning, so it can be looked for at the top
        // afterwards.
        String second = ((TextView) rows.getChildAt(1).findViewById(R.id.title_tv)).getText().toString();
        rows.getChildAt(1).findViewById(R.id.top_tv).performClick();
        Backend.idle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Laid out again so the reordered rows are bound before they are read.
        rows = laidOut(rows);
        assertEquals(second, ((TextView) rows.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        // A pinned row's top button shows the cancel-pin label.
        assertEquals("取消置顶", ((TextView) rows.getChildAt(0).findViewById(R.id.top_tv)).getText().toString());

        // Refreshes row 1, the trend that was not pinned.
        rows.getChildAt(1).findViewById(R.id.refresh_tv).performClick();
        Backend.idle();
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // Deletes row 0, the pinned trend, which leaves one row.
        laidOut(rows).getChildAt(0).findViewById(R.id.del_tv).performClick();
        Backend.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, laidOut(rows).getAdapter().getItemCount());
    }

    @Test
    public void releaseRefusesEmptyTrendAndStopsAtTheMonthlyQuota() {
        // Only logs in, without Merchants.paid, before trying to publish.
        Backend.login("13900124201");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        Backend.idle();
        // With no text and no image, publishing is refused with a toast.
        release.findViewById(R.id.publish_tv).performClick();
        Backend.idle();
        assertEquals("请填写描述或上传图片", ShadowToast.getTextOfLatestToast());

        // Ten publishes fill the month's quota, so the eleventh below is refused.
        for (int i = 0; i < 10; i++) {
            publish("动态" + i);
        }
        ReleaseActivity full = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        Backend.idle();
        ((EditText) full.findViewById(R.id.content_et)).setText("第十一条");
        full.findViewById(R.id.publish_tv).performClick();
        Backend.idle();
        assertEquals("每月发布数量已达上限，如需继续发布，请联系客服。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint)).getText().toString());
        // The quota dialog is shown on top of the screen, and the screen stays open.
        assertTrue(!full.isFinishing());
    }

    @Test
    public void addingAnAccountWithAWrongCodeShowsTheServersMessage() {
        Merchants.paid("13900124401");
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ((EditText) add.findViewById(R.id.phone_et)).setText("13900124402");
        add.findViewById(R.id.get_code_tv).performClick();
        Backend.idle();
        ((EditText) add.findViewById(R.id.code_et)).setText("000000".equals(Backend.start().smsCode("13900124402")) ? "111111" : "000000");
        add.findViewById(R.id.sure_tv).performClick();
        Backend.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the wrong code the add screen stays open, so the user can try again.
        assertTrue(!add.isFinishing());
    }
}

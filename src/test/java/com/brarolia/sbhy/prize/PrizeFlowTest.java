/*
 * One Robolectric test follows a draw end to end, and its helpers are reused by PrizeMerchantTest.
 * Backend.login switches between two accounts, and FragmentHost.closeAll runs before each switch
 * so earlier screens stop answering RxBus codes. The Intent returned by publish carries the new
 * draw and is reused to reopen its page as the user. publish fixes the draw type, sets the draw to
 * happen at one participant, releases it, and opens the merchant's ongoing list to get the new
 * draw's page. setPrize and countAndMode fill one prize row of PrizeGoodSetActivity. In place of
 * the picture picker, a list of PNG files is posted on RxBus code 247.
 */
package com.brarolia.sbhy.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.PrizeListFragment;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.DuiJiangActivity;
import com.brarolia.sbhy.ui.activity.FaHuoActivity;
import com.brarolia.sbhy.ui.activity.HitPrizeListActivity;
import com.brarolia.sbhy.ui.activity.PrizeDetailActivity;
import com.brarolia.sbhy.ui.activity.PrizeGoodSetActivity;
import com.brarolia.sbhy.ui.activity.PrizeManagerShopActivity;
import com.brarolia.sbhy.ui.activity.ReleasePrizeActivity;
import com.brarolia.sbhy.ui.activity.WuLiuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



/**
 * A whole draw: the merchant publishes it with two prizes, a user joins and wins, redeems to an
 * address, the merchant ships, the user follows the parcel and confirms receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeFlowTest {
    /**
     * The two accounts in this test: the merchant publishes and ships, and the user joins, redeems
     * and receives.
     */
    private static final String MERCHANT = "13911130101";
    private static final String USER = "13911130102";

    @After
    public void closeScreens() {
        FragmentHost.closeAll();
    }

    @Test
    public void aDrawFromPublishingToReceipt() throws Exception {
        Backend.login(MERCHANT);
        ReleasePrizeActivity release = FragmentHost.publishNew();
        release.findViewById(R.id.set_prize_tv).performClick();
        PrizeGoodSetActivity set = FragmentHost.open(PrizeGoodSetActivity.class, shadowOf(release).getNextStartedActivity());
        // Both permissions are granted before setPrize taps the picture grid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        setPrize(set, 0, "跑步鞋一双");
        // add_good_rl adds a second prize row, so position 1 exists for the next setPrize call.
        set.findViewById(R.id.add_good_rl).performClick();
        setPrize(set, 1, "运动袜两双");
        set.findViewById(R.id.save_tv).performClick();
        Backend.idle();
        // Saving finishes the setup screen and hands both prizes back to the release screen's
        // list.
        assertTrue(set.isFinishing());
        assertEquals(2, ((RecyclerView) release.findViewById(R.id.prize_rv)).getAdapter().getItemCount());
        // The returned Intent is kept so the same draw page can be opened later as the user.
        Intent detail = publish(release);

        FragmentHost.closeAll();
        // One participant draws it: the user joins and wins the first prize.
        Backend.login(USER);
        // The user opens the draw page with the Intent the merchant's list produced.
        PrizeDetailActivity page = FragmentHost.open(PrizeDetailActivity.class, detail);
        Backend.idle();
        page.findViewById(R.id.join_tv).performClick();
        Dialog wx = ShadowDialog.getLatestDialog();
        ((EditText) wx.findViewById(R.id.wx_et)).setText("wx_" + USER);
        // check_iv ticks the consent to share the WeChat id; PrizeHallTest shows that save without
        // it is refused.
        wx.findViewById(R.id.check_iv).performClick();
        wx.findViewById(R.id.save).performClick();
        Backend.idle();
        // publish set the draw to happen at 1 participant, so this single join draws it at once.
        // The page then reads 已开奖, and the join button turns into 去兑奖.
        assertTrue(((TextView) page.findViewById(R.id.info_tv)).getText().toString().startsWith("已开奖"));
        assertEquals("去兑奖", ((TextView) page.findViewById(R.id.join_tv)).getText().toString());
        // Its share buttons: 保存图片 puts the page in the gallery, QQ hands the draw on to QQ.
        page.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_save).performClick();
        Backend.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Installing a package under QQ's package name lets the QQ share find it; the started
        // intent must then target that package.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(page.getPackageManager()).installPackage(qq);
        page.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_qq).performClick();
        Backend.idle();
        assertEquals("com.tencent.mobileqq", shadowOf(page).getNextStartedActivity().getPackage());

        FragmentHost.closeAll();
        // The merchant sees the winner.
        Backend.login(MERCHANT);
        // listOf(2) is the merchant's list of drawn draws; the new draw is its first row, and
        // hit_tv opens its winners.
        PrizeListFragment drawn = FragmentHost.host(listOf(2));
        FragmentHost.row(drawn.getView().findViewById(R.id.trend_rv), 0, R.id.hit_tv).performClick();
        HitPrizeListActivity winners = FragmentHost.open(HitPrizeListActivity.class, shadowOf(drawn.getActivity()).getNextStartedActivity());
        Backend.idle();
        RecyclerView winnerList = winners.findViewById(R.id.widget_swipe_rv);
        // One winner, holding the first prize 跑步鞋一双 set above.
        assertEquals(1, winnerList.getAdapter().getItemCount());
        assertTrue(((TextView) FragmentHost.row(winnerList, 0, R.id.prize_good_name)).getText().toString().contains("跑步鞋一双"));

        FragmentHost.closeAll();
        // The winner redeems it to a new address.
        Backend.login(USER);
        page = FragmentHost.open(PrizeDetailActivity.class, detail);
        Backend.idle();
        // join_tv now reads 去兑奖 and opens the winner's order list instead of the join dialog.
        page.findViewById(R.id.join_tv).performClick();
        PrizeManagerShopActivity mine = FragmentHost.open(PrizeManagerShopActivity.class, shadowOf(page).getNextStartedActivity());
        Backend.idle();
        orderRow(mine, R.id.dj_tv).performClick();
        DuiJiangActivity redeem = FragmentHost.open(DuiJiangActivity.class, shadowOf(mine).getNextStartedActivity());
        Backend.idle();
        ((EditText) redeem.findViewById(R.id.name_et)).setText("李四");
        ((EditText) redeem.findViewById(R.id.phone_et)).setText(USER);
        ((EditText) redeem.findViewById(R.id.area_et)).setText("北京市朝阳区");
        ((EditText) redeem.findViewById(R.id.address_et)).setText("建国路1号");
        // The fields are added as a new address before submitting, because submit is refused while
        // no address is chosen.
        redeem.findViewById(R.id.add_address_tv).performClick();
        Backend.idle();
        redeem.findViewById(R.id.submit_tv).performClick();
        Backend.idle();
        assertEquals("兑奖成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", ((TextView) orderRow(mine, R.id.prize_status_tv)).getText().toString());

        FragmentHost.closeAll();
        // The merchant ships it with a tracking number.
        Backend.login(MERCHANT);
        PrizeManagerShopActivity orders = FragmentHost.open(PrizeManagerShopActivity.class, new Intent());
        Backend.idle();
        orderRow(orders, R.id.fh_tv).performClick();
        FaHuoActivity ship = FragmentHost.open(FaHuoActivity.class, shadowOf(orders).getNextStartedActivity());
        Backend.idle();
        // The shipping screen joins the address fields with spaces: name, phone, area, street,
        // e.g. "李四 13911130102 北京市朝阳区 建国路1号".
        assertEquals("李四 " + USER + " 北京市朝阳区 建国路1号", ((TextView) ship.findViewById(R.id.address_tv)).getText().toString());
        ship.findViewById(R.id.company_tv).performClick();
        Dialog companies = ShadowDialog.getLatestDialog();
        // Entry 0 of the company dialog is chosen as the courier; without one, shipping is
        // refused.
        FragmentHost.row(companies.findViewById(R.id.public_recyclerview_rv), 0, R.id.item_dialog_recyclerview).performClick();
        Backend.idle();
        ((EditText) ship.findViewById(R.id.delivery_no_et)).setText("SF1234567890");
        ship.findViewById(R.id.submit_tv).performClick();
        Backend.idle();
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

        FragmentHost.closeAll();
        // The winner follows the parcel and confirms receipt.
        Backend.login(USER);
        mine = FragmentHost.open(PrizeManagerShopActivity.class, new Intent().putExtra("isUser", true));
        Backend.idle();
        orderRow(mine, R.id.wl_tv).performClick();
        WuLiuActivity track = FragmentHost.open(WuLiuActivity.class, shadowOf(mine).getNextStartedActivity());
        Backend.idle();
        // The tracking page shows the number typed by the merchant, and its step list is not
        // empty.
        assertEquals("运单号: SF1234567890", ((TextView) track.findViewById(R.id.delivery_tv)).getText().toString());
        RecyclerView steps = track.findViewById(R.id.wuliu_rv);
        assertTrue(steps.getAdapter().getItemCount() > 0);
        orderRow(mine, R.id.sh_tv).performClick();
        // The confirm-receipt dialog carries its action on dialog_base_cancel; after it runs, the
        // order reads 已完成.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        Backend.idle();
        assertEquals("已完成", ((TextView) orderRow(mine, R.id.prize_status_tv)).getText().toString());
    }

    /** Draws when one person joined, publishes, and gives the new draw's page as the merchant's list opens it. */
    static Intent publish(ReleasePrizeActivity release) {
        // The draw type dialog: the mr_rl option is chosen, then submitted.
        release.findViewById(R.id.draw_type_tv).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.mr_rl).performClick();
        type.findViewById(R.id.btnSubmit).performClick();
        Backend.idle();
        // Setting the participant count to 1 means the first join draws the prize.
        release.findViewById(R.id.draw_count_tv).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.prize_people_et)).setText("1");
        count.findViewById(R.id.dialog_base_sure).performClick();
        Backend.idle();
        release.findViewById(R.id.release_tv).performClick();
        Backend.idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The merchant's ongoing draws: the new one is first.
        PrizeListFragment ongoing = FragmentHost.host(listOf(1));
        // The new draw is expected as row 0 of the ongoing list. Its prize_rl click starts the
        // draw page, and that intent is what this method returns.
        FragmentHost.row(ongoing.getView().findViewById(R.id.trend_rv), 0, R.id.prize_rl).performClick();
        return shadowOf(ongoing.getActivity()).getNextStartedActivity();
    }

    /**
     * The "position" argument picks which state the list shows: 1 ongoing, 2 drawn, 0 closed.
     */
    private static PrizeListFragment listOf(int status) {
        PrizeListFragment list = new PrizeListFragment();
        Bundle args = new Bundle();
        args.putInt("position", status);
        list.setArguments(args);
        return list;
    }

    /** A view of the first order on the shown page of PrizeManagerShopActivity. */
    private static View orderRow(Activity host, int viewId) {
        // The host must be a PrizeManagerShopActivity, and only row 0 of the page not hidden is
        // used.
        for (Fragment page : ((PrizeManagerShopActivity) host).getSupportFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                return FragmentHost.row(page.getView().findViewById(R.id.trend_rv), 0, viewId);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Fills prize row position: two pictures (the picker's part), a name, a count of 1, by post. */
    private static void setPrize(PrizeGoodSetActivity set, int position, String name) throws Exception {
        RecyclerView rows = set.findViewById(R.id.good_rv);
        // Each prize row has its own picture grid; slot 0 is tapped to start picking.
        RecyclerView grid = (RecyclerView) FragmentHost.row(rows, position, R.id.activity_release_trend_rv);
        FragmentHost.row(grid, 0, R.id.public_image_view).performClick();
        Backend.idle();
        // The picture list is posted on RxBus code 247, as the picker would send it: two PNG
        // files, e.g. "跑步鞋一双0.png" and "跑步鞋一双1.png".
        RxBus.getDefault().post(247, FragmentHost.pictures(name + 0, name + 1));
        // Polls for at most 3 s until the row's grid holds both pictures. The grid is looked up
        // again on each poll, because each row call lays the list out afresh.
        FragmentHost.waitFor(() -> ((RecyclerView) FragmentHost.row(rows, position, R.id.activity_release_trend_rv))
                .getAdapter().getItemCount() == 2);

        ((EditText) FragmentHost.row(rows, position, R.id.name_et)).setText(name);
        countAndMode(rows, position);
    }

    /** A count of 1 and the claim method for prize row position. */
    static void countAndMode(RecyclerView rows, int position) {
        // num_et opens a count dialog, and 1 is entered there as the prize count.
        FragmentHost.row(rows, position, R.id.num_et).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.prize_people_et)).setText("1");
        count.findViewById(R.id.dialog_base_sure).performClick();
        Backend.idle();
        FragmentHost.row(rows, position, R.id.type_tv).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        // The claim method dialog: the ds_rl option is chosen and submitted.
        mode.findViewById(R.id.ds_rl).performClick();
        mode.findViewById(R.id.btnSubmit).performClick();
        Backend.idle();
    }
}

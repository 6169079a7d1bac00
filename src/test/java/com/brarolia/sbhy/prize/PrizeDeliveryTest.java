/*
 * Two Robolectric tests drive won prizes through their screens as a winner and a merchant would
 * tap them. Each test logs a phone number in through Backend, opens screens with FragmentHost
 * (which records every one it opens), clicks views, calls Backend.idle so pending work and answers
 * land, and then checks toasts and texts. The private order helper picks an order by its prize
 * name rather than by position. It selects a tab on PrizeManagerShopActivity and searches the list
 * on the page now shown.
 */
package com.brarolia.sbhy.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.DuiJiangActivity;
import com.brarolia.sbhy.ui.activity.FaHuoActivity;
import com.brarolia.sbhy.ui.activity.PrizeManagerDetailActivity;
import com.brarolia.sbhy.ui.activity.PrizeManagerShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Won prizes and their delivery: redeem to an address, the merchant's orders, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PrizeDeliveryTest {

    /**
     * Runs after each test, so the screens it opened are destroyed and cannot answer RxBus codes
     * during the next test.
     */
    @After
    public void closeScreens() {
        FragmentHost.closeAll();
    }

    /** On tab of the prize orders, the view viewId of the order whose prize is prize. */
    private static View order(PrizeManagerShopActivity host, int tab, String prize, int viewId) {
        ((ViewGroup) host.findViewById(R.id.tab_ll)).getChildAt(tab).performClick();
        // The tab click changes which page is shown; idle lets that page load its orders before
        // the list is read.
        Backend.idle();
        // Several pages can sit in the fragment manager at once; the one that is not hidden is the
        // page of the tab just clicked.
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                RecyclerView list = page.getView().findViewById(R.id.trend_rv);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    // A row matches when its content text is "一等奖:" followed by the prize, e.g.
                    // "一等奖:石英表一只" for the prize 石英表一只.
                    if (((TextView) FragmentHost.row(list, i, R.id.content_tv)).getText().toString().equals("一等奖:" + prize)) {
                        // FragmentHost.row is called a second time because the first call returned
                        // the content text view, not the wanted viewId.
                        return FragmentHost.row(list, i, viewId);
                    }
                }
            }
        }
        // Reached when no shown page lists the prize, so the failure names the prize that was
        // looked for.
        throw new AssertionError("no order of " + prize);
    }

    @Test
    public void theWinnerRedeemsToOneOfHisAddressesAfterTidyingThem() {
        Backend.login("13900000001");
        // With isUser set to true the screen lists this winner's own orders; on tab 1 the order
        // still carries its redeem button, dj_tv.
        PrizeManagerShopActivity mine = FragmentHost.open(PrizeManagerShopActivity.class, new Intent().putExtra("isUser", true));
        order(mine, 1, "石英表一只", R.id.dj_tv).performClick();
        DuiJiangActivity redeem = FragmentHost.open(DuiJiangActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView addresses = redeem.findViewById(R.id.address_rv);
        // The winner starts with two saved addresses, and the first is preselected, as selected_tv
        // shows.
        assertEquals(2, addresses.getAdapter().getItemCount());
        assertEquals("小明 13900000001 北京市 朝阳区 建国路1号", ((TextView) redeem.findViewById(R.id.selected_tv)).getText().toString());

        // The row's more button opens a dialog list. Entry 0 makes this address the selected one,
        // and entry 1 (below) removes it, which brings the count from 2 down to 1.
        FragmentHost.row(addresses, 1, R.id.address_more_iv).performClick();
        FragmentHost.row(ShadowDialog.getLatestDialog().findViewById(R.id.public_recyclerview_rv), 0, R.id.item_dialog_recyclerview).performClick();
        Backend.idle();
        assertEquals("小明公司 13900000001 北京市 海淀区 中关村大街2号", ((TextView) redeem.findViewById(R.id.selected_tv)).getText().toString());
        FragmentHost.row(addresses, 1, R.id.address_more_iv).performClick();
        FragmentHost.row(ShadowDialog.getLatestDialog().findViewById(R.id.public_recyclerview_rv), 1, R.id.item_dialog_recyclerview).performClick();
        Backend.idle();
        assertEquals(1, addresses.getAdapter().getItemCount());

        // Redeeming with the remaining address moves the order to tab 2, where its status reads
        // 待发货.
        redeem.findViewById(R.id.submit_tv).performClick();
        Backend.idle();
        assertEquals("兑奖成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", ((TextView) order(mine, 2, "石英表一只", R.id.prize_status_tv)).getText().toString());
    }

    @Test
    public void aPrizeIsRedeemedOnceAndShippedOnlyWithACourier() {
        Backend.login("13900000002");
        // Prize 5002 is opened directly by its id, as an already redeemed prize.
        DuiJiangActivity again = FragmentHost.open(DuiJiangActivity.class, new Intent().putExtra("prizeId", "5002"));
        again.findViewById(R.id.submit_tv).performClick();
        // Submitting before any address is chosen is refused with 请选择收货地址.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.name_et)).setText("小红");
        ((EditText) again.findViewById(R.id.phone_et)).setText("13900000002");
        ((EditText) again.findViewById(R.id.address_et)).setText("世纪大道2号");
        // Adding the typed address satisfies the address check, so this submit reaches the
        // backend, which refuses it with 该奖品已兑换.
        again.findViewById(R.id.add_address_tv).performClick();
        Backend.idle();
        again.findViewById(R.id.submit_tv).performClick();
        Backend.idle();
        assertEquals("该奖品已兑换", ShadowToast.getTextOfLatestToast());

        Backend.login("13800000004");
        // Without isUser the same screen lists the merchant's own orders.
        PrizeManagerShopActivity orders = FragmentHost.open(PrizeManagerShopActivity.class, new Intent());
        String winner = ((TextView) order(orders, 2, "石英表一只", R.id.code_tv)).getText().toString();
        order(orders, 2, "石英表一只", R.id.lx_tv).performClick();
        String name = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_tv)).getText().toString();
        // The order's code text must end in a space and then the name that the contact dialog
        // (opened by lx_tv) shows.
        assertTrue(winner + " / " + name, winner.endsWith(" " + name));

        order(orders, 2, "石英表一只", R.id.prize_m_rl).performClick();
        PrizeManagerDetailActivity detail = FragmentHost.open(PrizeManagerDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        // The order's detail page shows the shipping address as 收货地址: followed by the name and the
        // phone number.
        assertTrue(((TextView) detail.findViewById(R.id.detail_tv)).getText().toString().contains("收货地址: 小红 13900000002"));

        order(orders, 2, "石英表一只", R.id.fh_tv).performClick();
        FaHuoActivity ship = FragmentHost.open(FaHuoActivity.class, shadowOf(orders).getNextStartedActivity());
        // Shipping without a courier chosen is refused with 请选择快递公司.
        ship.findViewById(R.id.submit_tv).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
    }
}

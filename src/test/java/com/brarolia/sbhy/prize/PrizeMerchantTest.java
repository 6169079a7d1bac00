/*
 * Four Robolectric tests of a merchant's draws, run on PrizeTabFragment as FragmentHost hosts it.
 * The page helper maps a tab to a list state: it moves the ViewPager, then finds the child
 * PrizeListFragment whose "position" argument equals the state. The tests call it with tab 0 for
 * state 1, tab 1 for state 2, and tab 2 for state 0. The copy test reuses PrizeFlowTest.publish
 * and then closes the copy, so the ongoing list ends as it began. closeScreens tears every opened
 * screen down after each test.
 */
package com.brarolia.sbhy.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.attention.PrizeJoinListFragment;
import com.brarolia.sbhy.attention.PrizeListFragment;
import com.brarolia.sbhy.attention.PrizeTabFragment;
import com.brarolia.sbhy.ui.activity.HitPrizeListActivity;
import com.brarolia.sbhy.ui.activity.JoinPrizeActivity;
import com.brarolia.sbhy.ui.activity.PrizeCaoGaoActivity;
import com.brarolia.sbhy.ui.activity.PrizeJieSaoManagerActivity;
import com.brarolia.sbhy.ui.activity.PrizePeopleManagerActivity;
import com.brarolia.sbhy.ui.activity.ReleasePrizeActivity;
import com.brarolia.sbhy.ui.activity.SeePrizeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant's draws: by state, close, copy, viewers / participants / winners, drafts, initiators, introductions. */
@RunWith(RobolectricTestRunner.class)
public class PrizeMerchantTest {

    /**
     * Destroys the screens each test opened, so they answer no RxBus codes in the next test.
     */
    @After
    public void closeScreens() {
        FragmentHost.closeAll();
    }

    /** The page of the merchant's draws in state (1 ongoing, 2 drawn, 0 closed), shown. */
    private static RecyclerView page(PrizeTabFragment tabs, int tab, int state) {
        ((ViewPager) tabs.getView().findViewById(R.id.vp)).setCurrentItem(tab);
        // Idle after the page change lets the page be created and load before its fragment is
        // looked for.
        Backend.idle();
        // The list pages are child fragments of the tab fragment; the "position" argument, not the
        // tab index, tells them apart.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof PrizeListFragment && page.getArguments().getInt("position") == state) {
                return page.getView().findViewById(R.id.trend_rv);
            }
        }
        throw new AssertionError("no page " + state);
    }

    @Test
    public void closingADrawThatPeopleJoinedIsRefused() {
        Backend.login("13800000001");
        PrizeTabFragment tabs = FragmentHost.host(new PrizeTabFragment());
        // 13800000001's first ongoing draw already has participants, so closing it shows a refusal
        // rather than a confirmation.
        FragmentHost.row(page(tabs, 0, 1), 0, R.id.close_tv).performClick();
        String tip = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_hint)).getText().toString();
        // Only the text around the count is checked: it starts with 该抽奖已有 and ends with 人参与,无法关闭.
        assertTrue(tip, tip.startsWith("该抽奖已有") && tip.endsWith("人参与,无法关闭"));
    }

    @Test
    public void aDrawNobodyJoinedIsClosedAndListedAsClosed() {
        // 13800000003's first ongoing draw has nobody joined, so closing it is allowed.
        Backend.login("13800000003");
        PrizeTabFragment tabs = FragmentHost.host(new PrizeTabFragment());
        RecyclerView ongoing = page(tabs, 0, 1);
        FragmentHost.row(ongoing, 0, R.id.close_tv).performClick();
        // The close dialog carries its confirming action on dialog_base_cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        Backend.idle();
        assertEquals("已关闭", ShadowToast.getTextOfLatestToast());
        // Tab 2 holds the closed draws (state 0), and the draw just closed is listed first there.
        RecyclerView closed = page(tabs, 2, 0);
        assertEquals("一等奖:碎花连衣裙", ((TextView) FragmentHost.row(closed, 0, R.id.content_tv)).getText().toString());
    }

    @Test
    public void theMerchantSeesViewersParticipantsWinnersAndCopiesADraw() {
        Backend.login("13800000001");
        PrizeTabFragment tabs = FragmentHost.host(new PrizeTabFragment());
        RecyclerView ongoing = page(tabs, 0, 1);

        // Row 0's see_tv opens its viewers, whose first row ends with 浏览了该抽奖.
        FragmentHost.row(ongoing, 0, R.id.see_tv).performClick();
        SeePrizeActivity viewers = FragmentHost.open(SeePrizeActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        assertTrue(((TextView) FragmentHost.row(viewers.findViewById(R.id.widget_swipe_rv), 0, R.id.time_tv))
                .getText().toString().endsWith("浏览了该抽奖"));

        FragmentHost.row(ongoing, 0, R.id.join_tv).performClick();
        JoinPrizeActivity joined = FragmentHost.open(JoinPrizeActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        // The participants screen's first fragment is the join list, which must show at least two
        // participants.
        PrizeJoinListFragment joinList = (PrizeJoinListFragment) joined.getSupportFragmentManager().getFragments().get(0);
        assertTrue(((RecyclerView) joinList.getView().findViewById(R.id.rv)).getAdapter().getItemCount() >= 2);

        FragmentHost.row(ongoing, 0, R.id.copy_prize).performClick();
        ReleasePrizeActivity copy = FragmentHost.open(ReleasePrizeActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        // The copy opens the release screen prefilled from the draw: both prizes and the 定时开奖 draw
        // type.
        assertEquals(2, ((RecyclerView) copy.findViewById(R.id.prize_rv)).getAdapter().getItemCount());
        assertEquals("定时开奖", ((TextView) copy.findViewById(R.id.draw_type_tv)).getText().toString());
        // Published as it is, the copy has the draw's prizes. Closed again, it leaves the list as it was.
        String copied = PrizeFlowTest.publish(copy).getStringExtra("prizeId");
        // The copy's detail is fetched straight from the API, blocking for the first answer; it
        // must carry both prizes.
        assertEquals(2, ApiClient.getService().prizeDetail(copied).blockingFirst().getData().getPrize_list().size());
        FragmentHost.closeAll();
        // The tab fragment is hosted again after closeAll, so the ongoing list is reloaded and
        // shows the copy first.
        tabs = FragmentHost.host(new PrizeTabFragment());
        ongoing = page(tabs, 0, 1);
        // Closing the copy, which nobody joined, leaves the ongoing list as it was before the
        // test.
        FragmentHost.row(ongoing, 0, R.id.close_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        Backend.idle();
        assertEquals("已关闭", ShadowToast.getTextOfLatestToast());

        // Tab 1 holds the drawn draws (state 2); the first one lists three winners.
        FragmentHost.row(page(tabs, 1, 2), 0, R.id.hit_tv).performClick();
        HitPrizeListActivity winners = FragmentHost.open(HitPrizeListActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        assertEquals(3, ((RecyclerView) winners.findViewById(R.id.widget_swipe_rv)).getAdapter().getItemCount());
    }

    @Test
    public void theMerchantKeepsDraftsInitiatorsAndIntroductions() {
        Backend.login("13800000001");
        PrizeTabFragment tabs = FragmentHost.host(new PrizeTabFragment());

        tabs.getView().findViewById(R.id.prize_caogao).performClick();
        PrizeCaoGaoActivity drafts = FragmentHost.open(PrizeCaoGaoActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        RecyclerView draftList = drafts.findViewById(R.id.widget_swipe_rv);
        // Editing the first draft reopens the release screen with its saved settings, here 满50人开奖.
        FragmentHost.row(draftList, 0, R.id.edit_tv).performClick();
        ReleasePrizeActivity again = FragmentHost.open(ReleasePrizeActivity.class, shadowOf(drafts).getNextStartedActivity());
        assertEquals("满50人开奖", ((TextView) again.findViewById(R.id.draw_count_tv)).getText().toString());
        // The draft is deleted from the same row, and deletion is reported with 已删除.
        FragmentHost.row(draftList, 0, R.id.del_tv).performClick();
        Backend.idle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());

        tabs.getView().findViewById(R.id.fqr_manager).performClick();
        PrizePeopleManagerActivity people = FragmentHost.open(PrizePeopleManagerActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        RecyclerView peopleList = people.findViewById(R.id.widget_swipe_rv);
        // The count is taken before saving, so the check holds however many initiators the
        // merchant already has.
        int before = peopleList.getAdapter().getItemCount();
        ((EditText) people.findViewById(R.id.account_et)).setText("chaoxie_2");
        people.findViewById(R.id.save_tv).performClick();
        Backend.idle();
        // Saving the account chaoxie_2 adds one row to the initiators list.
        assertEquals(before + 1, peopleList.getAdapter().getItemCount());

        tabs.getView().findViewById(R.id.prize_jieshao).performClick();
        PrizeJieSaoManagerActivity intros = FragmentHost.open(PrizeJieSaoManagerActivity.class, shadowOf(tabs.getActivity()).getNextStartedActivity());
        ((EditText) intros.findViewById(R.id.title_et)).setText("袜子介绍");
        ((EditText) intros.findViewById(R.id.content_et)).setText("纯棉，两双装。");
        intros.findViewById(R.id.save_tv).performClick();
        Backend.idle();
        RecyclerView introList = intros.findViewById(R.id.widget_swipe_rv);
        // The new introduction is expected as the list's last row, at getItemCount() - 1.
        assertEquals("袜子介绍", ((TextView) FragmentHost.row(introList, introList.getAdapter().getItemCount() - 1, R.id.name_tv)).getText().toString());
    }
}

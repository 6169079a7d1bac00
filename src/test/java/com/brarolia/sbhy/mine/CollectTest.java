/*
 * Drives the favourites screen through Robolectric in two tests. The first has a logged-in user
 * create a folder through the title-bar dialog, file a trend into it from the trend detail screen,
 * and then delete the folder from its more-menu; it checks that the folder list, the trends list
 * and the empty view follow each step. After each click that reaches the server, Backend.idle runs
 * before the asserts, because the lists and toasts change only once that work has run. The row and
 * trends helpers are also used by the other tests in this package. The second test checks that a
 * blank name is refused.
 */
package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.CollectActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的收藏: a folder is made, a trend goes into it, and deleting the folder empties the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** The row at position of a list, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        // RecyclerView binds child views during layout, so the list is measured and laid out at a
        // fixed 1080 by 1920 size before the layout manager is asked for a row; rows outside that
        // area stay unbound and come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static RecyclerView trends(CollectActivity activity) {
        // The trends list is found in two steps, first the wrapper by its id and then the inner
        // RecyclerView inside it; the same two-step lookup is repeated in HistoryAndApplyTest for
        // SeeActivity.
        return activity.findViewById(R.id.public_swipe_recyclerview).findViewById(R.id.widget_swipe_rv);
    }

    @Test
    public void folderMadeFilledAndEmptied() {
        Backend.login("13911000011");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        Backend.idle();
        RecyclerView folders = activity.findViewById(R.id.packet_rv);
        // The user logged in here starts with no folders, so later counts are exact: 0 here, 1
        // after creation, 0 after deletion.
        assertEquals(0, folders.getAdapter().getItemCount());

        // The screen's title-bar button opens the name dialog, and the dialog has its own
        // public_title_right that confirms it, so the same id is looked up in two different roots.
        activity.findViewById(R.id.public_title_right).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.collect_name_et)).setText("球鞋");
        edit.findViewById(R.id.public_title_right).performClick();
        Backend.idle();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("球鞋", ((TextView) row(folders, 0).findViewById(R.id.name_tv)).getText().toString());

        // A trend's favourite button: pick the folder.
        TrendDetailActivity detail = Robolectric.buildActivity(TrendDetailActivity.class,
                new Intent().putExtra("trendId", "101")).setup().get();
        Backend.idle();
        detail.findViewById(R.id.collect_tv).performClick();
        Backend.idle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.attention_rv);
        row(choices, 0).findViewById(R.id.collect_rl).performClick();
        Backend.idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The collect screen stays alive behind the detail screen, so the same folders list now
        // shows the count 1 and the trends list holds the one filed trend.
        assertEquals("1", ((TextView) row(folders, 0).findViewById(R.id.num_tv)).getText().toString());
        assertEquals(1, trends(activity).getAdapter().getItemCount());
        // Earlier starts are dropped so that the next started activity is the one fired by the row
        // click, carrying trendId 101.
        MineTest.drainStarted(Shadows.shadowOf(activity));
        row(trends(activity), 0).findViewById(R.id.trend_rl).performClick();
        assertEquals("101", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("trendId"));

        row(folders, 0).findViewById(R.id.more_iv).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.public_recyclerview_rv);
        // The second entry of the more-menu deletes the folder.
        row(options, 1).performClick();
        Backend.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, folders.getAdapter().getItemCount());
        // Deleting the folder also removes its trend, so both lists go to 0 and the empty view is
        // shown.
        assertEquals(0, trends(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.public_empty_view).getVisibility());
    }

    @Test
    public void blankFolderNameRefused() {
        Backend.login("13911000012");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        Backend.idle();
        activity.findViewById(R.id.public_title_right).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.collect_name_et)).setText("   ");
        edit.findViewById(R.id.public_title_right).performClick();
        Backend.idle();
        // A name of three spaces counts as blank: the toast asks for a name and no folder is
        // added.
        assertEquals("请填写收藏夹的名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.packet_rv)).getAdapter().getItemCount());
    }
}

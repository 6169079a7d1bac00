/*
 * Covers the browse history and the goods application. The history test opens two trend detail
 * screens in turn, then checks that SeeActivity lists both with the latest first and that a row
 * reopens its trend. The application test submits ApplyGoodsActivity once with both fields filled
 * and expects the activity to finish. It then makes the server refuse the next applySupply call
 * and expects that message in a toast while the screen stays open.
 */
package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.ApplyGoodsActivity;
import com.brarolia.sbhy.ui.activity.SeeActivity;
import com.brarolia.sbhy.ui.activity.TrendDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * 浏览记录 lists the trends the user opened, latest first; 申请商品 sends an application.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndApplyTest {

    @Test
    public void historyListsOpenedTrends() {
        Backend.login("13911000041");
        // Each detail screen opened records a visit, 102 first and then 103, so 103 is the latest.
        for (String id : new String[]{"102", "103"}) {
            Robolectric.buildActivity(TrendDetailActivity.class, new Intent().putExtra("trendId", id)).setup();
            Backend.idle();
        }
        SeeActivity see = Robolectric.buildActivity(SeeActivity.class).setup().get();
        Backend.idle();
        RecyclerView list = see.findViewById(R.id.public_swipe_recyclerview).findViewById(R.id.widget_swipe_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Latest first: row 0 is trend 103 and row 1 is 102, which the click on row 1 below
        // confirms through its trendId.
        assertEquals("篮球鞋 高帮 防滑耐磨", ((TextView) CollectTest.row(list, 0).findViewById(R.id.content_tv)).getText().toString());
        MineTest.drainStarted(Shadows.shadowOf(see));
        CollectTest.row(list, 1).findViewById(R.id.trend_rl).performClick();
        assertEquals("102", Shadows.shadowOf(see).getNextStartedActivity().getStringExtra("trendId"));
    }

    @Test
    public void applicationReachesServerOrShowsItsMessage() {
        Backend.login("13911000042");
        ApplyGoodsActivity apply = Robolectric.buildActivity(ApplyGoodsActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ((EditText) apply.findViewById(R.id.wx_et)).setText("my_wx");
        ((EditText) apply.findViewById(R.id.phone_et)).setText("13911000042");
        apply.findViewById(R.id.submit_tv).performClick();
        Backend.idle();
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // Success shows the server's confirmation and closes the screen.
        assertTrue(apply.isFinishing());

        // Refused: the server's message is shown and the screen stays.
        Backend.start().failNext("applySupply", "今日申请次数已用完");
        apply = Robolectric.buildActivity(ApplyGoodsActivity.class, new Intent().putExtra("type", 1)).setup().get();
        apply.findViewById(R.id.submit_tv).performClick();
        Backend.idle();
        assertEquals("今日申请次数已用完", ShadowToast.getTextOfLatestToast());
        // On refusal the activity is not finishing, so the user can edit and resend.
        assertFalse(apply.isFinishing());
    }
}

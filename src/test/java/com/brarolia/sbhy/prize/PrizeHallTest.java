/*
 * Three Robolectric tests of the prize hall and a draw's page. Backend.login, or Backend.start
 * with no user, sets who is reading. FragmentHost hosts or opens the screens, and its closeAll
 * after each test destroys them. The join test finds a draw by title in the hall and joins it. Its
 * draw code must match the first code listed for that prize by MyPrizeCodeActivity.
 */
package com.brarolia.sbhy.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.attention.UserPrizeFragment;
import com.brarolia.sbhy.ui.activity.MyPrizeCodeActivity;
import com.brarolia.sbhy.ui.activity.PrizeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The prize hall, a draw's page, joining it and my draw codes. */
@RunWith(RobolectricTestRunner.class)
public class PrizeHallTest {

    @After
    public void closeScreens() {
        FragmentHost.closeAll();
    }

    @Test
    public void userJoinsADrawFromTheHallAndGetsADrawCode() {
        Backend.login("13911130001");
        // The hall is hosted as a fragment, and new_prize_rv is its list of ongoing draws.
        UserPrizeFragment hall = FragmentHost.host(new UserPrizeFragment());
        RecyclerView ongoing = hall.getView().findViewById(R.id.new_prize_rv);
        // 真皮小方包: a draw at three participants with one so far, so joining it does not draw it.
        int row = 0;
        // Rows are scanned in order until the title reads "一等奖: 真皮小方包".
        while (!"一等奖: 真皮小方包".equals(((TextView) FragmentHost.row(ongoing, row, R.id.title_tv)).getText().toString())) {
            row++;
        }
        FragmentHost.row(ongoing, row, R.id.prize_rl).performClick();
        Intent open = shadowOf(hall.getActivity()).getNextStartedActivity();
        // Tapping the row starts PrizeDetailActivity; the same intent, with its prizeId, is opened
        // and reused below.
        assertEquals(PrizeDetailActivity.class.getName(), open.getComponent().getClassName());

        PrizeDetailActivity detail = FragmentHost.open(PrizeDetailActivity.class, open);
        Backend.idle();
        detail.findViewById(R.id.join_tv).performClick();
        Dialog wx = ShadowDialog.getLatestDialog();
        ((EditText) wx.findViewById(R.id.wx_et)).setText("wx_13911130001");
        wx.findViewById(R.id.save).performClick();
        // Saving without the consent tick is refused with this toast, and the second save succeeds
        // only after check_iv is ticked.
        assertEquals("请勾选同意将微信号提供给商家，以便联系你领奖", ShadowToast.getTextOfLatestToast());
        wx.findViewById(R.id.check_iv).performClick();
        wx.findViewById(R.id.save).performClick();
        Backend.idle();

        // After joining, the newest dialog shows the draw code just given.
        String code = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code_tv)).getText().toString();
        assertTrue(code.length() > 0);
        assertEquals("+1张", ((TextView) detail.findViewById(R.id.num_tv)).getText().toString());

        // The code list is opened for the same prizeId, and its first row must be the code just
        // given.
        MyPrizeCodeActivity codes = FragmentHost.open(MyPrizeCodeActivity.class, new Intent().putExtra("prizeId", open.getStringExtra("prizeId")));
        Backend.idle();
        RecyclerView list = codes.findViewById(R.id.widget_swipe_rv);
        assertEquals(code, ((TextView) FragmentHost.row(list, 0, R.id.code_tv)).getText().toString());
    }

    @Test
    public void aDrawOpensWhileLoggedOut() {
        // Backend.start, then a null user, leaves the reader logged out.
        Backend.start();
        AMTApplication.setUserInfo(null);
        PrizeDetailActivity detail = FragmentHost.open(PrizeDetailActivity.class, new Intent().putExtra("prizeId", "3001"));
        Backend.idle();
        // The ranking's row for the reader holds no codes.
        assertEquals("+0张", ((TextView) detail.findViewById(R.id.num_tv)).getText().toString());
    }

    @Test
    public void aMerchantCannotJoinHisOwnDraw() {
        // 13800000001 published draw 3001, so joining it is refused with 不能参与自己发起的抽奖.
        Backend.login("13800000001");
        PrizeDetailActivity detail = FragmentHost.open(PrizeDetailActivity.class, new Intent().putExtra("prizeId", "3001"));
        Backend.idle();
        detail.findViewById(R.id.join_tv).performClick();
        Backend.idle();
        assertEquals("不能参与自己发起的抽奖", ShadowToast.getTextOfLatestToast());
    }
}

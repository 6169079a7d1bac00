/*
 * Opens ChatActivity and UserReportActivity directly with intent extras and checks what each keeps
 * or shows. A sent chat message is listed again when the same merchant's chat is reopened. A
 * complaint is sent and the screen closes once it is acknowledged, while an empty complaint is
 * refused with a toast.
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.ChatActivity;
import com.brarolia.sbhy.ui.activity.UserReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Chatting with a merchant (kept on the device) and complaining about one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAndReportTest {

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Every chat opened here shows the same merchant name; only userId changes which conversation
     * is loaded.
     */
    private static ChatActivity chat(String userId) {
        return Ui.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("name", "潮鞋小铺").putExtra("userId", userId));
    }

    @Test
    public void chatIsKeptPerMerchant() {
        // The merchant id is unique per run, so messages kept on the device from earlier runs add
        // no rows to the counts below.
        String merchant = "chat-" + System.nanoTime();
        ChatActivity first = chat(merchant);
        ((EditText) first.findViewById(R.id.chat_et)).setText("还有42码吗");
        first.findViewById(R.id.send_tv).performClick();
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.chat_rv)).getAdapter().getItemCount());

        // This is a new activity, so a message found here was read back from what the device kept,
        // not from the first screen's adapter.
        ChatActivity again = chat(merchant);
        RecyclerView list = again.findViewById(R.id.chat_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(java.util.List.of("还有42码吗"), Ui.texts(Ui.row(list, 0), R.id.content_right));
    }

    private static UserReportActivity report() {
        return Ui.open(UserReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserReportActivity.class)
                .putExtra("userId", "1002").putExtra("head", "").putExtra("name", "轻奢包包馆"));
    }

    @Test
    public void complaintIsSentAndAcknowledged() {
        Ui.login("13700000903");
        UserReportActivity activity = report();
        ((EditText) activity.findViewById(R.id.content_et)).setText("图片与实物不符");
        activity.findViewById(R.id.submit_tv).performClick();
        Ui.frames();
        // Clicking know_tv on the acknowledgement dialog is what finishes the activity, so
        // isFinishing is checked only after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.know_tv).performClick();
        Ui.frames();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyComplaintIsRefused() {
        UserReportActivity activity = report();
        // No text was entered, so the click is refused with a toast at once, with no frames run,
        // and the screen stays open.
        activity.findViewById(R.id.submit_tv).performClick();
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}

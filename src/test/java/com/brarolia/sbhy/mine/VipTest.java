package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 会员中心: the rights and price from the server; paying ends unpaid and the user stays a
 * non-member.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /** The phone's part: an app of that package is installed (signed with a key of its own). */
    static void installApp(VipCenterActivity activity, String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.signatures = new Signature[]{new Signature("3082")};
        Shadows.shadowOf(activity.getPackageManager()).installPackage(app);
    }

    @Test
    public void purchaseEndsUnpaid() {
        String phone = "13911000031";
        Backend.login(phone);
        // The oppo build offers the VIP centre in 我的.
        System.setProperty("sbhy.channel", "oppo");
        VipCenterActivity vip;
        try {
            MineTest.pauseFrames();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View mine = MineTest.openMeTab(main, 0);
            MineTest.drainStarted(Shadows.shadowOf(main));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.vip_rl).getVisibility());
            mine.findViewById(R.id.vip_rl).performClick();
            vip = Robolectric.buildActivity(VipCenterActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        } finally {
            System.clearProperty("sbhy.channel");
        }
        MineTest.settle();
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.interests_rv)).getAdapter().getItemCount());
        assertEquals("¥199.00", ((TextView) vip.findViewById(R.id.price_tv)).getText().toString());
        MineTest.drainStarted(Shadows.shadowOf(vip));

        vip.findViewById(R.id.open_tv).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Alipay (preselected) is not on the phone.
        pay.findViewById(R.id.dialog_pay_pay_tv).performClick();
        assertEquals(vip.getString(R.string.install_zfb_hint), ShadowToast.getTextOfLatestToast());

        // With Alipay there, the server makes the order and Alipay answers without paying.
        installApp(vip, "com.eg.android.AlipayGphone");
        pay.findViewById(R.id.dialog_pay_pay_tv).performClick();
        MineTest.settle();
        assertEquals(vip.getString(R.string.pay_result_cancel), ShadowToast.getTextOfLatestToast());

        // WeChat (not the genuine app here) does not take the order either.
        installApp(vip, "com.tencent.mm");
        pay.findViewById(R.id.dialog_pay_wxpay).performClick();
        pay.findViewById(R.id.dialog_pay_pay_tv).performClick();
        MineTest.settle();
        assertEquals(vip.getString(R.string.pay_result_fail), ShadowToast.getTextOfLatestToast());

        assertNull(Shadows.shadowOf(vip).getNextStartedActivity());
        assertEquals(0, AMTApplication.getUserInfo().getIs_member());
        assertEquals(0, Backend.login(phone).getIs_member());
    }
}

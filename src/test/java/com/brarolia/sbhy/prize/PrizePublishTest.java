/*
 * Drives the prize-publishing screens in Robolectric against the Backend test server. Each test
 * logs in with its own phone number, opens screens through FragmentHost, clicks views and runs
 * pending work with Backend.idle before checking the latest toast, a started intent or the
 * server's data. A picture pick is played by reading the rxBusCode extra of the picker intent and
 * posting FragmentHost.pictures on that code through RxBus, the way the picker would answer.
 * Screens are never really started: each next screen is built from the intent its caller recorded.
 */
package com.brarolia.sbhy.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.api.ApiClient;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.AddPrizeGoodActivity;
import com.brarolia.sbhy.ui.activity.AddPrizeGoodAutoActivity;
import com.brarolia.sbhy.ui.activity.ChangePrizeGoodImageActivity;
import com.brarolia.sbhy.ui.activity.PhotoActivity;
import com.brarolia.sbhy.ui.activity.PrizeGoodListActivity;
import com.brarolia.sbhy.ui.activity.PrizeGoodSetActivity;
import com.brarolia.sbhy.ui.activity.ReleasePrizeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing: the checks on a draw's prizes, prizes from the library or from a good, the library itself. */
@RunWith(RobolectricTestRunner.class)
public class PrizePublishTest {

    /**
     * Runs after every test and hands the cleanup of the screens opened through FragmentHost to
     * FragmentHost.closeAll.
     */
    @After
    public void closeScreens() {
        FragmentHost.closeAll();
    }

    /**
     * Walks the save checks in the order they report: no prize at all, then pictures, name, count
     * and claim method. Each step fills only the field the last toast asked for, so the next toast
     * shows the next check.
     */
    @Test
    public void aDrawNeedsPrizesAndEachPrizePicturesNameCountAndClaimMethod() throws Exception {
        Backend.login("13911130201");
        ReleasePrizeActivity release = FragmentHost.publishNew();
        release.findViewById(R.id.release_tv).performClick();
        Backend.idle();
        // With no prize set, publishing is refused before any prize screen opens.
        assertEquals("请先设置奖品", ShadowToast.getTextOfLatestToast());

        release.findViewById(R.id.set_prize_tv).performClick();
        // Robolectric records started intents without launching them, so the set screen is built
        // from the intent the release screen tried to start.
        PrizeGoodSetActivity set = FragmentHost.open(PrizeGoodSetActivity.class, shadowOf(release).getNextStartedActivity());
        RecyclerView rows = set.findViewById(R.id.good_rv);
        set.findViewById(R.id.save_tv).performClick();
        assertEquals("请选择奖项图片", ShadowToast.getTextOfLatestToast());

        // Storage and camera are granted before the tap, because the next steps expect the picker
        // intent rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Row 0 holds a nested picture list (activity_release_trend_rv), and its first cell is the
        // picture view that is tapped.
        FragmentHost.row((RecyclerView) FragmentHost.row(rows, 0, R.id.activity_release_trend_rv), 0, R.id.public_image_view).performClick();
        Backend.idle();
        Intent picker = shadowOf(set).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The two pictures come back through RxBus on the code the picker intent carries. waitFor
        // is used because the nested list fills after the post, not during it, and it must reach
        // exactly 2 items.
        RxBus.getDefault().post(picker.getIntExtra("rxBusCode", 0), FragmentHost.pictures("cover0", "cover1"));
        FragmentHost.waitFor(() -> ((RecyclerView) FragmentHost.row(rows, 0, R.id.activity_release_trend_rv))
                .getAdapter().getItemCount() == 2);
        set.findViewById(R.id.save_tv).performClick();
        assertEquals("请输入奖品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) FragmentHost.row(rows, 0, R.id.name_et)).setText("保温杯");
        set.findViewById(R.id.save_tv).performClick();
        assertEquals("请输入奖品数量", ShadowToast.getTextOfLatestToast());

        // The count is entered in the dialog the count field opens, not typed into the row. A
        // value of 2 is confirmed with dialog_base_sure.
        FragmentHost.row(rows, 0, R.id.num_et).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.prize_people_et)).setText("2");
        count.findViewById(R.id.dialog_base_sure).performClick();
        Backend.idle();
        set.findViewById(R.id.save_tv).performClick();
        assertEquals("请选择领奖方式", ShadowToast.getTextOfLatestToast());

        // The screen starts with one row, so the first two taps add rows 2 and 3. The third tap is
        // refused with the at-most-three toast, which leaves 1 + 2 = 3 rows.
        set.findViewById(R.id.add_good_rl).performClick();
        set.findViewById(R.id.add_good_rl).performClick();
        set.findViewById(R.id.add_good_rl).performClick();
        assertEquals("最多添加三个奖项", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void aPrizeComesFromTheLibraryOrFromOneOfMyGoods() throws Exception {
        // This test covers two sources. The first half imports a prize from the library through
        // dialog_upload; the second half imports one of my own goods through dialog_upload_auto.
        Backend.login("13800000001");
        ReleasePrizeActivity release = FragmentHost.publishNew();
        release.findViewById(R.id.set_prize_tv).performClick();
        PrizeGoodSetActivity set = FragmentHost.open(PrizeGoodSetActivity.class, shadowOf(release).getNextStartedActivity());
        RecyclerView rows = set.findViewById(R.id.good_rv);

        FragmentHost.row(rows, 0, R.id.add_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload).performClick();
        Backend.idle();
        PrizeGoodListActivity library = FragmentHost.open(PrizeGoodListActivity.class, shadowOf(set).getNextStartedActivity());
        RecyclerView goods = library.findViewById(R.id.people_rv);
        String good = ((TextView) FragmentHost.row(goods, 0, R.id.content_tv)).getText().toString();
        library.findViewById(R.id.public_title_right).performClick();
        // Confirming with nothing checked is refused. After row 0 is checked, confirming copies
        // its text into row 0's name field on the set screen.
        assertEquals("请选择要导入的抽奖商品", ShadowToast.getTextOfLatestToast());
        FragmentHost.row(goods, 0, R.id.check_iv).performClick();
        library.findViewById(R.id.public_title_right).performClick();
        Backend.idle();
        assertEquals(good, ((TextView) FragmentHost.row(rows, 0, R.id.name_et)).getText().toString());

        // The library prize has a cover, which is changed for another picture.
        FragmentHost.row(rows, 0, R.id.change_iv).performClick();
        ChangePrizeGoodImageActivity change = FragmentHost.open(ChangePrizeGoodImageActivity.class, shadowOf(set).getNextStartedActivity());
        change.findViewById(R.id.change_tv).performClick();
        Intent picker = shadowOf(change).getNextStartedActivity();
        RxBus.getDefault().post(picker.getIntExtra("rxBusCode", 0), FragmentHost.pictures("new_cover"));
        Backend.idle();
        // The change screen finishes itself once the new picture arrives over RxBus.
        assertTrue(change.isFinishing());

        // Published, the library prize has the new picture as its cover.
        PrizeFlowTest.countAndMode(rows, 0);
        set.findViewById(R.id.save_tv).performClick();
        Backend.idle();
        Intent page = PrizeFlowTest.publish(release);
        // The cover is read back from the server's detail of the published draw, found by the
        // prizeId extra of the page that publish opened. It must contain "/upload/", as the
        // picture posted on the change screen is expected to be stored there.
        String cover = ApiClient.getService().prizeDetail(page.getStringExtra("prizeId")).blockingFirst().getData().getCover_img();
        assertTrue(cover, cover.contains("/upload/"));

        // A fresh set screen is built from an empty intent, with no release screen behind it, to
        // run the own-goods path on its own.
        set = FragmentHost.open(PrizeGoodSetActivity.class, new Intent());
        rows = set.findViewById(R.id.good_rv);
        FragmentHost.row(rows, 0, R.id.add_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload_auto).performClick();
        Backend.idle();
        AddPrizeGoodAutoActivity mine = FragmentHost.open(AddPrizeGoodAutoActivity.class, shadowOf(set).getNextStartedActivity());
        RecyclerView trends = mine.findViewById(R.id.widget_swipe_rv);
        String title = ((TextView) FragmentHost.row(trends, 0, R.id.content_tv)).getText().toString();
        FragmentHost.row(trends, 0, R.id.check_iv).performClick();
        mine.findViewById(R.id.public_title_right).performClick();
        Backend.idle();
        // Importing one of my trends first puts it in the prize library (已导入奖品库), and its title
        // then fills row 0's name.
        assertEquals("已导入奖品库", ShadowToast.getTextOfLatestToast());
        assertEquals(title, ((TextView) FragmentHost.row(rows, 0, R.id.name_et)).getText().toString());
    }

    @Test
    public void theLibraryTakesAGoodByHandOnlyWithPictures() throws Exception {
        Backend.login("13911130202");
        PrizeGoodListActivity library = FragmentHost.open(PrizeGoodListActivity.class, new Intent());
        // Here the library is opened on its own, and the upload option of its add dialog leads to
        // the manual add screen.
        library.findViewById(R.id.add_good_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload).performClick();
        Backend.idle();
        AddPrizeGoodActivity add = FragmentHost.open(AddPrizeGoodActivity.class, shadowOf(library).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.name_et)).setText("护腕一对");
        add.findViewById(R.id.save_tv).performClick();
        Backend.idle();
        // A name alone is not enough: save is refused until a picture is given.
        assertEquals("请上传奖品图片", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.add_image_tv).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        RxBus.getDefault().post(picker.getIntExtra("rxBusCode", 0), FragmentHost.pictures("wrist"));
        Backend.idle();
        add.findViewById(R.id.save_tv).performClick();
        Backend.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The assertion reads row 0, so the newly saved good is expected first in the library
        // list.
        assertEquals("护腕一对", ((TextView) FragmentHost.row(library.findViewById(R.id.people_rv), 0, R.id.content_tv)).getText().toString());
    }

    @Test
    public void aPrizeWithoutCoverTakesOneWithTheCameraOrFromTheGallery() {
        Backend.login("13911130203");
        PrizeGoodSetActivity set = FragmentHost.open(PrizeGoodSetActivity.class, new Intent());
        FragmentHost.row(set.findViewById(R.id.good_rv), 0, R.id.add_photo_iv).performClick();
        // Only checks that some screen (camera or gallery) was started from the dialog's photo
        // option, not which one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload_photo_picture).performClick();
        Backend.idle();
        assertNotNull(shadowOf(set).getNextStartedActivity());
    }
}

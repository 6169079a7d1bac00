/*
 * Checks the merchant's trends screen. A published trend is listed on the on-shelf page, a batch
 * action takes it off to the off-shelf page, and it is deleted there. Selections are followed
 * across two batches and across a search. The helpers are also used by the category and move
 * tests: laidOut sizes a list so its rows can be read, page finds the view of the resumed page
 * fragment, rows asserts that a page is not showing its empty view, and confirm taps the dialog
 * button whose label matches R.string.dialog_sure. twoWatches builds a shared start of two trends
 * published from the console.
 */
package com.brarolia.sbhy.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.MyPictureActivity;
import com.brarolia.sbhy.ui.activity.ReleaseActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTrendTest {

    /**
     * An exact 720 by 2400 size and a layout pass attach the rows that fit, so getChildAt can
     * reach them.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        return rv;
    }

    /** The view of the pager's current page. */
    static View page(MyPictureActivity activity) {
        // The first fragment that is both resumed and has a view is taken, and fragments of pages
        // not shown are skipped. If none qualifies, the test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The trend rows a page shows: none while its empty view is up. */
    static RecyclerView rows(View page) {
        // Fails while the empty view is still visible, so callers never read rows from a page that
        // shows none.
        assertEquals(View.GONE, page.findViewById(R.id.nestedscrollview_empty).getVisibility());
        return laidOut(page.findViewById(R.id.trend_rv));
    }

    static void assertEmpty(View page) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.nestedscrollview_empty).getVisibility());
    }

    /** Taps the button of the latest confirm box that reads 确定 (BaseDialog's buttons swap by mode). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView sure = dialog.findViewById(R.id.dialog_base_sure);
        TextView cancel = dialog.findViewById(R.id.dialog_base_cancel);
        // The dialog_sure string is compared with the sure view's label; when that view does not
        // carry it, the cancel view is tapped instead.
        String text = dialog.getContext().getString(R.string.dialog_sure);
        (text.equals(sure.getText().toString()) ? sure : cancel).performClick();
        Backend.idle();
    }

    /** Publishes a trend from the console's publish button. */
    static void publish(ShopManagerActivity console, String text) {
        // The console's publish button starts the release screen, which is built from that intent,
        // filled with the text and sent.
        console.findViewById(R.id.publish_tv).performClick();
        ReleaseActivity publish = Robolectric.buildActivity(ReleaseActivity.class,
                Shadows.shadowOf(console).getNextStartedActivity()).setup().get();
        Backend.idle();
        ((EditText) publish.findViewById(R.id.content_et)).setText(text);
        publish.findViewById(R.id.publish_tv).performClick();
        Backend.idle();
    }

    /** Checks the first row of a page, taps its batch button and confirms. */
    static void batchFirst(View page, int button) {
        // Only row 0 is checked, so each call acts on a single trend.
        rows(page).getChildAt(0).findViewById(R.id.check_iv).performClick();
        page.findViewById(button).performClick();
        confirm();
    }

    /** A paid merchant publishes 手表一 and 手表二 and opens their trends from the console. */
    static MyPictureActivity twoWatches(String phone) {
        Merchants.paid(phone);
        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        Backend.idle();
        publish(console, "手表一");
        publish(console, "手表二");
        // num1_rl starts the trends screen, which is built from that intent.
        console.findViewById(R.id.num1_rl).performClick();
        MyPictureActivity pictures = Robolectric.buildActivity(MyPictureActivity.class,
                Shadows.shadowOf(console).getNextStartedActivity()).setup().get();
        Backend.idle();
        return pictures;
    }

    @Test
    public void secondBatchSendsOnlyItsOwnSelection() {
        MyPictureActivity pictures = twoWatches("13900122002");

        View onShelf = page(pictures);
        // The second batch runs after the first has removed its row, and the on-shelf page is
        // empty after both.
        batchFirst(onShelf, R.id.add_tv);
        batchFirst(onShelf, R.id.add_tv);
        assertEmpty(onShelf);

        // down_tv switches to the off-shelf page, which now holds both trends.
        pictures.findViewById(R.id.down_tv).performClick();
        Backend.idle();
        View offShelf = page(pictures);
        assertEquals(2, rows(offShelf).getAdapter().getItemCount());
        // The off-shelf rows are deleted one batch at a time, and the last toast reads 批量删除成功.
        batchFirst(offShelf, R.id.del_tv);
        batchFirst(offShelf, R.id.del_tv);
        assertEquals("批量删除成功", ShadowToast.getTextOfLatestToast());
        assertEmpty(offShelf);
    }

    @Test
    public void aSearchDropsTheSelectionOfRowsItNoLongerShows() {
        MyPictureActivity pictures = twoWatches("13900122003");

        View onShelf = page(pictures);
        // After row 0 is checked, a search for 手表一 shows one row and the counter reads 全选(0), so
        // the checked row left the selection when it left the results.
        rows(onShelf).getChildAt(0).findViewById(R.id.check_iv).performClick();
        EditText search = onShelf.findViewById(R.id.search_et);
        search.setText("手表一");
        // The search runs from the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idle();
        assertEquals(1, rows(onShelf).getAdapter().getItemCount());
        assertEquals("全选(0)", ((TextView) onShelf.findViewById(R.id.check_num_tv)).getText().toString());
        // The one row found, 手表一, is taken off the shelf.
        batchFirst(onShelf, R.id.add_tv);
        assertEquals("批量下架成功", ShadowToast.getTextOfLatestToast());

        // Clearing the search lists the shelf again, and 手表二 is first because 手表一 has left it.
        onShelf.findViewById(R.id.search_clear_iv).performClick();
        Backend.idle();
        assertEquals("手表二", ((TextView) rows(onShelf).getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void publishedTrendIsOnShelfThenTakenOffAndDeleted() {
        Merchants.paid("13900122001");
        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        Backend.idle();

        console.findViewById(R.id.publish_tv).performClick();
        Intent release = Shadows.shadowOf(console).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        ReleaseActivity publish = Robolectric.buildActivity(ReleaseActivity.class, release).setup().get();
        Backend.idle();
        ((EditText) publish.findViewById(R.id.content_et)).setText("新款手表 上架测试");
        publish.findViewById(R.id.publish_tv).performClick();
        Backend.idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish closes the release screen.
        assertTrue(publish.isFinishing());

        console.findViewById(R.id.num1_rl).performClick();
        Intent mine = Shadows.shadowOf(console).getNextStartedActivity();
        assertEquals(MyPictureActivity.class.getName(), mine.getComponent().getClassName());
        MyPictureActivity pictures = Robolectric.buildActivity(MyPictureActivity.class, mine).setup().get();
        Backend.idle();

        View onShelf = page(pictures);
        assertEquals(1, rows(onShelf).getAdapter().getItemCount());
        View row = rows(onShelf).getChildAt(0);
        assertEquals("新款手表 上架测试", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        row.findViewById(R.id.check_iv).performClick();
        // On the on-shelf page, add_tv is the batch that takes trends off, as the toast 批量下架成功
        // shows.
        onShelf.findViewById(R.id.add_tv).performClick();
        confirm();
        assertEquals("批量下架成功", ShadowToast.getTextOfLatestToast());
        assertEmpty(onShelf);

        // The trend just taken off is found on the off-shelf page and deleted there.
        pictures.findViewById(R.id.down_tv).performClick();
        Backend.idle();
        View offShelf = page(pictures);
        assertEquals(1, rows(offShelf).getAdapter().getItemCount());
        rows(offShelf).getChildAt(0).findViewById(R.id.check_iv).performClick();
        offShelf.findViewById(R.id.del_tv).performClick();
        confirm();
        assertEquals("批量删除成功", ShadowToast.getTextOfLatestToast());
        assertEmpty(offShelf);
    }
}

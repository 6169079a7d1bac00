/*
 * Drives the category screen that opens from the merchant console. Categories are added, renamed,
 * moved, dragged and deleted, trends are joined to a category and taken out again, and a save with
 * no cover or a blank name is refused. The static helpers build on one another: open starts the
 * screen from the console's class_manager button, save picks a cover through pickCover and then
 * types a name and taps add, and names reads the order on screen. saved reads the order the server
 * keeps by opening a second screen and destroying it, while the first screen stays open for later
 * steps.
 */
package com.brarolia.sbhy.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.FenLeiAdapter;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.ui.activity.FenLeiManagerActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FenLeiManagerTest {

    /**
     * Gives the list an exact 720 by 1600 size and runs a layout pass, so its rows are bound and
     * attached as children. Only rows that fit in that height can be reached through getChildAt.
     */
    static RecyclerView rows(FenLeiManagerActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.fenlei_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1600);
        return rv;
    }

    /**
     * Joins the attached row names with commas, cutting each at its first space: a row reading "手表
     * (1)" gives "手表", and two rows give "手表,配件". A name with no space would make indexOf return
     * -1, and substring would then throw.
     */
    static String names(FenLeiManagerActivity activity) {
        RecyclerView rv = rows(activity);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String name = ((TextView) rv.getChildAt(i).findViewById(R.id.name_tv)).getText().toString();
            out.append(out.length() == 0 ? "" : ",").append(name.substring(0, name.indexOf(' ')));
        }
        return out.toString();
    }

    /** Picks a cover as PhotoActivity does: the chosen image comes back on the code it was given. */
    static void pickCover(FenLeiManagerActivity activity) {
        activity.findViewById(R.id.cover_iv).performClick();
        // The intent started by the cover tap carries an rxBusCode extra; 0 is used if the extra
        // is absent.
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        try {
            // A real temp file with a few bytes is handed back, so the chosen image points at a
            // path that exists.
            File file = File.createTempFile("cover", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(1, file.getName(), file.getPath(), true));
            // Posting the one-image list on that code is how the screen receives its cover.
            RxBus.getDefault().post(picker.getIntExtra("rxBusCode", 0), images);
        } catch (IOException e) {
            // A failure while creating or writing the file ends the test as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
        Backend.idle();
    }

    static void save(FenLeiManagerActivity activity, String name) {
        // The cover is picked before the name is typed and add is tapped; without a cover the
        // screen answers 请选择分类封面.
        pickCover(activity);
        ((EditText) activity.findViewById(R.id.name_et)).setText(name);
        activity.findViewById(R.id.add_tv).performClick();
        Backend.idle();
    }

    static FenLeiManagerActivity open(ShopManagerActivity console) {
        console.findViewById(R.id.class_manager).performClick();
        Intent intent = Shadows.shadowOf(console).getNextStartedActivity();
        // setup() takes the new screen through create, start and resume with the console's intent.
        FenLeiManagerActivity activity = Robolectric.buildActivity(FenLeiManagerActivity.class, intent).setup().get();
        Backend.idle();
        return activity;
    }

    /** The order the server keeps, as a newly opened screen lists it (closed again afterwards). */
    static String saved(ShopManagerActivity console) {
        console.findViewById(R.id.class_manager).performClick();
        ActivityController<FenLeiManagerActivity> again = Robolectric.buildActivity(FenLeiManagerActivity.class,
                Shadows.shadowOf(console).getNextStartedActivity()).setup();
        Backend.idle();
        String names = names(again.get());
        // Destroying the second screen leaves only the first one open for the steps that follow.
        again.pause().stop().destroy();
        return names;
    }

    @Test
    public void categoryIsAddedRenamedReorderedAndDeleted() {
        Merchants.paid("13900123001");
        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        FenLeiManagerActivity activity = open(console);

        save(activity, "手表");
        save(activity, "配件");
        assertEquals("手表,配件", names(activity));

        // Tapping a row loads it for editing, and the add button then reads 保存, so the next save
        // renames 手表 instead of adding a category.
        rows(activity).getChildAt(0).findViewById(R.id.fenlei_rl).performClick();
        assertEquals("保存", ((TextView) activity.findViewById(R.id.add_tv)).getText().toString());
        save(activity, "名表");
        assertEquals("名表,配件", names(activity));

        // Top on the second row puts 配件 first; the saved order is read back from a fresh screen,
        // not from this one.
        rows(activity).getChildAt(1).findViewById(R.id.tv_top).performClick();
        Backend.idle();
        assertEquals("排序已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("配件,名表", saved(console));

        // A drag as ItemTouchHelper reports it: one step down, then the drop.
        FenLeiAdapter adapter = (FenLeiAdapter) rows(activity).getAdapter();
        // onMove(0, 1) moves 配件 down one step to give 名表,配件, and onItemCleared(1) reports the drop
        // at position 1. After that, a fresh screen lists the new order.
        adapter.onMove(0, 1);
        adapter.onItemCleared(1);
        Backend.idle();
        assertEquals("名表,配件", saved(console));

        // Deleting row 0 removes 名表, and both this screen and a fresh one then list only 配件.
        rows(activity).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Backend.idle();
        assertEquals("配件", names(activity));
        assertEquals("配件", saved(console));
    }

    @Test
    public void trendsAreAddedToAndTakenOutOfACategory() {
        Merchants.paid("13900123003");
        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        // One trend is published first, so the trend dialog has exactly one row.
        MyTrendTest.publish(console, "新款手表");
        FenLeiManagerActivity activity = open(console);
        save(activity, "手表");

        rows(activity).getChildAt(0).findViewById(R.id.fenlei_rl).performClick();
        activity.findViewById(R.id.trend_tv).performClick();
        Backend.idle();
        RecyclerView trends = MyTrendTest.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.trend_rv));
        assertEquals(1, trends.getAdapter().getItemCount());
        // Checking the trend and tapping join adds it to the category being edited, and the row
        // name then shows the count in brackets.
        trends.getChildAt(0).findViewById(R.id.check_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.join_tv).performClick();
        Backend.idle();
        assertEquals("手表    (1)", ((TextView) rows(activity).getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // The dialog list is laid out again so its row is rebound; a trend already in the category
        // can no longer be checked.
        assertFalse(MyTrendTest.laidOut(trends).getChildAt(0).findViewById(R.id.check_iv).isEnabled());

        // Tapping the joined trend's row takes it out of the category again, and the count falls
        // back to 0.
        trends.getChildAt(0).findViewById(R.id.trend_rl).performClick();
        Backend.idle();
        assertEquals("手表    (0)", ((TextView) rows(activity).getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void nameAndCoverAreNeeded() {
        Merchants.paid("13900123002");
        FenLeiManagerActivity activity = open(Robolectric.buildActivity(ShopManagerActivity.class).setup().get());

        ((EditText) activity.findViewById(R.id.name_et)).setText("手表");
        // A name alone is refused because no cover has been picked yet.
        activity.findViewById(R.id.add_tv).performClick();
        assertEquals("请选择分类封面", ShadowToast.getTextOfLatestToast());

        // Two spaces count as no name even with a cover picked, and no row is added.
        save(activity, "  ");
        assertEquals("请填写分类名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity).getChildCount());
    }
}

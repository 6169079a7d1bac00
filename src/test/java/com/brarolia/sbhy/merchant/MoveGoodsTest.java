/*
 * Walks a paid merchant through 一键搬家 from the home screen's section to the link form, the album
 * reading, the picking of goods and the editing of a title. It ends on the trends screen, where
 * the moved goods appear, and then uses the console's own entry, whose saved link can be removed.
 * Screens are chained by next, which asserts which screen a tap started and builds it, and idle
 * advances the clock while frames are paused. Merchants.forgetStarted clears earlier intents
 * before any tap whose started screen is read next.
 */
package com.brarolia.sbhy.merchant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.ui.activity.MyPictureActivity;
import com.brarolia.sbhy.ui.activity.ShopManagerActivity;
import com.brarolia.sbhy.ui.activity.WSCopyActivity;
import com.brarolia.sbhy.ui.activity.WSXCCopyActivity;
import com.brarolia.sbhy.ui.activity.WSXCCopyActivity2;
import com.brarolia.sbhy.ui.activity.WSXCCopyWebActivity2;
import com.brarolia.sbhy.ui.activity.WsGoodSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 一键搬家 with an album of the album stand-in (/album/1: three goods): the goods picked become the
 * merchant's trends; the console's own 一键搬家 keeps the links used on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveGoodsTest {

    /** Runs what is due as the clock moves: the home tabs animate without end, so frames come only then. */
    static void idle() {
        // Three steps of 100 ms move the clock 300 ms in all, running whatever falls due at each
        // step.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Takes the next intent started from a screen, fails if it names another class, and builds the
     * expected screen from it. If nothing was started, getComponent is called on null and throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void pickedGoodsOfAnAlbumBecomeTrends() {
        Merchants.paid("13900125001");
        // The album links point at the local server's port, and the suffix 1 or 404 selects the
        // album.
        String album = "http://127.0.0.1:" + Backend.start().port() + "/album/";
        // With the choreographer paused, frames run only as idle() moves the clock.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        ((ViewGroup) main.findViewById(R.id.main_sections)).getChildAt(2).performClick();
        idle();
        // The intents from the tab clicks are dropped, so next(main, ...) reads the one started by
        // move_tv.
        Merchants.forgetStarted();
        // The section opened above is found by the tag "3-2".
        main.getSupportFragmentManager().findFragmentByTag("3-2").getView().findViewById(R.id.move_tv).performClick();
        WSCopyActivity copy = next(main, WSCopyActivity.class);
        // Tapping move with an empty link is refused with a toast.
        copy.findViewById(R.id.move_tv).performClick();
        assertEquals("请输入相册链接", ShadowToast.getTextOfLatestToast());

        ((EditText) copy.findViewById(R.id.url_et)).setText(album + "404");
        // A missing album still starts the reading screen, which then shows 获取数据失败.
        copy.findViewById(R.id.move_tv).performClick();
        next(copy, WSXCCopyActivity.class);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());

        ((EditText) copy.findViewById(R.id.url_et)).setText(album + "1");
        copy.findViewById(R.id.move_tv).performClick();
        WSXCCopyActivity read = next(copy, WSXCCopyActivity.class);
        assertEquals("外站鞋档  共3件商品", ((TextView) read.findViewById(R.id.name_tv)).getText().toString());
        read.findViewById(R.id.sure_tv).performClick();
        WSXCCopyWebActivity2 pick = next(read, WSXCCopyWebActivity2.class);
        ListView goods = pick.findViewById(R.id.list_lv);
        assertEquals(3, goods.getCount());
        // Items 0 and 2 are picked, two of the three goods, and the later hint counts these as 2
        // 素材.
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 2, 2);
        pick.findViewById(R.id.sure_tv).performClick();
        WsGoodSettingActivity setting = next(pick, WsGoodSettingActivity.class);
        // The first row's control opens an edit dialog. A blank title is refused, and then a real
        // title is set.
        ConsoleScreensTest.laidOut(setting.findViewById(R.id.list_rv)).getChildAt(0).findViewById(R.id.item_move).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.title_et)).setText("  ");
        edit.findViewById(R.id.edit_tv).performClick();
        assertEquals("商品描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.title_et)).setText("复古跑鞋 现货");
        edit.findViewById(R.id.edit_tv).performClick();
        idle();
        setting.findViewById(R.id.sure_tv).performClick();
        idle();
        assertEquals("本次搬家2个素材，可在“我的相册”中进行查看/管理。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.see_my_picture).performClick();
        // Each trend row maps its text to the number of images it carries; comparing maps ignores
        // the order of the rows.
        RecyclerView trends = MyTrendTest.rows(MyTrendTest.page(next(setting, MyPictureActivity.class)));
        Map<String, Integer> moved = new HashMap<>();
        for (int i = 0; i < trends.getChildCount(); i++) {
            View row = trends.getChildAt(i);
            moved.put(((TextView) row.findViewById(R.id.content_tv)).getText().toString(),
                    ((RecyclerView) row.findViewById(R.id.img_rv)).getAdapter().getItemCount());
        }
        assertEquals(Map.of("复古跑鞋 现货", 2, "夏季拖鞋 防滑 三色", 3), moved);

        ShopManagerActivity console = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        idle();
        // Intents started so far are dropped, so the intent read next comes from the console's
        // move_tv.
        Merchants.forgetStarted();
        console.findViewById(R.id.move_tv).performClick();
        ActivityController<WSXCCopyActivity2> links = Robolectric.buildActivity(WSXCCopyActivity2.class,
                Shadows.shadowOf(console).getNextStartedActivity()).setup();
        ((EditText) links.get().findViewById(R.id.url_et)).setText(album + "1");
        links.get().findViewById(R.id.move_tv).performClick();
        next(links.get(), WSXCCopyActivity.class);
        // The links screen is paused and resumed as on a return from reading, and then it lists
        // the link just used.
        links.pause().resume();
        idle();
        RecyclerView saved = ConsoleScreensTest.laidOut(links.get().findViewById(R.id.list_rv));
        assertEquals(album + "1", ((TextView) saved.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // Tapping more_iv on the saved link removes it and leaves the list empty.
        saved.getChildAt(0).findViewById(R.id.more_iv).performClick();
        idle();
        assertEquals(0, saved.getAdapter().getItemCount());
    }
}

/*
 * Checks the home tab of MainActivity against the server's categories. The merchant pager tagged
 * 0-0 gets one page per category, each with a goodId argument, and each page lists only its own
 * category's merchants. The category dialog switches pages, and the trend pager tagged 0-1 lists
 * each category's trends. openHome, pager and page are package-private so that ActOnTrendTest can
 * reach the same screens.
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.attention.ShopItemFragment;
import com.brarolia.sbhy.attention.ShopTrendFragment;
import com.brarolia.sbhy.database.GoodsDao;
import com.brarolia.sbhy.ui.activity.MainActivity;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab of MainActivity: merchants (ShopFragment) and trends (TrendContainerFragment) by the
 * server's goods categories, one page per category.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
        // The categories are synced once per install; a database kept from an earlier test counts as synced.
        if (!GoodsDao.getInstance().queryAll().isEmpty()) {
            PreferenceUtils.putValue("KEY_GET_GOOD_SUCCESS", true);
        }
    }

    /**
     * Opens MainActivity with no intent; ActOnTrendTest uses it too.
     */
    static MainActivity openHome() {
        MainActivity main = Ui.open(MainActivity.class, null);
        Ui.frames();
        Ui.frames();
        return main;
    }

    static ViewPager pager(MainActivity main, String tag) {
        // Finds the section fragment by its tag and returns the ViewPager with id vp inside its
        // view; an unknown tag or a fragment with no view yet ends in a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.vp);
    }

    static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Walks every adapter position, not only those on screen; positions with no row view are
        // skipped, so the result can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Ui.row(list, i);
            if (row != null) {
                out.addAll(Ui.texts(row, id));
            }
        }
        return out;
    }

    @Test
    public void merchantsAndTrendsByTheServersCategories() {
        MainActivity main = openHome();
        ViewPager shops = pager(main, "0-0");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < shops.getAdapter().getCount(); i++) {
            ids.add(page(shops, i).getArguments().getString("goodId"));
        }
        // The server's category ids come in this order, one pager page per id.
        assertEquals(List.of("1", "2", "3", "4", "5"), ids);
        List<String> shoeShops = rowTexts(((ShopItemFragment) page(shops, 0)).getView().findViewById(R.id.shop_rv), R.id.name_tv);
        // The list's toString is the failure message, so a miss shows what was actually listed.
        assertTrue(shoeShops.toString(), shoeShops.contains("潮鞋小铺") && !shoeShops.contains("轻奢包包馆"));
        // The notice line shows the server's first notice.
        assertEquals("平台公告：新版上线", ((android.widget.TextView) page(shops, 0).getView().findViewById(R.id.ad_tv)).getText().toString());

        // TabSelectDialog jumps to a category.
        main.getSupportFragmentManager().findFragmentByTag("0-0").getView().findViewById(R.id.tab_select).performClick();
        Dialog tabs = ShadowDialog.getLatestDialog();
        // Picks the second entry of the dialog's list, so the pager is then expected at index 1.
        Ui.row(tabs.findViewById(R.id.tab_rv), 1).findViewById(R.id.tab_rl).performClick();
        Ui.frames();
        Ui.frames();
        assertEquals(1, shops.getCurrentItem());
        assertEquals(List.of("轻奢包包馆"),
                rowTexts(((ShopItemFragment) page(shops, 1)).getView().findViewById(R.id.shop_rv), R.id.name_tv));

        // The trends section: one ShopTrendFragment per category, listing that category's trends.
        ((ViewGroup) main.findViewById(R.id.main_sections)).getChildAt(1).performClick();
        Ui.frames();
        Ui.frames();
        ViewPager trends = pager(main, "0-1");
        // One trend page for each of the five categories.
        assertEquals(5, trends.getAdapter().getCount());
        List<String> shoeTrends = rowTexts(((ShopTrendFragment) page(trends, 0)).getView().findViewById(R.id.shop_rv), R.id.content_tv);
        assertTrue(shoeTrends.toString(), shoeTrends.contains("新款跑步鞋 轻便透气 36-45码") && shoeTrends.contains("二店清仓 跑步鞋 特价"));
        // A trend from another category must not appear on page 0.
        assertTrue(shoeTrends.toString(), !shoeTrends.contains("真皮单肩包 小方包 多色可选"));
    }
}

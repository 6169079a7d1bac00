/*
 * Tests the four DAOs against the application database under Robolectric, one test per DAO. Each
 * test writes through the DAO's getInstance(), reads back through its query methods, and then
 * counts the rows of the backing table with a plain COUNT(*) query. That count catches a DAO that
 * only hides rows instead of deleting them. The @Before step clears the singletons so each test's
 * DAO is bound to that test's database.
 */
package com.brarolia.sbhy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.bean.SearchBean;
import com.brarolia.sbhy.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DAOs the screens use keep their rows in the app's database (AMTApplication.getDatabase()). */
@RunWith(RobolectricTestRunner.class)
public class DaoStorageTest {

    /**
     * Each DAO keeps the database it met when it was made, and every test has a new application
     * (and database): a DAO made by an earlier test would still write into that test's database.
     */
    @Before
    public void freshDaos() {
        GoodsDao.instance = null;
        BannerSettingDao.instance = null;
        SearchHistoryDao.instance = null;
        UserInfoDao.instance = null;
    }

    /**
     * Counts a table's rows directly through the database, not through the DAO under test. A new
     * cursor sits before its first row, so moveToFirst is needed before getInt, and
     * try-with-resources closes the cursor. The table name is joined into the SQL, so only the
     * fixed table names of these tests are passed.
     */
    private static int count(String table) {
        try (Cursor c = AMTApplication.getDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static Goods goods(String id, String name) {
        Goods g = new Goods();
        g.setId(id);
        g.setClass_name(name);
        g.setImg_url("http://img/" + id + ".png");
        g.setAlias_name("alias" + id);
        return g;
    }

    /**
     * Angle, width and scale are the same for every banner, so only id, position and style tell
     * rows apart.
     */
    private static BannerSettingBean banner(String id, String position, String style) {
        BannerSettingBean b = new BannerSettingBean();
        b.setId(id);
        b.setPosition(position);
        b.setStyle(style);
        b.setAngle("8");
        b.setWidth("100");
        b.setWidth_height_scale("2");
        return b;
    }

    /**
     * In the history test a larger time marks a newer search, which is what puts a re-entered
     * keyword back on top.
     */
    private static SearchBean search(String keywords, long time) {
        SearchBean s = new SearchBean();
        s.setKeywords(keywords);
        s.setTime(time);
        return s;
    }

    /**
     * Keeps the order the DAO returned, so comparing lists also checks the order.
     */
    private static List<String> keywords(List<SearchBean> beans) {
        List<String> l = new ArrayList<>();
        for (SearchBean b : beans) {
            l.add(b.getKeywords());
        }
        return l;
    }

    /** A new goods list replaces the cached one; an empty list keeps it. */
    @Test
    public void goodsClassesAreReplacedAsAWhole() {
        GoodsDao dao = GoodsDao.getInstance();
        dao.insert(Arrays.asList(goods("1", "鞋子"), goods("2", "包包")));
        // The second batch replaces the first: afterwards only ids 3 and 4 remain, read back in
        // the order they were inserted.
        dao.insert(Arrays.asList(goods("3", "女装"), goods("4", "手表")));
        dao.insert(new ArrayList<>());

        List<Goods> all = dao.queryAll();
        assertEquals(2, all.size());
        assertEquals("3", all.get(0).getId());
        assertEquals("女装", all.get(0).getClass_name());
        assertEquals("http://img/4.png", all.get(1).getImg_url());
        assertEquals("alias4", all.get(1).getAlias_name());
        // Two rows, not four, shows the first batch was deleted from the table, not just left out
        // of queryAll.
        assertEquals(2, count("ykgoods"));
    }

    @Test
    public void bannerSettingIsReadByPosition() {
        BannerSettingDao dao = BannerSettingDao.getInstance();
        dao.insert(Arrays.asList(banner("1", "1", "1"), banner("2", "2", "3")));

        BannerSettingBean second = dao.queryByPosition("2");
        assertEquals("2", second.getId());
        assertEquals("3", second.getStyle());
        assertEquals("8", second.getAngle());
        assertEquals("100", second.getWidth());
        assertEquals("2", second.getWidth_height_scale());
        // A position that no banner has yields null, not an exception.
        assertNull(dao.queryByPosition("9"));
        assertEquals(2, count("ykbannersetting"));
    }

    /** Newest first, a repeated keyword moves to the top, at most 10 kept (the oldest goes), clear empties. */
    @Test
    public void searchHistoryKeepsTheTenNewestWithoutRepeats() {
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        dao.clearAll();
        // Ten keywords k1 to k10 at times 1 to 10 fill the history exactly to its limit.
        for (int i = 1; i <= 10; i++) {
            dao.insert(search("k" + i, i));
        }
        // Re-inserting k1 with time 11 moves it to the front without adding a row, so the history
        // stays at ten and k2, at time 2, becomes the oldest.
        dao.insert(search("k1", 11));
        assertEquals(Arrays.asList("k1", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"), keywords(dao.query()));

        // An eleventh distinct keyword would make eleven rows, so the oldest, k2, is dropped and
        // k3 is first in ascending order.
        dao.insert(search("new", 12));
        List<String> now = keywords(dao.query());
        assertEquals(10, now.size());
        assertEquals("new", now.get(0));
        assertTrue(!now.contains("k2"));
        assertEquals("k3", dao.queryAllAsc().get(0).getKeywords());
        assertEquals(10, count("yksearch"));

        dao.clearAll();
        assertTrue(dao.query().isEmpty());
    }

    /** One row per user id; an update writes only the non-empty fields; users without a phone are left out of queryWithMobile. */
    @Test
    public void userInfoRowsAreKeptPerUser() {
        UserInfoDao dao = UserInfoDao.getInstance();
        UserInfo user = new UserInfo();
        user.setUserId("9001");
        user.setToken("t1");
        user.setMobile("13700000001");
        user.setNickName("甲");
        dao.insert(user);
        user.setToken("t2");
        // The same user id inserted again overwrites its row: the token becomes t2 and the table
        // does not grow.
        dao.insert(user);

        UserInfo change = new UserInfo();
        change.setUserId("9001");
        change.setHeadImg("http://img/head.png");
        // change sets only the id and headImg, so the asserts below expect the token t2, the
        // mobile and the nickname to survive the update.
        dao.update(change);

        UserInfo noPhone = new UserInfo();
        noPhone.setUserId("9002");
        noPhone.setToken("t3");
        // 9002 has no mobile, so it is counted in the table but not returned by queryWithMobile.
        dao.insert(noPhone);

        List<UserInfo> rows = dao.findByUserId("9001");
        assertEquals(1, rows.size());
        assertEquals("t2", rows.get(0).getToken());
        assertEquals("13700000001", rows.get(0).getMobile());
        assertEquals("甲", rows.get(0).getNickName());
        assertEquals("http://img/head.png", rows.get(0).getHeadImg());
        assertEquals(Arrays.asList("9001"), userIds(dao.queryWithMobile()));
        // Two rows: one for each distinct user id, 9001 and 9002.
        assertEquals(2, count("hyxcuserinfo"));

        dao.deleteByUserId("9001");
        assertTrue(dao.findByUserId("9001").isEmpty());
    }

    private static List<String> userIds(List<UserInfo> users) {
        List<String> l = new ArrayList<>();
        for (UserInfo u : users) {
            l.add(u.getUserId());
        }
        return l;
    }
}

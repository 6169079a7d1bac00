package com.brarolia.sbhy.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.bean.CollectPacket;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.request.AddCollect;
import com.brarolia.sbhy.request.AttentionListRequest;
import com.brarolia.sbhy.request.AttentionTrendListRequest;
import com.brarolia.sbhy.request.ClickLotteryRequest;
import com.brarolia.sbhy.request.CollectListLoader;
import com.brarolia.sbhy.request.CollectPacketListLoader;
import com.brarolia.sbhy.request.DynamicFavoritesRequest;
import com.brarolia.sbhy.request.LogoutRequest;
import com.brarolia.sbhy.request.LotterTaskJoinAllListRequest;
import com.brarolia.sbhy.request.ShopTrendListRequest;
import com.brarolia.sbhy.request.UserAttentionRequest;
import com.brarolia.sbhy.view.base.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The backend stand-in reached through the app's own request classes, one test per endpoint
 * family that no screen test covers: account, follow, favourites, trend search, prize draws.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInFamiliesTest {

    /** What a request answered: data on success, else code and message. */
    static final class Answer {
        boolean ok;
        Object data;
        String code;
        String message;
    }

    private static Answer call(Consumer<ResultCallback> request) {
        Answer answer = new Answer();
        request.accept(new ResultCallback() {
            @Override
            public void showLoading(String tag) {
            }

            @Override
            public void hideLoading(String tag) {
            }

            @Override
            public void onSuccess(String tag, Object data) {
                answer.ok = true;
                answer.data = data;
            }

            @Override
            public void onFailure(String tag, String code, String message) {
                answer.code = code;
                answer.message = message;
            }
        });
        Backend.idle();
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Consumer<ResultCallback> request) {
        Answer a = call(request);
        assertTrue("refused: " + a.code + " " + a.message, a.ok);
        return (List<T>) a.data;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        m.put("page", "1");
        m.put("limit", "20");
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<String> userIds(List<UserInfo> users) {
        List<String> ids = new ArrayList<>();
        users.forEach(u -> ids.add(u.getUserId()));
        return ids;
    }

    private static List<String> trendIds(List<Trend> trends) {
        List<String> ids = new ArrayList<>();
        trends.forEach(t -> ids.add(t.getId()));
        return ids;
    }

    @Before
    public void start() {
        Backend.start();
    }

    /**
     * After deleting the account, a call with its session answers "-2", and the same phone logs in
     * as a new user (with a new id, so nothing left under the old one becomes the new user's).
     */
    @Test
    public void deletedAccountLosesItsSession() {
        UserInfo me = Backend.login("13512340701");
        assertTrue(call(cb -> new LogoutRequest("logout", cb).fetch()).ok);

        Answer after = call(cb -> new AttentionListRequest("attention", cb).fetch(params()));
        assertEquals("-2", after.code);
        assertNotEquals(me.getUserId(), Backend.login("13512340701").getUserId());
    }

    /** Following puts the merchant and its trends in my lists, following again takes them out; not myself. */
    @Test
    public void followedMerchantIsInTheAttentionLists() {
        UserInfo me = Backend.login("13512340702");
        assertTrue(call(cb -> new UserAttentionRequest("follow", cb).fetch("1002")).ok);

        assertEquals(List.of("1002"), userIds(list(cb -> new AttentionListRequest("attention", cb).fetch(params()))));
        List<Trend> trends = list(cb -> new AttentionTrendListRequest("trends", cb).fetch(params()));
        assertTrue(trendIds(trends).containsAll(List.of("105", "106", "107")));
        trends.forEach(t -> assertEquals("1002", t.getUser_id()));

        assertTrue(call(cb -> new UserAttentionRequest("follow", cb).fetch("1002")).ok);
        assertTrue(list(cb -> new AttentionListRequest("attention", cb).fetch(params())).isEmpty());
        assertEquals("不能关注自己", call(cb -> new UserAttentionRequest("follow", cb).fetch(me.getUserId())).message);
    }

    /** A new folder is listed; a trend saved into it is in its list, and saving it again takes it out. */
    @Test
    public void favouriteIsKeptInItsFolder() {
        Backend.login("13512340703");
        assertTrue(call(cb -> new AddCollect("add", cb).submit(params("name", "夏天", "is_private", "1"))).ok);
        List<CollectPacket> folders = list(cb -> new CollectPacketListLoader("folders", cb).loadCollectPacketList(params()));
        assertEquals(1, folders.size());
        assertEquals("夏天", folders.get(0).getName());
        assertEquals(1, folders.get(0).getIs_private());
        String folder = folders.get(0).getId();

        assertTrue(call(cb -> new DynamicFavoritesRequest("save", cb).fetch("108", folder)).ok);
        assertEquals(List.of("108"), trendIds(list(cb -> new CollectListLoader("saved", cb).loadCollectList(params("folder_id", folder)))));
        folders = list(cb -> new CollectPacketListLoader("folders", cb).loadCollectPacketList(params()));
        assertEquals("1", folders.get(0).getFavorites_count());

        assertTrue(call(cb -> new DynamicFavoritesRequest("save", cb).fetch("108", folder)).ok);
        assertTrue(list(cb -> new CollectListLoader("saved", cb).loadCollectList(params("folder_id", folder))).isEmpty());
    }

    /** The home trend list finds on-shelf trends by text (104 is off the shelf) and by goods class. */
    @Test
    public void trendListSearchesOnShelfTrends() {
        List<Trend> found = list(cb -> new ShopTrendListRequest("search", cb).fetch(params("content", "鞋")));
        assertTrue(trendIds(found).containsAll(List.of("101", "102", "103", "114")));
        assertFalse(trendIds(found).contains("104"));
        found.forEach(t -> assertTrue(t.getDynamic_title(), t.getDynamic_title().contains("鞋")));

        List<String> bags = trendIds(list(cb -> new ShopTrendListRequest("class", cb).fetch(params("class_id", "2"))));
        assertTrue(bags.containsAll(List.of("105", "106", "107")));
        assertFalse(bags.contains("101"));
    }

    /** Joining a running draw (one no other test closes) puts it in my joined list; an ended draw is refused. */
    @Test
    public void joinedDrawIsInMyJoinedList() {
        Backend.login("13512340705");
        assertTrue(call(cb -> new ClickLotteryRequest("join", cb).fetch("3002", "my_wx")).ok);
        List<Prize> joined = list(cb -> new LotterTaskJoinAllListRequest("joined", cb).fetch(params()));
        assertEquals(1, joined.size());
        assertEquals("3002", joined.get(0).getId());

        assertEquals("抽奖已结束", call(cb -> new ClickLotteryRequest("join", cb).fetch("3005", "")).message);
    }
}

/*
 * Drives SearchActivity through Robolectric against the Backend that is started before each test.
 * The Choreographer stays paused, so the screen moves forward only when Ui.frames advances the
 * clock. Searches are sent through the search box's editor action. History is read straight from
 * the SearchHistoryDao singleton, so each check compares what the screen shows with what was
 * stored. That singleton outlives each test, which is why tests that count history clear it first.
 * Every screen opened through Ui is destroyed in tearDown.
 */
package com.brarolia.sbhy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.SearchBean;
import com.brarolia.sbhy.database.SearchHistoryDao;
import com.brarolia.sbhy.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search with its local history, and the search's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void tearDown() {
        // Destroys every screen Ui.open built during the test, so none of them still reacts to
        // events in the next test.
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        // Runs before any screen is built, so the requests a screen makes while opening already
        // have a backend to answer them.
        Backend.start();
        ShadowChoreographer.setPaused(true);
    }

    private static SearchActivity open() {
        // A null intent makes Ui.open build the activity with its default launch intent.
        SearchActivity activity = Ui.open(SearchActivity.class, null);
        // Runs one more frame after the one Ui.open runs, so answers to the screen's first
        // requests reach the views before the tests read them.
        Ui.frames();
        return activity;
    }

    private static void search(SearchActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.search_et);
        input.setText(keyword);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends, so the activity's own
        // editor listener handles the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the search request finish and its answer fill the list before the caller inspects
        // it.
        Ui.frames();
    }

    private static List<String> keywords() {
        List<String> out = new ArrayList<>();
        // Order comes from queryAllAsc, so the List.of comparisons below check both the content
        // and the order of the stored keywords.
        for (SearchBean bean : SearchHistoryDao.getInstance().queryAllAsc()) {
            out.add(bean.getKeywords());
        }
        return out;
    }

    @Test
    public void keywordSearchShowsMatchingTrendsAndKeepsHistory() {
        // Clears the history first, so after one search the stored list can be compared exactly
        // with a single keyword.
        SearchHistoryDao.getInstance().clearAll();
        SearchActivity activity = open();
        search(activity, "跑步鞋");

        RecyclerView list = activity.findViewById(R.id.widget_swipe_rv);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Ui.row lays the list out again on each call; a row beyond the laid-out area comes
            // back null and is skipped, so only bound rows add text.
            View row = Ui.row(list, i);
            if (row != null) {
                contents.addAll(Ui.texts(row, R.id.content_tv));
            }
        }
        // The backend returns two trends for this keyword, and each must mention it.
        assertEquals(2, contents.size());
        for (String content : contents) {
            assertTrue(content, content.contains("跑步鞋"));
        }
        assertEquals(List.of("跑步鞋"), keywords());

        // The next visit offers the keyword as a tag; tapping it searches again, the trash clears all.
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        View tags = again.findViewById(R.id.activity_mylabel_tag);
        // The tag views carry no id, so they are gathered by View.NO_ID; the single tag reads the
        // keyword that was just searched.
        assertEquals(List.of("跑步鞋"), Ui.texts(tags, View.NO_ID));
        ((android.view.ViewGroup) tags).getChildAt(0).performClick();
        Ui.frames();
        assertEquals("跑步鞋", ((EditText) again.findViewById(R.id.search_et)).getText().toString());
        // The tag tap gives the same two results as typing the keyword did.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.widget_swipe_rv)).getAdapter().getItemCount());
        again.findViewById(R.id.iv_search_trash).performClick();
        // The trash click empties the DAO at once; no frames are run before this check.
        assertTrue(keywords().isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void aResultsImagesAreSavedOnThreadsThatEndWithTheDownload() {
        SearchActivity activity = open();
        search(activity, "跑步鞋");
        // Granted before the tap because the download writes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Counts the new-thread workers before the download, so the final assertion checks only
        // the threads started by this download.
        long workers = Backend.newThreadWorkers();
        // The download runs on worker threads as on a phone.
        Backend.onOwnThreads(() -> {
            Ui.row(activity.findViewById(R.id.widget_swipe_rv), 0).findViewById(R.id.download_tv).performClick();
            // Ui.until polls for up to 10 s and runs frames in between, so toasts posted to the
            // main looper from worker threads are delivered.
            Ui.until(() -> "下载成功并复制文字到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("下载成功并复制文字到剪贴板", ShadowToast.getTextOfLatestToast());
        Backend.assertNewThreadWorkersEnded(workers);
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchHistoryDao.getInstance().clearAll();
        SearchActivity activity = open();
        search(activity, "");
        // An empty keyword only raises the input_keywords toast, and no history entry is written.
        assertEquals(activity.getString(R.string.input_keywords), ShadowToast.getTextOfLatestToast());
        assertTrue(keywords().isEmpty());
    }

    @Test
    public void failedSearchShowsTheServersMessage() {
        SearchActivity activity = open();
        // Scripted after the screen is open and just before the search it is meant to fail.
        Backend.start().failNext("getDynamicHomeList", "服务繁忙，请稍后再试");
        search(activity, "包");
        assertEquals("服务繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        // On the failure the screen shows its empty view, along with the server's message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.public_empty_view).getVisibility());
    }
}

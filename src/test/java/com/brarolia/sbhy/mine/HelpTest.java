/*
 * Checks the help centre and the web page screen against the test server. The first test reads the
 * catalog tabs and article list of HelpActivity, switches tabs, opens an article, and then builds
 * WebViewActivity2 from the very intent that was started, so that every extra is carried over. The
 * second test builds WebViewActivity2 directly with type extras for the privacy policy, for one
 * notice, and for a notice id the server lacks. Page text is read from the WebView shadow and
 * titles from the shared CollectTest.row helper.
 */
package com.brarolia.sbhy.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.Backend;
import com.brarolia.sbhy.R;
import com.brarolia.sbhy.ui.activity.HelpActivity;
import com.brarolia.sbhy.ui.activity.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * 帮助中心 lists the server's help articles by catalog and opens one; WebViewActivity2 shows
 * agreements, notices and articles by type.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Text of the tv view in the row at this position, after CollectTest.row has laid the list
     * out.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) CollectTest.row(list, position).findViewById(R.id.tv)).getText().toString();
    }

    static String page(WebViewActivity2 activity) {
        WebView web = activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, and its data
        // field is the HTML string that was passed.
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void helpListsArticlesAndOpensOne() {
        Backend.start();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent().putExtra("type", 1)).setup().get();
        Backend.idle();
        LinearLayout tabs = help.findViewById(R.id.tab_ll);
        // The server has two catalogs, one tab each; the first, 新手入门, is selected at start and
        // lists two articles.
        assertEquals(2, tabs.getChildCount());
        assertEquals("新手入门", ((TextView) tabs.getChildAt(0)).getText().toString());
        RecyclerView articles = help.findViewById(R.id.rv);
        assertEquals(2, articles.getAdapter().getItemCount());
        assertEquals("如何搜索商品", title(articles, 0));

        tabs.getChildAt(1).performClick();
        Backend.idle();
        // The list is looked up again after the tab switch, so the count is read from whatever
        // view holds id rv now.
        articles = help.findViewById(R.id.rv);
        assertEquals(1, articles.getAdapter().getItemCount());
        CollectTest.row(articles, 0).findViewById(R.id.tv).performClick();
        Intent open = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), open.getComponent().getClassName());
        // Articles open WebViewActivity2 with type 11, and that intent is passed unchanged to
        // buildActivity below.
        assertEquals(11, open.getIntExtra("type", 0));

        WebViewActivity2 article = Robolectric.buildActivity(WebViewActivity2.class, open).setup().get();
        Backend.idle();
        assertEquals("<p>设置-注销账号，等待倒计时后确认。</p>", page(article));
    }

    @Test
    public void agreementsAndNoticesByType() {
        Backend.start();
        // Type 2 alone selects the privacy policy, which sets both the title bar and the page
        // body.
        WebViewActivity2 privacy = Robolectric.buildActivity(WebViewActivity2.class, new Intent().putExtra("type", 2)).setup().get();
        Backend.idle();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.widget_public_title_tv)).getText().toString());
        assertEquals("<p>隐私政策正文。</p>", page(privacy));

        // Type 10 with an id loads a single notice; here id 2 gives the rule-change notice.
        WebViewActivity2 notice = Robolectric.buildActivity(WebViewActivity2.class, new Intent().putExtra("type", 10)
                .putExtra("title", "公告").putExtra("id", "2")).setup().get();
        Backend.idle();
        assertEquals("<p>抽奖活动规则已更新。</p>", page(notice));

        // A notice the server does not have: its message is shown.
        Robolectric.buildActivity(WebViewActivity2.class, new Intent().putExtra("type", 10).putExtra("id", "999")).setup();
        // For id 999 the server's error message, which includes the id, is shown as a toast.
        Backend.idle();
        assertEquals("记录不存在: 999", ShadowToast.getTextOfLatestToast());
    }
}

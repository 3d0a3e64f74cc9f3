/*
 * Checks with Robolectric that the main screen builds one tab and one page per module from the
 * BaseData in its "base_data" extra. It also checks that the tab highlight and the pager's page
 * follow each other in both directions, and that back goes into the web page's history only while
 * that page is showing. setUp feeds three modules and answers the news list request. Each test
 * then reads the tab RecyclerView, the inner ViewPager and activity.fragmentList built from them.
 */
package com.lanrator.muke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;
import com.lanrator.muke.R;
import com.lanrator.muke.TestServer;
import com.lanrator.muke.fragment.NewsFragment;
import com.lanrator.muke.fragment.WebViewFragment;
import com.lanrator.muke.modle.BaseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    TestServer server;
    MainActivity activity;
    RecyclerView tabs;
    ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.answer("News/getList", TestServer.NEWS);
        // The extra has the same shape the splash screen hands on; the type 1 module carries a
        // link and becomes a WebViewFragment, while types 0 and 2 both become NewsFragment pages,
        // as oneTabAndPagePerModuleInOrder asserts.
        Intent intent = new Intent().putExtra("base_data", BaseData.getBaseData("{\"module_list\":["
                + "{\"tag_id\":5,\"name\":\"专题\",\"type\":1,\"link\":\"http://pages.example/special\"},"
                + "{\"tag_id\":6,\"name\":\"要闻\",\"type\":0},{\"tag_id\":7,\"name\":\"视频\",\"type\":2}]}"));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        tabs = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Page changes are read from the ViewPager inside the pull-to-refresh wrapper, not from
        // the wrapper itself.
        pager = ((PullToRefreshViewPager) activity.findViewById(R.id.viewPager)).getRefreshableView();
        // Every tab assertion indexes children 0 to 2, so setup holds off until all three tab
        // views exist.
        TestServer.waitFor(() -> tabs.getChildCount() == 3);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private int tabColor(int position) {
        // Tab views are TextViews, and the highlight is seen only through their current text
        // color, compared with R.color.navigation_text_sel.
        return ((TextView) tabs.getChildAt(position)).getCurrentTextColor();
    }

    @Test
    public void oneTabAndPagePerModuleInOrder() {
        assertEquals("专题", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("要闻", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("视频", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(activity.fragmentList.get(0) instanceof WebViewFragment);
        assertTrue(activity.fragmentList.get(1) instanceof NewsFragment);
        assertTrue(activity.fragmentList.get(2) instanceof NewsFragment);
    }

    @Test
    public void tappingATabShowsItsPageAndPagingHighlightsItsTab() throws Exception {
        int selected = activity.getResources().getColor(R.color.navigation_text_sel);
        // Page 0 shows first, so tab 0 must carry the selected color before any click.
        assertEquals(selected, tabColor(0));

        // A tab click must move the pager to that tab's index and take the highlight off the old
        // tab.
        tabs.getChildAt(2).performClick();
        TestServer.waitFor(() -> tabColor(2) == selected);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(tabColor(0) == selected);

        // The other direction: a page change made on the pager alone must repaint the tabs.
        pager.setCurrentItem(1);
        TestServer.waitFor(() -> tabColor(1) == selected);
        assertFalse(tabColor(2) == selected);
    }

    /** The page and then a link from it go into the WebView's history, as its engine does. */
    private static void followLink(WebView web) {
        shadowOf(web).pushEntryToHistory("http://pages.example/special");
        shadowOf(web).pushEntryToHistory("http://pages.example/special/2");
    }

    @Test
    public void webModuleLoadsItsLinkAndBackWalksItsHistoryFirst() throws Exception {
        WebView web = (WebView) activity.fragmentList.get(0).getView().findViewById(R.id.webview);
        // The web page loads its module's link as soon as it is created, with no user action.
        assertEquals("http://pages.example/special", shadowOf(web).getLastLoadedUrl());
        followLink(web);

        // With two history entries, the first back press must call goBack once and keep the
        // activity open; the second must finish it.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnANewsPageClosesTheScreenThoughTheWebPageHasHistory() throws Exception {
        WebView web = (WebView) activity.fragmentList.get(0).getView().findViewById(R.id.webview);
        followLink(web);
        // Page 1 is a news page. Back pressed there must finish the screen without calling goBack,
        // so the back handling depends on the page shown, not on which fragment has history.
        pager.setCurrentItem(1);
        TestServer.waitFor(() -> true);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(web).getGoBackInvocations());
    }
}

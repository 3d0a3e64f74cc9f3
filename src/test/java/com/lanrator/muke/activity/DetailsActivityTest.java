/*
 * Robolectric tests of DetailsActivity against TestServer. The server answers News/getNewsNum with
 * praise 2, comment count 3 and not praised, and answers News/praise with success. Each test opens
 * either the top item or the first row of TestServer.NEWS and waits until the praise count shows.
 * The tests cover the loaded page and counts, praise toggling and failures, share channels, the
 * anonymous uuid, the hand-off to comments, and return and back walking the WebView history.
 */
package com.lanrator.muke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrator.muke.R;
import com.lanrator.muke.TestServer;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.News;
import com.lanrator.muke.modle.TopNews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    TestServer server;
    DetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Counts arrive as strings; is_praise 0 goes with the unpraised icon checked below.
        server.answer("News/getNewsNum", "{\"is_praise\":0,\"praise_count\":\"2\",\"comment_count\":\"3\"}");
        server.answer("News/praise", "{}");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Opens the article of the news list's top item or of its first row, as NewsFragment does. */
    private void open(boolean top) throws Exception {
        News news = News.getNews(TestServer.NEWS);
        Intent intent = top ? new Intent().putExtra("topNews", news.getTop_news())
                : new Intent().putExtra("Details", news.getNews_list().get(0));
        activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // An empty praise text means the counts have not arrived, so waiting for any text waits
        // for News/getNewsNum to be handled.
        TestServer.waitFor(() -> text(R.id.tv_praise).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int praiseIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.image_praise)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleShowsCountsAndPraiseTogglesThem() throws Exception {
        // Set after TestServer, which clears it, so user_id 9 is sent.
        Constant.USER_ID = "9";
        open(false);
        // The WebView is expected to load the row's url field.
        assertEquals("http://pages.example/12", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(12, server.params("News/getNewsNum").get("news_id").getAsInt());
        assertEquals("9", server.params("News/getNewsNum").get("user_id").getAsString());
        assertEquals("3", text(R.id.tv_comment_num));
        assertEquals(R.drawable.zan_nor, praiseIcon());

        activity.findViewById(R.id.relative_praise).performClick();
        // Praising from 2 is expected to show 3 and send is_praise 1.
        TestServer.waitFor(() -> text(R.id.tv_praise).equals("3"));
        assertEquals(1, server.params("News/praise").get("is_praise").getAsInt());
        assertEquals(R.drawable.zan_sel, praiseIcon());

        activity.findViewById(R.id.relative_praise).performClick();
        TestServer.waitFor(() -> text(R.id.tv_praise).equals("2"));
        // A second click undoes the praise: is_praise 2 is sent and the count drops back to 2.
        assertEquals(2, server.params("News/praise").get("is_praise").getAsInt());
        assertEquals(R.drawable.zan_nor, praiseIcon());
    }

    @Test
    public void praiseBeforeOrWithoutTheCountsStartsFromTheListCount() throws Exception {
        // The counts are refused, so the praise text never fills from them, and the test clicks
        // without the wait in open.
        server.refuse("News/getNewsNum", 400101);
        activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("Details", News.getNews(TestServer.NEWS).getNews_list().get(0))).setup().get();
        activity.findViewById(R.id.relative_praise).performClick();
        // Praise is expected to start from the row's own praise_count in TestServer.NEWS, 2, and
        // reach 3.
        TestServer.waitFor(() -> text(R.id.tv_praise).equals("3"));
        assertEquals(R.drawable.zan_sel, praiseIcon());
    }

    @Test
    public void failedPraiseChangesNothing() throws Exception {
        server.refuse("News/praise", 400102);
        open(false);
        activity.findViewById(R.id.relative_praise).performClick();
        // The first wait confirms the request went out. The always-true wait then idles the main
        // looper one more 10 ms step so the refused answer can be handled before the asserts.
        TestServer.waitFor(() -> server.count("News/praise") == 1);
        TestServer.waitFor(() -> true);
        // A refused praise is expected to leave the count and icon at their loaded values.
        assertEquals("2", text(R.id.tv_praise));
        assertEquals(R.drawable.zan_nor, praiseIcon());
    }

    @Test
    public void shareListsEachChannelWithTheArticle() throws Exception {
        open(false);
        activity.findViewById(R.id.btn_share).performClick();
        ListView channels = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // One entry per channel setter in BaseShareActivity, five in all.
        assertEquals(5, channels.getCount());
        // The first entry is expected to carry the row's title, introduction, url and small image,
        // one per line.
        assertEquals("QQ: 第一条\n简介一\nhttp://pages.example/12\nhttp://img.example/12.jpg", channels.getItemAtPosition(0));
    }

    @Test
    public void topItemUsesUuidWithoutUserAndSharesNoIntroduction() throws Exception {
        // USER_ID stays null after TestServer clears it, so the uuid is expected instead.
        Constant.UU_ID = "device-1";
        open(true);
        assertEquals(11, server.params("News/getNewsNum").get("news_id").getAsInt());
        assertEquals("device-1", server.params("News/getNewsNum").get("uuid").getAsString());

        activity.findViewById(R.id.btn_share).performClick();
        // The top item has no introduce field, so 暂无简介 is expected in its place, and its big_image
        // is shared.
        assertEquals("Sina: 头条\n暂无简介\nhttp://pages.example/11\nhttp://img.example/11.jpg",
                ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(4));

        activity.findViewById(R.id.relative_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        // From the top item, the extra keys are topNews and commentsNums, unlike the row case
        // below, which uses commentsNum.
        assertEquals(11, ((TopNews) comments.getParcelableExtra("topNews")).getId());
        assertEquals("3", comments.getStringExtra("commentsNums"));
    }

    @Test
    public void commentAreaOpensCommentsAndShowsTheCountTheyReturn() throws Exception {
        open(false);
        activity.findViewById(R.id.relative_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("3", comments.getStringExtra("commentsNum"));

        // A returned comment_num of 4 is expected to replace the shown 3.
        shadowOf(activity).receiveResult(comments, Activity.RESULT_OK, new Intent().putExtra("comment_num", 4));
        assertEquals("4", text(R.id.tv_comment_num));
    }

    @Test
    public void returnButtonOnTheArticleCloses() throws Exception {
        open(false);
        // With no history pushed, the return button is expected to close the activity.
        activity.findViewById(R.id.btn_return).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Robolectric's WebView keeps a history but cannot tell how far it can move; this answers from it. */
    @Implements(WebView.class)
    public static class HistoryShadowWebView extends ShadowWebView {
        @Implementation
        protected boolean canGoBackOrForward(int steps) {
            WebBackForwardList history = copyBackForwardList();
            // A move is possible only when current + steps stays inside 0..size-1. With three
            // entries at index 2, a move of -2 reaches 0 and is allowed; -3 is not.
            return history.getCurrentIndex() + steps >= 0 && history.getCurrentIndex() + steps < history.getSize();
        }
    }

    @Test
    @Config(shadows = HistoryShadowWebView.class)
    public void returnButtonOnALinkedPageGoesBackToTheArticle() throws Exception {
        open(false);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // Three pushed entries leave the current index at 2, the deepest linked page.
        shadowOf(web).pushEntryToHistory("http://pages.example/12");
        shadowOf(web).pushEntryToHistory("http://pages.example/12/more");
        shadowOf(web).pushEntryToHistory("http://pages.example/12/more/2");

        activity.findViewById(R.id.btn_return).performClick();
        // Return is expected to jump straight to the first entry, the article, not one step back,
        // and to keep the activity open.
        assertEquals(0, web.copyBackForwardList().getCurrentIndex());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyWalksThePageHistoryThenCloses() throws Exception {
        open(false);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        shadowOf(web).pushEntryToHistory("http://pages.example/12");
        shadowOf(web).pushEntryToHistory("http://pages.example/12/more");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With an earlier page in history, the first back key is expected to go back one page
        // instead of closing.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Once no earlier page is left, the back key is expected to finish the activity.
        assertTrue(activity.isFinishing());
    }
}

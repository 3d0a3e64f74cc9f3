/*
 * Robolectric tests of CommentListActivity. open answers News/getCommentList with the given JSON
 * and starts the activity with the first news row (id 12) and a shown count of 2. It then waits
 * for rows, or, when no answer is set, for the single request. The tests cover listing, adding a
 * comment returned from CommentActivity, the empty view and the count handed back on exit.
 */
package com.lanrator.muke.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrator.muke.R;
import com.lanrator.muke.TestServer;
import com.lanrator.muke.modle.Comments;
import com.lanrator.muke.modle.News;
import com.lanrator.muke.utils.RefreshableView;
import com.lanrator.muke.utils.StatePullToRefresh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    TestServer server;
    CommentListActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Opens the comments of the news list's first row with the count its article showed; with null
     * comments the list request fails.
     */
    private void open(String comments) throws Exception {
        // With no answer set, TestServer replies HTTP 500, which is how the failed-load case is
        // produced.
        if (comments != null) {
            server.answer("News/getCommentList", "{\"comments\":" + comments + "}");
        }
        Intent intent = new Intent().putExtra("Details", News.getNews(TestServer.NEWS).getNews_list().get(0))
                .putExtra("commentsNum", "2");
        activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(android.R.id.list);
        // Only children beyond the header views count as loaded rows.
        TestServer.waitFor(() -> comments == null ? server.count("News/getCommentList") == 1
                : list.getAdapter() != null && list.getChildCount() > list.getHeaderViewsCount());
    }

    private String rowText(int index, int id) {
        // Child views exist only for visible rows, so the index is shifted by the header count and
        // the first visible position. For example, row 0 with one header and no scroll is child 1.
        return ((TextView) list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    @Test
    public void commentsShowAndANewOneGoesOnTopAndIsCounted() throws Exception {
        open("[{\"nickname\":\"游客3\",\"time\":\"2026年12月01日 08:00\",\"info\":\"写得好\"},"
                + "{\"nickname\":\"游客4\",\"time\":\"2026年11月30日 09:00\",\"info\":\"同意\"}]");
        // news_id 12 comes from the first news_list entry of TestServer.NEWS.
        assertEquals(12, server.params("News/getCommentList").get("news_id").getAsInt());
        assertEquals("游客3", rowText(0, R.id.tv_userid));
        assertEquals("2026年12月01日 08:00", rowText(0, R.id.tv_time));
        assertEquals("同意", rowText(1, R.id.tv_comment));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_comment).getVisibility());

        // The comment button is expected to start CommentActivity for a result, carrying the
        // article's news_id.
        activity.findViewById(R.id.btn_comment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(12, write.intent.getIntExtra("news_id", 0));

        Comments added = new Comments();
        added.setInfo("新评论");
        // RESULT_OK with a Comments extra stands for a successful submit; the new comment is
        // expected at row 0.
        shadowOf(activity).receiveResult(write.intent, Activity.RESULT_OK, new Intent().putExtra("Comments", added));
        TestServer.waitFor(() -> rowText(0, R.id.tv_comment).equals("新评论"));

        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The count returned is the shown 2 plus the one added comment, giving 3.
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("comment_num", 0));
    }

    @Test
    public void noCommentsShowTheEmptyViewUntilOneIsAdded() throws Exception {
        open("[]");
        View empty = activity.findViewById(R.id.tv_no_comment);
        // The empty view may appear only after the load settles, so the test waits instead of
        // asserting at once.
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        StatePullToRefresh state = (StatePullToRefresh) activity.findViewById(R.id.mStatePullToRefresh);
        // Calling the pull-down callback directly triggers a second list request without a touch
        // gesture.
        state.onPullDownToRefresh((RefreshableView) activity.findViewById(R.id.refreshable_view));
        TestServer.waitFor(() -> server.count("News/getCommentList") == 2);

        activity.findViewById(R.id.btn_comment).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Comments", new Comments()));
        // Adding a comment is expected to hide the empty view right away, with no wait.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aCommentAddedWithoutALoadedListShowsOnItsOwn() throws Exception {
        // The list request gets HTTP 500, so no list has loaded when the comment result arrives.
        open(null);
        Comments added = new Comments();
        added.setInfo("新评论");
        activity.findViewById(R.id.btn_comment).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Comments", added));
        TestServer.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        assertEquals("新评论", rowText(0, R.id.tv_comment));
    }
}

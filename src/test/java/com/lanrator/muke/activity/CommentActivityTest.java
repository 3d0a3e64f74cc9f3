/*
 * Robolectric tests of CommentActivity against TestServer, which answers News/addComment with
 * success. Each test opens the activity for news 12, types text, clicks submit and waits for a
 * toast. The tests check when submit is enabled, the params JSON sent, the result handed back to
 * the caller and the failure toasts.
 */
package com.lanrator.muke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lanrator.muke.R;
import com.lanrator.muke.TestServer;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.Comments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    TestServer server;
    CommentActivity activity;
    EditText text;
    Button submit;

    @Before
    public void setUp() throws Exception {
        // A new TestServer clears USER_ID and the preferences singleton, so the user id must be
        // set after it, not before.
        server = new TestServer();
        server.answer("News/addComment", "{}");
        Constant.USER_ID = "9";
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void open() {
        activity = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("news_id", 12)).setup().get();
        text = (EditText) activity.findViewById(R.id.et_comment_text);
        submit = (Button) activity.findViewById(R.id.btn_submit_text);
    }

    private void submit(String comment) throws Exception {
        text.setText(comment);
        submit.performClick();
        // Success and failure are both expected to end in a toast, so waiting for one covers both;
        // the wait fails after about five seconds.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void submitIsEnabledOnlyByANonBlankCharacter() {
        open();
        // Space, newline, tab and the full-width ideographic space all count as blank.
        text.setText(" \n\t　");
        assertFalse(submit.isClickable());
        // The disabled look is checked through the drawable resource the background was created
        // from.
        assertEquals(R.drawable.commit_nor, shadowOf(submit.getBackground()).getCreatedFromResId());

        text.setText(" 好");
        assertTrue(submit.isClickable());
        assertEquals(R.drawable.selector_denglu, shadowOf(submit.getBackground()).getCreatedFromResId());
    }

    @Test
    public void commentIsSentCleanedAndReturnedWithTimeAndNickname() throws Exception {
        open();
        // Whitespace at the start, inside and at the end is expected to be stripped, so " 很 好\n"
        // is sent and returned as 很好.
        submit(" 很 好\n");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12, server.params("News/addComment").get("news_id").getAsInt());
        assertEquals("很好", server.params("News/addComment").get("info").getAsString());
        assertEquals("9", server.params("News/addComment").get("user_id").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Comments comment = shadowOf(activity).getResultIntent().getParcelableExtra("Comments");
        assertEquals("很好", comment.getInfo());
        // The nickname is expected to be 游客 followed by the user id, 9 here.
        assertEquals("游客9", comment.getNickname());
        // The time is expected as a four-digit year, two-digit month and day, then hours and
        // minutes, with Chinese date markers.
        assertTrue(comment.getTime().matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUserTheDeviceUuidIsSent() throws Exception {
        // Clearing USER_ID takes the anonymous path: the device UU_ID is sent and user_id is left
        // out entirely.
        Constant.USER_ID = null;
        Constant.UU_ID = "device-1";
        open();
        submit("好");
        assertEquals("device-1", server.params("News/addComment").get("uuid").getAsString());
        assertFalse(server.params("News/addComment").has("user_id"));
    }

    @Test
    public void blankTextSendsNothing() throws Exception {
        open();
        submit("\n \n");
        assertEquals("输入格式有误", ShadowToast.getTextOfLatestToast());
        // No request recorded shows that the blank check runs before any network call.
        assertEquals(0, server.count("News/addComment"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedCommentToastsTheCode() throws Exception {
        // refuse answers with code 400103 and null data; the toast is expected to append that code
        // to the failure text.
        server.refuse("News/addComment", 400103);
        open();
        submit("好");
        assertEquals("提交失败400103", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Tests APIHttpClient.post with an APIJsonHttpResponseHandler. A success code delivers the data to
 * onSYouSuccess, and any other code reaches onFailure with that code. An HTTP error, an
 * unreachable server, an empty body and a non-JSON body all reach onFailure as CODE_NET_ERROR.
 * post() sends news_id and info, records whichever callback fires and waits for either.
 */
package com.lanrator.muke.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanrator.muke.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APIHttpClientTest {
    TestServer server;
    Application context = RuntimeEnvironment.getApplication();
    /**
     * One-element arrays let the anonymous handler store its result for the test. Tests that post
     * twice reset failure[0] to null in between, so the wait sees the new result.
     */
    final Integer[] failure = new Integer[1];
    final String[] data = new String[1];

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void post(String type) throws Exception {
        RequestParamter paramter = new RequestParamter();
        paramter.addProperty("news_id", 5);
        paramter.addProperty("info", "好");
        new APIHttpClient(context).post(type, paramter, new APIJsonHttpResponseHandler(context) {
            @Override
            public void onSYouSuccess(APIResult apiResult) {
                data[0] = apiResult.getData().toString();
            }

            @Override
            public void onFailure(int code) {
                failure[0] = code;
            }
        });
        TestServer.waitFor(() -> failure[0] != null || data[0] != null);
    }

    @Test
    public void successHandsOnDataAndParamsGoAsJson() throws Exception {
        server.answer("News/addComment", "{\"info\":\"好\"}");
        post("News/addComment");

        assertEquals("{\"info\":\"好\"}", data[0]);
        // Parameters arrive as JSON, so news_id keeps its number type and info its text.
        assertEquals(5, server.params("News/addComment").get("news_id").getAsInt());
        assertEquals("好", server.params("News/addComment").get("info").getAsString());
        // The request type is appended to a fixed base URL as its last path segments.
        assertEquals("http://api.example:8282/api/News/addComment", server.url("News/addComment"));
    }

    @Test
    public void codeOtherThanOneGoesToOnFailureWithThatCode() throws Exception {
        server.refuse("News/addComment", ResultCode.CODE_400103);
        post("News/addComment");
        assertEquals(ResultCode.CODE_400103, (int) failure[0]);
    }

    @Test
    public void httpErrorAndNoServerAreNetErrors() throws Exception {
        // No answer is set for the path, and this first post must still end as CODE_NET_ERROR.
        post("News/addComment");
        assertEquals(ResultCode.CODE_NET_ERROR, (int) failure[0]);

        failure[0] = null;
        // The client's traffic follows the http.proxy system properties, so port 1, where nothing
        // listens, makes the connection fail.
        System.setProperty("http.proxyPort", "1");
        post("News/addComment");
        assertEquals(ResultCode.CODE_NET_ERROR, (int) failure[0]);
    }

    @Test
    public void emptyOrNonJsonBodyIsANetError() throws Exception {
        // Neither an empty body nor HTML parses as the code, msg and data JSON, and both must
        // reach onFailure as CODE_NET_ERROR.
        server.reply("News/addComment", "");
        post("News/addComment");
        assertEquals(ResultCode.CODE_NET_ERROR, (int) failure[0]);

        failure[0] = null;
        server.reply("News/addComment", "<html>busy</html>");
        post("News/addComment");
        assertEquals(ResultCode.CODE_NET_ERROR, (int) failure[0]);
    }
}

package com.lanrator.muke;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrator.muke.constants.Constant;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's requests on this machine, reached through the JVM proxy settings, and keeps
 * what each request sent. Answers are set per request type ("User/add", "Base/getBase").
 */
public class TestServer {
    /**
     * Captures the multipart part named "params". It skips the part's header lines up to the blank
     * line, then takes everything up to the CRLF before the next boundary. DOTALL lets the JSON
     * span lines.
     */
    private static final Pattern PARAMS = Pattern.compile(
            "name=\"params\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    /** A module's news: a top item and two rows, the second a video (type 1) with no small image. */
    public static final String NEWS = "{\"top_news\":{\"id\":11,\"title\":\"头条\",\"big_image\":\"http://img.example/11.jpg\","
            + "\"url\":\"http://pages.example/11\",\"praise_count\":\"4\"},\"news_list\":["
            + "{\"id\":12,\"title\":\"第一条\",\"small_image\":\"http://img.example/12.jpg\",\"introduce\":\"简介一\",\"type\":0,\"url\":\"http://pages.example/12\",\"praise_count\":\"2\"},"
            + "{\"id\":13,\"title\":\"第二条\",\"small_image\":null,\"introduce\":\"简介二\",\"type\":1,\"url\":\"http://pages.example/13\",\"praise_count\":\"0\"}]}";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new HashMap<String, String>();
    private final List<String[]> requests = new ArrayList<String[]>();

    public TestServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Through a proxy the request line holds the full URL; getPath drops the scheme,
                // host and query.
                String path = URI.create(request.getPath()).getPath();
                // Drops the first path segment: "/x/User/add" gives "User/add". With a single
                // segment indexOf is -1, and the whole path is kept.
                String type = path.substring(path.indexOf('/', 1) + 1);
                // dispatch runs on the server's thread while tests read on the main thread, so
                // every access takes this lock.
                synchronized (requests) {
                    // Stores {type, body, full path with query}. The body buffer can be read only
                    // once, so it is read here.
                    requests.add(new String[]{type, request.getBody().readUtf8(), request.getPath()});
                }
                String body = answers.get(type);
                // A type with no answer gets HTTP 500, so the request fails instead of waiting.
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Plain-HTTP clients that honour the JVM proxy properties reach this server whatever host
        // the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The app keeps these across screens as a process would; each test starts a new process.
        Field instance = Class.forName("com.lanrator.muke.repo.preference.PublicPreferences").getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Constant.USER_ID = null;
    }

    public void answer(String type, String data) {
        // Success envelope: code 1 with the given data.
        answers.put(type, "{\"code\":1,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    public void refuse(String type, int code) {
        // Any code other than 1, with null data, for the app's refusal path.
        answers.put(type, "{\"code\":" + code + ",\"msg\":\"no\",\"data\":null}");
    }

    /** Answers with this body as it is, JSON or not. */
    public void reply(String type, String body) {
        answers.put(type, body);
    }

    public void drop(String type) {
        answers.remove(type);
    }

    public int count(String type) {
        int n = 0;
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[0].equals(type)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The "params" JSON of the last request of that type, or null when none came. */
    public JsonObject params(String type) {
        String[] last = last(type);
        if (last == null) {
            return null;
        }
        Matcher m = PARAMS.matcher(last[1]);
        // null when the body has no "params" part.
        return m.find() ? JsonParser.parseString(m.group(1)).getAsJsonObject() : null;
    }

    public String url(String type) {
        String[] last = last(type);
        return last == null ? null : last[2];
    }

    private String[] last(String type) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i)[0].equals(type)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public void close() throws IOException {
        // Cleared so later tests in the same JVM do not go through a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (5 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 500 steps advances the looper clock 10 ms, then sleeps 10 ms so the server
        // and network threads can run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}

package com.lanrator.muke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.lanrator.muke.TestServer;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.BaseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    static final String MODULES = "{\"module_list\":[{\"tag_id\":3,\"name\":\"要闻\",\"type\":0},"
            + "{\"tag_id\":4,\"name\":\"专题\",\"type\":1,\"link\":\"http://pages.example/special\"}]}";
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.answer("User/add", "{\"user_id\":\"7\"}");
        server.answer("Base/getBase", MODULES);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Starts the splash screen and gives what it opened once its answers and its 1 s delay passed. */
    private Intent start(final StartActivity[] activity) throws Exception {
        activity[0] = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestServer.waitFor(() -> Constant.USER_ID != null && shadowOf(activity[0]).peekNextStartedActivity() != null);
        return shadowOf(activity[0]).getNextStartedActivity();
    }

    @Test
    public void newDeviceRegistersAndOpensMainWithServerModules() throws Exception {
        StartActivity[] activity = new StartActivity[1];
        Intent main = start(activity);

        assertEquals(Constant.UU_ID, server.params("User/add").get("username").getAsString());
        assertEquals("7", Constant.USER_ID);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        BaseData modules = main.getExtras().getParcelable("base_data");
        assertEquals("专题", modules.getModule_list().get(1).getName());
        assertEquals(1, modules.getModule_list().get(1).getType());
        assertEquals("http://pages.example/special", modules.getModule_list().get(1).getLink());
        assertEquals("/xsmuke/Base/getBase?version=1.1.0&phone_type=android",
                server.url("Base/getBase").replaceFirst("^http://[^/]+", ""));
        assertEquals(true, activity[0].isFinishing());
    }

    @Test
    public void nextStartReadsStoredUserAndCachedModules() throws Exception {
        start(new StartActivity[1]);
        Constant.USER_ID = null;

        long started = SystemClock.uptimeMillis();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(again).peekNextStartedActivity());
        TestServer.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent main = shadowOf(again).getNextStartedActivity();

        assertEquals(1, server.count("User/add"));
        assertEquals(1, server.count("Base/getBase"));
        assertEquals("7", Constant.USER_ID);
        BaseData modules = main.getExtras().getParcelable("base_data");
        assertEquals("要闻", modules.getModule_list().get(0).getName());
    }

    @Test
    public void failedModulesShowToastAndStay() throws Exception {
        server.drop("Base/getBase");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}

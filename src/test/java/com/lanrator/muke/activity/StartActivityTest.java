/*
 * Drives the splash screen against answers set per request path. On a first run it registers the
 * device through User/add, keeps the returned id in Constant.USER_ID, fetches Base/getBase, opens
 * MainActivity with the modules as "base_data" and finishes. A second run is expected to reuse the
 * stored user and cached modules without new requests, and still to wait the full delay. A failed
 * module request must show a toast and keep the screen open.
 */
package com.lanrator.muke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    /**
     * One news module followed by one link module, so the tests can check order at index 0 and the
     * link fields at index 1 after the parcel round trip.
     */
    static final String MODULES = "{\"module_list\":[{\"tag_id\":3,\"name\":\"要闻\",\"type\":0},"
            + "{\"tag_id\":4,\"name\":\"专题\",\"type\":1,\"link\":\"http://pages.example/special\"}]}";
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The id "7" answered here is what the tests later expect in Constant.USER_ID.
        server.answer("User/add", "{\"user_id\":\"7\"}");
        server.answer("Base/getBase", MODULES);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Starts the splash screen and waits until its answers and its 1 s delay passed and it opened a screen. */
    private StartActivity start() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits on both the stored id and a started activity, so registration and navigation are
        // both done before any assertion.
        TestServer.waitFor(() -> Constant.USER_ID != null && shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void newDeviceRegistersAndOpensMainWithServerModules() throws Exception {
        StartActivity activity = start();
        Intent main = shadowOf(activity).getNextStartedActivity();

        // The device's Constant.UU_ID is what goes to User/add as username.
        assertEquals(Constant.UU_ID, server.params("User/add").get("username").getAsString());
        assertEquals("7", Constant.USER_ID);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        BaseData modules = main.getExtras().getParcelable("base_data");
        assertEquals("专题", modules.getModule_list().get(1).getName());
        assertEquals(1, modules.getModule_list().get(1).getType());
        assertEquals("http://pages.example/special", modules.getModule_list().get(1).getLink());
        // The scheme and host are cut off so the check covers only the path and query; version and
        // phone type travel as query parameters.
        assertEquals("/xsmuke/Base/getBase?version=1.1.0&phone_type=android",
                server.url("Base/getBase").replaceFirst("^http://[^/]+", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextStartReadsStoredUserAndCachedModules() throws Exception {
        // The first run's intent is consumed so it is not mistaken for the second run's.
        shadowOf(start()).getNextStartedActivity();
        // Clearing the in-memory id makes the second run read it back from storage; "7" must
        // return while User/add stays at one call.
        Constant.USER_ID = null;

        long started = SystemClock.uptimeMillis();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idles the main looper until 999 ms after the second start. If 10 ms have already passed,
        // it idles 989 ms. The null check that follows then shows nothing opens before the
        // one-second delay, even when nothing is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(again).peekNextStartedActivity());
        TestServer.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent main = shadowOf(again).getNextStartedActivity();

        // Counts of 1 mean the second run sent neither request.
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
        // Idling two more seconds, past the one-second delay, shows the screen neither starts
        // MainActivity nor finishes after the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Tests the news page inside MainActivity, opened with a single type 0 module whose tag_id is 6.
 * It covers the News/getList parameters, how the top item and the rows are bound, clicks that open
 * DetailsActivity with the right parcel, a recycled row resetting its image, and pull-down and the
 * retry button asking again. Each test first sets the server's answer for News/getList, then
 * open() builds the activity and waits for the first request. After that it reads the page and its
 * ListView from the only fragment.
 */
package com.lanrator.muke.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrator.muke.R;
import com.lanrator.muke.TestServer;
import com.lanrator.muke.activity.DetailsActivity;
import com.lanrator.muke.activity.MainActivity;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.BaseData;
import com.lanrator.muke.modle.Details;
import com.lanrator.muke.modle.TopNews;
import com.lanrator.muke.utils.RefreshableView;
import com.lanrator.muke.utils.StatePullToRefresh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    TestServer server;
    MainActivity activity;
    View page;
    ListView list;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The page sends Constant.USER_ID as user_id, so the id is fixed to "9" before any
        // activity starts; being static, it stays set for later tests in the same JVM.
        Constant.USER_ID = "9";
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void open() throws Exception {
        Intent intent = new Intent().putExtra("base_data",
                BaseData.getBaseData("{\"module_list\":[{\"tag_id\":6,\"name\":\"要闻\",\"type\":0}]}"));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits on the request count rather than on rows, because
        // failureShowsRetryWhoseButtonAsksAgain opens with a refused answer where no rows ever
        // appear.
        TestServer.waitFor(() -> server.count("News/getList") == 1);
        // The activity holds only this one news fragment, so index 0 is its page.
        page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        list = (ListView) page.findViewById(android.R.id.list);
    }

    private View row(int index) {
        // Header views come before the rows in the ListView, so row indices skip them; with one
        // header, row(1) is child 2.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    private int shown(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void listShowsTopItemAndRowsAndOpensTheirArticles() throws Exception {
        server.answer("News/getList", TestServer.NEWS);
        open();
        // Row 1 is read below, so this waits until at least two rows are bound past the headers.
        TestServer.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);

        // module_id comes from the module's tag_id (6), and user_id comes from Constant.USER_ID
        // ("9").
        assertEquals(6, server.params("News/getList").get("module_id").getAsInt());
        assertEquals("9", server.params("News/getList").get("user_id").getAsString());
        assertEquals("头条", ((TextView) page.findViewById(R.id.text_image)).getText().toString());
        assertEquals("第二条", ((TextView) row(1).findViewById(R.id.text_title)).getText().toString());
        assertEquals("简介二", ((TextView) row(1).findViewById(R.id.tv_introduce)).getText().toString());
        // The play icon's visibility is set per item, so it differs between row 0 and row 1 of the
        // same list.
        assertEquals(View.GONE, row(0).findViewById(R.id.image_play).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.image_play).getVisibility());

        // The large header image opens the top item (id 11) as a TopNews under "topNews". List
        // rows pass a Details under "Details", so the two paths use different keys and types.
        page.findViewById(R.id.image_large).performClick();
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(11, ((TopNews) top.getParcelableExtra("topNews")).getId());

        // Item-click positions include the headers, so row 1 sits at the header count plus one,
        // the same position given to getItemIdAtPosition.
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(row(1), position, list.getItemIdAtPosition(position));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(13, ((Details) details.getParcelableExtra("Details")).getId());
    }

    @Test
    public void aRecycledRowWithoutImageDropsThePreviousOne() throws Exception {
        server.answer("News/getList", TestServer.NEWS);
        open();
        TestServer.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
        SimpleDraweeView image = (SimpleDraweeView) row(0).findViewById(R.id.image_item);
        // The controller id identifies which image request the view currently holds.
        String shown = ((AbstractDraweeController) image.getController()).getId();

        // The list hands the first row's view to the second item, which has no small image (null).
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, row(0), list);
        assertEquals("第二条", ((TextView) row(0).findViewById(R.id.text_title)).getText().toString());
        // Binding an item without a small image must replace the controller; otherwise the
        // recycled view would keep row 0's picture.
        assertNotEquals(shown, ((AbstractDraweeController) image.getController()).getId());
    }

    @Test
    public void pullDownAsksAgain() throws Exception {
        server.answer("News/getList", TestServer.NEWS);
        open();
        StatePullToRefresh state = (StatePullToRefresh) page.findViewById(R.id.mStatePullToRefresh);
        // What the library calls when the list is pulled down and let go.
        state.onPullDownToRefresh((RefreshableView) page.findViewById(R.id.refreshable_view));
        // open() already counted one request, so the pull must bring the count to 2.
        TestServer.waitFor(() -> server.count("News/getList") == 2);
    }

    @Test
    public void failureShowsRetryWhoseButtonAsksAgain() throws Exception {
        // With code 400104 refused, the page must show R.id.btnRefresh and hide R.id.linear.
        server.refuse("News/getList", 400104);
        open();
        TestServer.waitFor(() -> shown(R.id.btnRefresh) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.linear));

        // The answer is switched to success before the retry, so the second request fills the
        // page: linear shows, btnRefresh hides and the count reaches 2.
        server.answer("News/getList", TestServer.NEWS);
        // The click goes to R.id.Refresh, while visibility is checked on R.id.btnRefresh.
        page.findViewById(R.id.Refresh).performClick();
        TestServer.waitFor(() -> shown(R.id.linear) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.btnRefresh));
        assertEquals(2, server.count("News/getList"));
    }
}

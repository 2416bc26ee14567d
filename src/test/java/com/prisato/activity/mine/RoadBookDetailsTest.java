/*
 * Robolectric tests follow a road book, another user's list of stops, from the circle tab or from
 * a shared link into the details screen. They also follow a route of the user's own from the
 * routes list. The details screen is checked for collecting and uncollecting, copying the book
 * into the user's routes, starting navigation once and refusing a second start, and the owner
 * deleting a route. setUp builds the data every test shares: a fixed current location, two places
 * by a second user, one book through both, and the location and storage permissions. The last test
 * makes the routes reload fail and checks the spinner and toast.
 */
package com.prisato.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.LaunchActivity;
import com.prisato.activity.home.MapViewNavActivity;
import com.prisato.base.MyApplication;
import com.prisato.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: view a road book or route: collect it, copy it to my routes, start it, delete my own. */
@RunWith(RobolectricTestRunner.class)
public class RoadBookDetailsTest {
    StubServer server;
    /**
     * Ids of the two places in stop order; the book and every route made by line() pass through
     * both.
     */
    String stopA;
    String stopB;
    /**
     * Id of the book created in setUp, owned by the second user.
     */
    String book;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // These are static fields, so they outlive a single activity; both are set to false before
        // each test.
        MainActivity.isAlive = false;
        MainActivity.isFloat = false;
        // A fixed location set on MyApplication before any screen opens, so the screens read the
        // same current position in every test.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        here.setAoiName("西湖");
        MyApplication.aMapLocation = here;
        String other = server.addUser("13800000002", "老王").get("id").getAsString();
        stopA = server.addPlace(other, "断桥", "4", 30.26, 120.15, 5).get("id").getAsString();
        stopB = server.addPlace(other, "楼外楼", "1", 30.25, 120.14, 4).get("id").getAsString();
        // media is itself a JSON string holding an empty array; addrIds lists the stops in order,
        // which makes stopB the end address.
        book = server.put("roadBook", server.json("{\"userId\":\"" + other + "\",\"name\":\"西湖环线\",\"priv\":\"0\",\"media\":\"[]\","
                + "\"distance\":3000,\"addrIds\":[\"" + stopA + "\",\"" + stopB + "\"],\"createAt\":\"2024-05-01 10:00:00\"}"), "id")
                .get("id").getAsString();
        // Granted up front, so the permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void collectCopyAndStartOthersRoadBookFromCircle() throws Exception {
        String me = TestServer.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab2).performClick();
        // Row 0 is the newest post, which is the book, since the book was created after both
        // places.
        Screens.shownList(main, R.id.rv_drive).getChildAt(0).findViewById(R.id.bt_details).performClick(); // newest post: the book
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RoteBookDetailsActivity.class.getName(), open.getComponent().getClassName());

        RoteBookDetailsActivity details = Robolectric.buildActivity(RoteBookDetailsActivity.class, open).setup().get();
        // Two stops come from addrIds, and the end address is the last one; for another user's
        // book the start button offers to copy it.
        assertEquals(2, details.adapter.getItemCount());
        assertEquals("楼外楼", details.tv_endAddress.getText().toString());
        assertEquals("复用到我的路线", details.tv_begin.getText().toString());

        // For a book the user does not own, this button collects: the favourite stores the book id
        // with type 1, and a second tap removes it again.
        details.img_delete.performClick(); // collect
        TestServer.idleUntil(details.img_delete::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        JsonObject favorite = server.all("favorite").get(0);
        assertEquals(book, favorite.get("contentId").getAsString());
        assertEquals(1, favorite.get("type").getAsInt());
        details.img_delete.performClick(); // and back
        TestServer.idleUntil(() -> !details.img_delete.isSelected());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.all("favorite").isEmpty());

        // Copying stores a route for the logged-in user with the same stops in the same order,
        // then relabels the button to start the route.
        details.tv_begin.performClick(); // copy to my routes
        TestServer.idleUntil(() -> "开始使用线路".contentEquals(details.tv_begin.getText()));
        assertEquals("已复用到我的线路规划", ShadowToast.getTextOfLatestToast());
        JsonObject line = server.all("line").get(0);
        assertEquals(me, line.get("userId").getAsString());
        assertEquals("[\"" + stopA + "\",\"" + stopB + "\"]", line.get("resourceIds").toString());
        // The copied route's media is a JSON string; wrapping it as {"m": ...} lets it parse as an
        // array, and its first url must point at a file on the server.
        String picture = server.json("{\"m\":" + line.get("media").getAsString() + "}").getAsJsonArray("m")
                .get(0).getAsJsonObject().get("url").getAsString();
        assertNotNull(server.file(URI.create(picture).getPath()));

        // A stored record is placed before starting; starting must clear it and pass both stops to
        // the navigation screen.
        SPUtils.saveStringSpValue(details, "NAV_AREA_RECORD_INFO", "{}");
        details.tv_begin.performClick(); // start the route
        Intent nav = shadowOf(details).getNextStartedActivity();
        assertEquals(MapViewNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) nav.getSerializableExtra("HOME_AREA_LISTS")).size());
        assertNull(SPUtils.getStringSpValue(details, "NAV_AREA_RECORD_INFO"));
        // Once the navigation screen is built, the next start is refused with a toast and starts
        // nothing.
        Robolectric.buildActivity(MapViewNavActivity.class, nav).setup();
        details.tv_begin.performClick(); // not twice at once
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("请先结束当前导航，再开始导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedRoadBookLinkCollectsTheBookItself() throws Exception {
        TestServer.login("13800000001");
        // A shared link naming the book; the launch screen passes it on to the main screen, which
        // then opens the details.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("prisato://open?type=roadbook&value=" + book));
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        // Advances the main looper 1.5 seconds so the launch screen's delayed step can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(splash::isFinishing);
        RoteBookDetailsActivity details = Robolectric.buildActivity(RoteBookDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, details.adapter.getItemCount());

        details.img_delete.performClick();
        TestServer.idleUntil(details.img_delete::isSelected);
        assertEquals(book, server.all("favorite").get(0).get("contentId").getAsString());
        // Collecting from the link stores the book id itself and creates no route.
        assertTrue(server.all("line").isEmpty()); // the book is collected as it is, not copied first
    }

    @Test
    public void ownerDeletesSavedRoute() throws Exception {
        String me = TestServer.login("13800000001");
        // A route of the user's own through both stops, opened from the routes list.
        String line = line(me);
        MyRoteLineActivity lines = Robolectric.buildActivity(MyRoteLineActivity.class).setup().get();
        Screens.shownList(lines, R.id.rv_roteLine).getChildAt(0).findViewById(R.id.bt_details).performClick();
        RoteBookDetailsActivity details = Robolectric.buildActivity(RoteBookDetailsActivity.class,
                shadowOf(lines).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> details.adapter.getItemCount() == 2);
        assertEquals(2, details.adapter.getItemCount());

        // For an owned route the same button deletes after a confirm dialog; the route record goes
        // and the places remain.
        details.img_delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.get("line", line));
        assertFalse(server.all("resource").isEmpty()); // the places stay
    }

    @Test
    public void failedReloadOfMyRoutesStopsTheSpinnerAndSaysWhy() throws Exception {
        String me = TestServer.login("13800000001");
        // Six routes, so the list has rows to scroll through.
        for (int i = 0; i < 6; i++) {
            line(me);
        }
        MyRoteLineActivity lines = Robolectric.buildActivity(MyRoteLineActivity.class).setup().get();
        RecyclerView list = Screens.shownList(lines, R.id.rv_roteLine);
        TestServer.fail("GET /v10/line");
        Screens.pullToRefresh(lines.srl_roteLine);
        // Scrolls one full list height while the refresh answer is pending; the spinner must still
        // stop and the failure toast appear.
        list.scrollBy(0, list.getHeight()); // before the answer
        TestServer.waitForServer();
        assertFalse(lines.srl_roteLine.isRefreshing());
        assertEquals(TestServer.FAILED, ShadowToast.getTextOfLatestToast());
    }

    /** A saved route of the user through both stops, as POST /v10/line stores it; its id. */
    private String line(String userId) {
        // Stored directly, keyed by id, with both stops in order; the generated id is read back
        // from the stored object.
        return server.put("line", server.json("{\"userId\":\"" + userId + "\",\"resourceIds\":[\"" + stopA + "\",\"" + stopB
                + "\"],\"distance\":1500,\"media\":\"[]\",\"createAt\":\"2024-05-01 10:00:00\"}"), "id").get("id").getAsString();
    }
}

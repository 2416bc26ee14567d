/*
 * Exercises navigating a saved route: starting it from the route list, recording photographed
 * points on the way, and turning them into a road book when the navigation ends.
 * MainActivity.isFloat is the shared running-navigation flag: it is true once MapViewNavActivity
 * is set up and false after it is destroyed, and the route list refuses to start while it is set.
 * Recorded points are kept in shared preferences under NAV_AREA_RECORD_INFO, which recorded()
 * reads back, while their photos go to the server's file store.
 */
package com.prisato.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.ChooseAddressForNavTestActivity;
import com.prisato.activity.mine.MyRoteLineActivity;
import com.prisato.activity.publishResource.PublishAreaActivity;
import com.prisato.activity.publishResource.PublishRoteBookActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.bean.NavAreaRecordInfo;
import com.prisato.utils.JsonParser;
import com.prisato.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: navigate a saved route and record points on the way. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // The flag is static, so a navigation left running by an earlier test would make beginUse
        // return null here.
        MainActivity.isFloat = false;
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        here.setAoiName("西湖");
        // Gives the app a fixed last location with an area name, as the location service would.
        MyApplication.aMapLocation = here;
        // Granting these up front lets the photo flow run with no permission prompt started first,
        // which getNextStartedActivity would otherwise return in place of the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps "开始使用" on the first saved route; returns the screen it starts, or null. */
    static Intent beginUse(MyRoteLineActivity lines) throws Exception {
        // ll_praise on a route row is its start-use button.
        Screens.shownList(lines, R.id.rv_roteLine).getChildAt(0).findViewById(R.id.ll_praise).performClick();
        // Returns null when the list refuses to start, for example while MainActivity.isFloat is
        // set.
        return shadowOf(lines).getNextStartedActivity();
    }

    /** Takes a photo during the navigation and keeps it as a point of the given type. */
    static void recordPoint(MapViewNavActivity nav, int type) throws Exception {
        nav.img_camera.performClick();
        // The photo-source dialog offers camera or album; the camera option is taken here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(nav).getNextStartedActivity();
        // An 8x8 bitmap under the data extra is the shape of a camera thumbnail result; after
        // receiving it the screen opens PublishAreaActivity to describe the point.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(nav).receiveResult(camera, Activity.RESULT_OK, photo);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(PublishAreaActivity.class.getName(), intent.getComponent().getClassName());

        PublishAreaActivity record = Robolectric.buildActivity(PublishAreaActivity.class, intent).setup().get();
        GridView types = record.findViewById(R.id.gv_resource);
        // The type grid fills asynchronously, so its three entries are awaited before one is
        // tapped.
        TestServer.idleUntil(() -> types.getAdapter().getCount() == 3);
        // Grid position decides the stored type and star position the score: type index 0 is saved
        // as type 1, index 2 as type 4, and star index 4 as score 5, as the second test asserts.
        types.performItemClick(null, type, type);
        ((GridView) record.findViewById(R.id.gv_star)).performItemClick(null, 4, 4);
        record.findViewById(R.id.tv_sure).performClick(); // no comment needed for a point on the way
        // Finishing is the sign that the record was saved.
        TestServer.idleUntil(record::isFinishing);
        assertEquals("已保存记录", ShadowToast.getTextOfLatestToast());
    }

    static List<HomeResourceInfo> recorded() {
        String json = SPUtils.getStringSpValue(RuntimeEnvironment.getApplication(), "NAV_AREA_RECORD_INFO");
        // A missing preference is parsed as an empty object so the parser never gets null.
        return JsonParser.fromJson(json == null ? "{}" : json, NavAreaRecordInfo.class).getHomeResourceInfos();
    }

    @Test
    public void onlyASearchResultTappedByTheUserIsNavigatedTo() throws Exception {
        ChooseAddressForNavTestActivity pick = Robolectric.buildActivity(ChooseAddressForNavTestActivity.class).setup().get();
        // Opening the chooser first asks for fine location; the started prompt is consumed on the
        // next line so the later null check sees only what the test triggers.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(pick).getNextStartedActivity(); // the permission prompt
        Screens.locateDevice(30.25, 120.15);
        ((EditText) pick.findViewById(R.id.et_address)).setText("公园");
        ListView places = pick.findViewById(R.id.lv_address);
        TestServer.idleUntil(() -> places.getAdapter().getCount() > 0);
        // With no row tapped, confirming is refused with a toast and starts nothing.
        pick.findViewById(R.id.tv_head_right).performClick(); // the first result is only highlighted
        assertEquals("还未选择位置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pick).getNextStartedActivity());

        // Tapping a result chooses it, and the navigation then receives a one-stop list.
        shadowOf(places).performItemClick(1);
        pick.findViewById(R.id.tv_head_right).performClick();
        Intent nav = shadowOf(pick).getNextStartedActivity();
        assertEquals(MapViewNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(1, ((List<?>) nav.getSerializableExtra("HOME_AREA_LISTS")).size());
    }

    @Test
    public void navigateSavedRouteRecordPointsThenPublishThemAsRoadBook() throws Exception {
        String me = TestServer.login("13800000001");
        String a = server.addPlace(me, "断桥", "4", 30.26, 120.15, 5).get("id").getAsString();
        String b = server.addPlace(me, "楼外楼", "1", 30.25, 120.14, 4).get("id").getAsString();
        // A saved line through both places, with an empty media list and a distance in metres.
        server.put("line", server.json("{\"userId\":\"" + me + "\",\"resourceIds\":[\"" + a + "\",\"" + b
                + "\"],\"distance\":1500,\"media\":\"[]\",\"createAt\":\"2024-05-01 10:00:00\"}"), "id");
        // A leftover record holding one empty point, which starting a new navigation must clear.
        SPUtils.saveStringSpValue(RuntimeEnvironment.getApplication(), "NAV_AREA_RECORD_INFO", "{\"homeResourceInfos\":[{}]}");

        MyRoteLineActivity lines = Robolectric.buildActivity(MyRoteLineActivity.class).setup().get();
        Intent start = beginUse(lines);
        assertEquals(MapViewNavActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(recorded().isEmpty()); // an old record is dropped

        ActivityController<MapViewNavActivity> controller = Robolectric.buildActivity(MapViewNavActivity.class, start).setup();
        MapViewNavActivity nav = controller.get();
        assertTrue(MainActivity.isFloat);
        // The title names the line's last stop, and the tip counts both stops.
        assertEquals("前往楼外楼", nav.tv_title.getText().toString());
        assertEquals("共2个地点，点击开始导航", nav.tv_tip.getText().toString());
        // isFloat is now true, so the list refuses a second start.
        assertNull(beginUse(lines)); // while it runs, a second navigation is refused
        assertEquals("请先结束当前导航，再开始导航", ShadowToast.getTextOfLatestToast());

        nav.img_start.performClick();
        // The start button hides once navigation is under way, and the tip switches to the
        // whole-route summary.
        TestServer.idleUntil(() -> nav.img_start.getVisibility() == View.GONE);
        assertTrue(nav.tv_tip.getText().toString().startsWith("全程"));

        recordPoint(nav, 0);
        recordPoint(nav, 2);
        // Two points in recording order: type index 0 gave type 1, index 2 type 4, and star index
        // 4 score 5.
        List<HomeResourceInfo> points = recorded();
        assertEquals(2, points.size());
        assertEquals("1", points.get(0).getType());
        assertEquals("4", points.get(1).getType());
        assertEquals(5, (int) points.get(1).getScore());
        for (HomeResourceInfo point : points) {
            // Each point's photo URL path must resolve in the server's file store, so the photos
            // are uploaded even though the points are not.
            assertNotNull(server.file(URI.create(point.getMediaList().get(0).getUrl()).getPath()));
        }
        assertEquals(2, server.all("resource").size()); // recorded points stay on the device

        nav.img_exit.performClick(); // the points become a road book
        assertEquals(PublishRoteBookActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nav.isFinishing());
        // The lifecycle is run through destroy before checking that the flag is cleared and a new
        // start is allowed.
        controller.pause().stop().destroy();
        assertFalse(MainActivity.isFloat);
        assertEquals(MapViewNavActivity.class.getName(), beginUse(lines).getComponent().getClassName());
    }
}

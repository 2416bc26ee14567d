/*
 * Covers route planning end to end: picking a destination from the home page, choosing among
 * recommended lines on RoteResultActivity, saving the chosen stops with RoteFinishActivity, adding
 * places picked on the map, and listing, opening and deleting saved lines. Every coordinate is an
 * offset from LAT and LON, so the distances shown can be checked by hand; 0.009 degrees of
 * latitude is about 1.0 km. setUp feeds the device location and openHome waits for the home page
 * to store it, while planTo sets the app location directly through locateApp. Each screen is
 * opened with the intent captured from the one before, and stops reads the HOME_AREA_LISTS passed
 * on when a plan is confirmed.
 */
package com.prisato.activity.home;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.activity.mine.MyRoteLineActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.EventBusBean.EB_ChooseAddressInfo;
import com.prisato.bean.HomeResourceInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.prisato.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * The origin of every test; places and destinations sit at small offsets from it.
     */
    static final double LAT = 30.2741;
    static final double LON = 120.1551;
    private StubServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // MainActivity's static flags outlive a test, so they are cleared to keep an earlier home
        // page or navigation from changing behaviour here.
        MainActivity.isAlive = false;
        MainActivity.isFloat = false;
        MyApplication.aMapLocation = null;
        // Feeds the device location that the home page reads; the app's copy is cleared first so
        // openHome can wait for it to be filled.
        Screens.locateDevice(LAT, LON);
        userId = TestServer.login("13800000021");
    }

    private MainActivity openHome() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // The home page is usable only once it has stored the app location.
        TestServer.idleUntil(() -> MyApplication.aMapLocation != null);
        return main;
    }

    /** The app's last known location, as the home page leaves it. */
    private static void locateApp() {
        // Fills the same static the home page fills, for screens opened without it.
        MyApplication.aMapLocation = new AMapLocation(LocationManager.GPS_PROVIDER);
        MyApplication.aMapLocation.setLatitude(LAT);
        MyApplication.aMapLocation.setLongitude(LON);
    }

    /** The route screen to the destination, opened as the home page opens it, once its lines are planned. */
    private static RoteResultActivity planTo(double lat, double lon) throws Exception {
        locateApp();
        // The destination goes in as a PoiItem under POI_INFO.
        PoiItem destination = new PoiItem("", new LatLonPoint(lat, lon), "目的地", "目的地");
        RoteResultActivity result = open(RoteResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoteResultActivity.class).putExtra("POI_INFO", destination));
        // tv_right becomes visible only once the lines are planned, so it serves as the ready
        // signal.
        TestServer.idleUntil(() -> result.tv_right.getVisibility() == View.VISIBLE);
        return result;
    }

    /** The stops handed to the finish screen. */
    private static List<String> stops(RoteResultActivity result) {
        // Confirming the plan starts the finish screen; the stops are read from that intent's
        // extra, in order.
        result.tv_right.performClick();
        return names((List<HomeResourceInfo>) shadowOf(result).getNextStartedActivity().getSerializableExtra("HOME_AREA_LISTS"));
    }

    private static List<String> names(List<HomeResourceInfo> places) {
        List<String> names = new ArrayList<>();
        for (HomeResourceInfo place : places) {
            names.add(place.getName());
        }
        return names;
    }

    @Test
    public void planRouteToADestinationWithRecommendedStopsAndSaveIt() throws Exception {
        server.addPlace(userId, "路边小馆", "1", LAT + 0.003, LON, 4);
        String inn = server.addPlace(userId, "江边民宿", "2", LAT + 0.006, LON + 0.001, 5).get("id").getAsString();
        MainActivity main = openHome();
        main.findViewById(R.id.rl_destination).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The home page opens the chooser with CHOOSE_ADDRESS_FROM set to 0, and the chosen place
        // comes back to the home page, which then starts the route screen.
        assertEquals(0, pick.getIntExtra("CHOOSE_ADDRESS_FROM", -1));

        ChooseAddressActivity choose = open(ChooseAddressActivity.class, pick);
        ((EditText) choose.findViewById(R.id.et_address)).setText("公园");
        ListView places = choose.findViewById(R.id.lv_address);
        // The search returns five results; the second is tapped, since confirming with only the
        // first highlighted is refused.
        TestServer.idleUntil(() -> places.getAdapter().getCount() == 5);
        shadowOf(places).performItemClick(1);
        // Idling the main looper runs the posted selection work before confirming, and again
        // before the home page's started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        choose.findViewById(R.id.tv_head_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RoteResultActivity result = open(RoteResultActivity.class, shadowOf(main).getNextStartedActivity());
        TestServer.idleUntil(() -> result.tv_right.getVisibility() == View.VISIBLE);
        // The second result's name; going by the stop checked below, it lies 0.009 degrees north.
        assertEquals("公园(北)", result.tv_destination.getText().toString());
        // Three recommended lines, with the first selected by default.
        assertEquals("3", result.tv_roteAccount.getText().toString());
        assertEquals(View.VISIBLE, result.rl_rote3.getVisibility());
        assertTrue(result.img_choose1.isSelected());

        result.rl_rote3.performClick();
        assertTrue(result.img_choose3.isSelected());
        result.tv_right.performClick();
        Intent finish = shadowOf(result).getNextStartedActivity();
        List<HomeResourceInfo> stops = (List<HomeResourceInfo>) finish.getSerializableExtra("HOME_AREA_LISTS");
        assertEquals("江边民宿", stops.get(0).getName());
        // The destination is passed as the last stop, with its own coordinates.
        assertEquals(LAT + 0.009, stops.get(1).getLatitude(), 0.0001);

        RoteFinishActivity save = open(RoteFinishActivity.class, finish);
        TestServer.idleUntil(() -> save.tv_distanceAccount.getText().length() > 0);
        // through 江边民宿 to the destination, in the list's order
        assertEquals("1.0公里", save.tv_distanceAccount.getText().toString());
        save.tv_right.performClick();
        // The save button hides once the line is stored.
        TestServer.idleUntil(() -> save.tv_right.getVisibility() == View.GONE);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> lines = server.all("line");
        assertEquals(1, lines.size());
        // Only the inn is stored as a resource id; the destination is not a saved place.
        assertEquals("[\"" + inn + "\"]", lines.get(0).get("resourceIds").toString());
        assertEquals(userId, lines.get(0).get("userId").getAsString());
        // The distance is stored in metres, about 1000 within 50.
        assertEquals(1.0, lines.get(0).get("distance").getAsInt() / 1000.0, 0.05);
        // media is a JSON string of objects with a url; the first url's path must exist in the
        // server's file store, so a picture is uploaded with the line.
        String url = server.gson.fromJson(lines.get(0).get("media").getAsString(), JsonArray.class)
                .get(0).getAsJsonObject().get("url").getAsString();
        assertNotNull(server.file(url.substring(server.url().length())));
    }

    @Test
    public void pointsPickedOnTheMapArePlannedThroughAndFinished() throws Exception {
        server.addPlace(userId, "西湖边小馆", "1", LAT + 0.05, LON, 4);
        server.addPlace(userId, "北山观景台", "4", LAT, LON + 0.05, 5);
        MainActivity main = openHome();
        TextView distance = main.findViewById(R.id.tv_distanceAccount);
        Screens.tapPlace(main.findViewById(R.id.mapView), "西湖边小馆");
        // Adding the selected place turns the button into the action that removes it again.
        main.findViewById(R.id.tv_addOrDeleteRote).performClick();
        assertEquals("已添加到线路规划，请继续点选添加", ShadowToast.getTextOfLatestToast());
        assertEquals("删除线路点", ((TextView) main.findViewById(R.id.tv_addOrDeleteRote)).getText().toString());

        Screens.tapPlace(main.findViewById(R.id.mapView), "北山观景台");
        // The first place is 0.05 degrees north, about 5.6 km, so the wait ends when tapping the
        // second place changes the total.
        TestServer.idleUntil(() -> !distance.getText().toString().equals("5.6公里"));
        assertEquals("添加到我的线路点", ((TextView) main.findViewById(R.id.tv_addOrDeleteRote)).getText().toString());
        // About 5.6 km to the first place plus about 7.3 km on to the second, which is 5.6 km
        // south and, at this latitude, 4.8 km east; the total already runs through the second
        // place although it is only tapped.
        assertEquals("12.9公里", distance.getText().toString());
        main.findViewById(R.id.tv_addOrDeleteRote).performClick();

        // Finishing hands the points to RoteFinishActivity and clears them from the home page, so
        // the details panel hides and a second finish is refused.
        main.findViewById(R.id.tv_finish).performClick();
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertEquals(RoteFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.ll_resourceDetails).getVisibility());
        main.findViewById(R.id.tv_finish).performClick();
        assertEquals("请先添加线路点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeAddedFromItsDetailsIsPlannedWhileAnotherIsSelected() throws Exception {
        server.addPlace(userId, "西湖边小馆", "1", LAT + 0.05, LON, 4);
        String far = server.addPlace(userId, "远方古镇", "4", LAT + 1, LON, 5).get("id").getAsString();
        MainActivity main = openHome();
        Screens.tapPlace(main.findViewById(R.id.mapView), "西湖边小馆");
        // The details screen is opened on top of a home page that is still running, so the
        // addition reaches it.
        AreaDetailsActivity details = open(AreaDetailsActivity.class, new Intent(main, AreaDetailsActivity.class).putExtra("AREA_ID", far));
        TestServer.idleUntil(() -> "远方古镇".equals(details.tv_areaName.getText().toString()));
        // Adding from the details screen makes the far place the one selected on the home page,
        // replacing the place tapped before.
        details.findViewById(R.id.tv_addToRote).performClick();
        assertEquals("远方古镇", ((TextView) main.findViewById(R.id.tv_shopName)).getText().toString());

        Screens.tapPlace(main.findViewById(R.id.mapView), "西湖边小馆"); // the place selected before stays off the route
        // The button offers to add again, so the earlier selection was not added along with the
        // far place.
        assertEquals("添加到我的线路点", ((TextView) main.findViewById(R.id.tv_addOrDeleteRote)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a map tall enough for its 150 px padding
    public void switchingLinesDrawsEachStopOnceAndANewDestinationChoosesItsFirstLine() throws Exception {
        server.addPlace(userId, "路边小馆", "1", LAT + 0.003, LON, 4);
        server.addPlace(userId, "汽修店", "3", LAT + 0.004, LON - 0.001, 4);
        server.addPlace(userId, "江边民宿", "2", LAT + 0.006, LON + 0.001, 5);
        // Destination 0.009 degrees north, with three places near the way.
        RoteResultActivity result = planTo(LAT + 0.009, LON);
        assertTrue(result.img_choose1.isSelected());
        // line 1 passes all three, line 2 路边小馆, line 3 汽修店 and 江边民宿: each place is on two lines
        for (int i = 0; i < 3; i++) {
            result.rl_rote2.performClick();
            result.rl_rote3.performClick();
        }
        result.rl_rote2.performClick();
        // Each of these places is on two lines and keeps exactly two markers after all the
        // switches.
        assertEquals(2, Screens.markers(result.aMap, "路边小馆").size());
        assertEquals(2, Screens.markers(result.aMap, "江边民宿").size());

        // two places off line 2, tapped one after the other: the first is drawn as before
        Screens.tapPlace(result.mapView, "江边民宿");
        // Tapping a second place off the line restores the first to its earlier marker, so its
        // count stays two, and the button offers to add the place tapped last.
        Screens.tapPlace(result.mapView, "汽修店");
        assertEquals("添加到线路点", result.tv_left.getText().toString());
        assertEquals(2, Screens.markers(result.aMap, "江边民宿").size());

        // the address chooser answers a new destination
        EventBus.getDefault().post(new EB_ChooseAddressInfo(new PoiItem("", new LatLonPoint(LAT + 0.012, LON), "新目的地", "新目的地"), 3));
        TestServer.idleUntil(() -> result.img_choose1.isSelected());
        assertTrue(result.img_choose1.isSelected());
        assertEquals(Arrays.asList("路边小馆", "汽修店", "江边民宿", "新目的地"), stops(result));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a map tall enough for its 150 px padding
    public void withoutRecommendedLinesAPointPickedOnTheMapStaysOnTheRoute() throws Exception {
        String farm = server.addPlace(userId, "山下农庄", "1", LAT + 0.005, LON + 0.001, 4).get("id").getAsString();
        // no line to recommend, only a place near the way
        server.route("GET /v10/resource/recommend", call -> server.json("{\"extra\":[{\"id\":\"" + farm
                + "\",\"name\":\"山下农庄\",\"type\":\"1\",\"latitude\":" + (LAT + 0.005) + ",\"longitude\":" + (LON + 0.001) + "}],\"recommend\":[]}"));
        // With one place in extra and no lines in recommend, only the direct line is counted.
        RoteResultActivity result = planTo(LAT + 0.009, LON);
        assertEquals("1", result.tv_roteAccount.getText().toString());
        // A place offered only in extra can still be tapped and added.
        Screens.tapPlace(result.mapView, "山下农庄");
        assertEquals("添加到线路点", result.tv_left.getText().toString());
        result.tv_left.performClick();
        // Idling lets the addition finish before the plan is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        // The added place comes before the destination.
        assertEquals(Arrays.asList("山下农庄", "目的地"), stops(result));

        // no recommendation at all: the direct route is planned all the same
        server.route("GET /v10/resource/recommend", call -> null);
        // A null answer leaves no recommendation; the line rows hide, yet the direct route still
        // reaches the finish screen with only the destination.
        RoteResultActivity direct = planTo(LAT + 0.009, LON);
        assertEquals(View.GONE, direct.rl_rote1.getVisibility());
        assertEquals(Arrays.asList("目的地"), stops(direct));
    }

    @Test
    public void routeWithoutPlacesIsNotSaved() throws Exception {
        locateApp();
        // A stop list holding only the destination and no saved place.
        HomeResourceInfo destination = new HomeResourceInfo();
        destination.setLatitude(LAT + 0.009);
        destination.setLongitude(LON);
        destination.setName("公园(北)");
        ArrayList<HomeResourceInfo> stops = new ArrayList<>();
        stops.add(destination);
        RoteFinishActivity save = open(RoteFinishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoteFinishActivity.class).putExtra("HOME_AREA_LISTS", stops));
        TestServer.idleUntil(() -> save.tv_distanceAccount.getText().length() > 0);
        save.tv_right.performClick();
        // Any toast ends the wait, since no other view change marks the refusal.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("抱歉，您的线路上没有打点数据，保存失败，请直接导航。", ShadowToast.getTextOfLatestToast());
        assertTrue(server.all("line").isEmpty());
    }

    @Test
    public void myRoutesAreListedOpenedAndDeleted() throws Exception {
        String lake = server.addPlace(userId, "西湖边小馆", "1", LAT + 0.05, LON, 4).get("id").getAsString();
        String hill = server.addPlace(userId, "北山观景台", "4", LAT, LON + 0.05, 5).get("id").getAsString();
        // a line saved without a picture
        String lineId = server.put("line", server.json("{\"userId\":\"" + userId + "\",\"resourceIds\":[\"" + lake + "\",\"" + hill
                + "\"],\"distance\":12200,\"createAt\":\"2024-05-01 10:00:00\"}"), "id").get("id").getAsString();
        // A line saved with no media is still listed.
        MyRoteLineActivity mine = open(MyRoteLineActivity.class, null);
        RecyclerView rows = mine.findViewById(R.id.rv_roteLine);
        TestServer.idleUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // The row name joins the stop names with a dash in resourceIds order, and 12200 metres
        // shows as 12.2 km.
        assertEquals("西湖边小馆-北山观景台", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12.2公里", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());

        row.findViewById(R.id.bt_details).performClick();
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(RoteBookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(lineId, details.getStringExtra("LINE_ID"));
        // The details screen gets the line id and is told the line belongs to the viewer.
        assertTrue(details.getBooleanExtra("IS_MINE", false));

        // While the flag is set, starting is refused with a toast and no screen.
        MainActivity.isFloat = true;
        row.findViewById(R.id.ll_praise).performClick();
        assertEquals("请先结束当前导航，再开始导航", ShadowToast.getTextOfLatestToast());
        MainActivity.isFloat = false;
        row.findViewById(R.id.ll_praise).performClick();
        Intent nav = shadowOf(mine).getNextStartedActivity();
        assertEquals(MapViewNavActivity.class.getName(), nav.getComponent().getClassName());
        // The stops reach navigation in resourceIds order.
        assertEquals("[西湖边小馆, 北山观景台]", names((List<HomeResourceInfo>) nav.getSerializableExtra("HOME_AREA_LISTS")).toString());

        row.findViewById(R.id.tv_delete).performClick();
        // Deletion asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> rows.getChildCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.all("line").isEmpty());
    }
}

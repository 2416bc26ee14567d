/*
 * Robolectric tests of the home map page and its image list mode, run against a StubServer that
 * setUp recreates for every test, together with a simulated device location. Each test seeds
 * places or users on that server and opens MainActivity, or the list screen reached from the home
 * page. It then polls with TestServer.idleUntil until the asynchronous loads land, and checks the
 * fragment's views, toasts and the intents it started. The static MainActivity.isAlive and
 * MyApplication.aMapLocation outlive a single test, so setUp clears them before placing the device
 * again.
 */
package com.prisato.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.home.HomeImageListActivity;
import com.prisato.base.MyApplication;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.bean.HomeResourceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Simulated device position every test starts from. Seeded places are offsets from it: 0.05
     * degrees of latitude is about 5.56 km, and 1 degree about 111 km.
     */
    static final double LAT = 30.2741;
    static final double LON = 120.1551;
    /**
     * Server returned by TestServer.fresh(); tests seed it and read stored records back from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // Static, so a value left by an earlier test would otherwise carry into this one.
        MainActivity.isAlive = false;
        // Cleared so that waits on it, as in openImageMode, only pass once this test's location
        // has arrived.
        MyApplication.aMapLocation = null;
        Screens.locateDevice(LAT, LON);
    }

    private HomeFragment openHome() {
        // A null intent opens MainActivity plainly; homeOf then picks the home page out of its
        // fragments.
        return homeOf(Screens.open(MainActivity.class, null));
    }

    /**
     * Returns the first HomeFragment the activity has added; a missing page fails the test with an
     * AssertionError instead of returning null.
     */
    private static HomeFragment homeOf(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home page");
    }

    private static List<String> placesOnMap(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (Marker marker : home.aMap.getMapScreenMarkers()) {
            // Only markers carrying a HomeResourceInfo count as places, so the device's own marker
            // and any other marker are left out.
            if (marker.getObject() instanceof HomeResourceInfo) {
                names.add(((HomeResourceInfo) marker.getObject()).getName());
            }
        }
        // Natural String order, so the result does not depend on the order markers were added; 北
        // sorts before 西 by code unit.
        names.sort(null);
        return names;
    }

    @Test
    public void nearbyPlacesShowAsMarkersAndOpenTheirDetails() throws Exception {
        String userId = TestServer.login("13800000011");
        // 0.05 degrees north is about 5.56 km, which the details panel later shows as 距离5.56km
        // and, at one decimal, as 5.6公里.
        String lake = server.addPlace(userId, "西湖边小馆", "1", LAT + 0.05, LON, 4).get("id").getAsString();
        server.addPlace(userId, "北山观景台", "4", LAT, LON + 0.05, 5);
        // One degree off on both axes, over 100 km away; the assertion below expects it to stay
        // off the map.
        server.addPlace(userId, "远方古镇", "4", LAT + 1, LON + 1, 5);
        HomeFragment home = openHome();
        // Loading is asynchronous, so poll until exactly the two nearby markers exist.
        TestServer.idleUntil(() -> placesOnMap(home).size() == 2);

        assertEquals(Arrays.asList("北山观景台", "西湖边小馆"), placesOnMap(home));
        // The city label shows whole degrees: 30.2741 and 120.1551 become 30 and 120.
        assertEquals("北纬30°东经120°", home.tv_city.getText().toString());
        assertEquals(LAT, MyApplication.aMapLocation.getLatitude(), 1e-9);

        Screens.tapPlace(home.mapView, "西湖边小馆");
        // The distance text is filled after the panel opens, so the test waits on it rather than
        // on visibility.
        TestServer.idleUntil(() -> home.tv_distanceAccount.getText().length() > 0);
        assertEquals(View.VISIBLE, home.ll_resourceDetails.getVisibility());
        assertEquals("西湖边小馆", home.tv_shopName.getText().toString());
        // The rating 4 passed to addPlace is rendered with one decimal.
        assertEquals("4.0分", home.tv_score.getText().toString());
        assertEquals("添加到我的线路点", home.tv_addOrDeleteRote.getText().toString());
        assertEquals("距离5.56km", home.tv_distance.getText().toString());
        assertEquals("5.6公里", home.tv_distanceAccount.getText().toString());

        home.tv_details.performClick();
        Intent details = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(AreaDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the tapped place's id under AREA_ID.
        assertEquals(lake, details.getStringExtra("AREA_ID"));
    }

    @Test
    public void loggedOutUserIsSentToLoginAndCannotPlan() throws Exception {
        // addUser only creates the shop owner and nobody logs in, so the app stays logged out.
        String owner = server.addUser("13800000012", "店主").get("id").getAsString();
        server.addPlace(owner, "西湖边小馆", "1", LAT + 0.05, LON, 4);
        HomeFragment home = openHome();
        TestServer.idleUntil(() -> placesOnMap(home).size() == 1);

        Screens.tapPlace(home.mapView, "西湖边小馆");
        // Tapping a place while logged out starts LoginActivity, yet the panel is still filled
        // with the place's name.
        Intent login = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("西湖边小馆", home.tv_shopName.getText().toString());

        home.tv_addOrDeleteRote.performClick();
        // Both planning actions answer with the same log-in toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        home.rl_destination.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The login intent was already taken above, so null here means neither click started a
        // screen.
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void emptyAreaShowsAHint() throws Exception {
        HomeFragment home = openHome();
        // With no places seeded, wait for the first toast rather than for markers.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("此范围内无导航点，请缩小或移动地图", ShadowToast.getTextOfLatestToast());
        assertTrue(placesOnMap(home).isEmpty());
    }

    @Test
    public void locatingAsksForTheFineLocationItChecks() {
        // Fine location is denied before the page opens, so the fragment has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeFragment home = openHome();
        assertTrue(Arrays.asList(shadowOf(home.getActivity()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void ownMarkerFollowsTheDeviceSouthAndLocatingEndsWithTheApp() throws Exception {
        // Built with a controller rather than Screens.open so the test can drive pause, stop and
        // destroy itself later.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = homeOf(app.get());
        // mineMarker, the device's own marker, appears once the first location arrives.
        TestServer.idleUntil(() -> home.mineMarker != null);
        // With an empty range field, the locate button refuses with a toast instead of searching.
        home.et_distance.setText("");
        home.iv_location.performClick();
        assertEquals("请输入搜索范围", ShadowToast.getTextOfLatestToast());

        Screens.locateDevice(LAT - 0.01, LON - 0.01);
        // Six seconds of main looper time let the moved location reach the page; the poll below
        // then waits for the marker to move south.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestServer.idleUntil(() -> home.mineMarker.getPosition().latitude < LAT);
        // Longitude moved as well, so the marker follows the whole new position.
        assertEquals(LON - 0.01, home.mineMarker.getPosition().longitude, 1e-9);

        // After teardown the device moves again, yet the shared static must keep LAT - 0.01
        // through twelve seconds of looper time.
        app.pause().stop().destroy();
        Screens.locateDevice(LAT - 0.02, LON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(LAT - 0.01, MyApplication.aMapLocation.getLatitude(), 1e-9);
    }

    /**
     * Waits until a location is stored before tapping the image mode button, then opens
     * HomeImageListActivity with the intent that tap started.
     */
    private HomeImageListActivity openImageMode() throws Exception {
        HomeFragment home = openHome();
        TestServer.idleUntil(() -> MyApplication.aMapLocation != null);
        home.rl_imgMode.performClick();
        return Screens.open(HomeImageListActivity.class, shadowOf(home.getActivity()).getNextStartedActivity());
    }

    /**
     * Every adapter item is cast to HomeResourceInfo, so an item of another type throws
     * ClassCastException.
     */
    private static List<String> names(BaseQuickAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object place : adapter.getData()) {
            names.add(((HomeResourceInfo) place).getName());
        }
        return names;
    }

    @Test
    public void imageModeListsNearbyPlacesNearestFirstThenBestRatedPageByPage() throws Exception {
        String owner = server.addUser("13800000013", "店主").get("id").getAsString();
        List<String> nearest = new ArrayList<>();
        // 地点i lies 0.01 × i degrees north and is inserted at the head, so nearest ends as 地点1 …
        // 地点12, nearest first. They are published from 地点12 down, and only 地点12 is rated 5, the
        // rest 3.
        for (int i = 12; i >= 1; i--) {
            server.addPlace(owner, "地点" + i, "1", LAT + 0.01 * i, LON, i == 12 ? 5 : 3);
            nearest.add(0, "地点" + i);
        }
        HomeImageListActivity list = openImageMode();
        RecyclerView rows = list.findViewById(R.id.rv_goods);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page holds ten of the twelve places.
        TestServer.idleUntil(() -> adapter.getData().size() == 10);
        TestServer.waitForServer();
        // Unlike the home page label, this one keeps four decimals of the location.
        assertEquals("北纬30.2741°东经120.1551°", ((TextView) list.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(nearest.subList(0, 10), names(adapter));
        assertEquals("地点1", ((TextView) Screens.row(rows, 0, R.id.tv_shopName)).getText().toString());

        // best rated first (地点12), the equally rated in the order they were published: a new list from its first page
        list.findViewById(R.id.tv_sort).performClick();
        TextView byScore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_sort_2);
        assertEquals("评分最高", byScore.getText().toString());
        byScore.performClick();
        // Reversing nearest gives 地点12, 地点11 … 地点1, which is both the rating order and, for the
        // tied 3s, the publish order.
        List<String> bestRated = new ArrayList<>(nearest);
        Collections.reverse(bestRated);
        // The list starts with 地点1, so this waits until the sorted reload has replaced it.
        TestServer.idleUntil(() -> names(adapter).get(0).equals("地点12"));
        assertEquals(bestRated.subList(0, 10), names(adapter));

        // Scrolling to the last row asks for the next page, which brings the remaining two.
        rows.scrollToPosition(adapter.getItemCount() - 1);
        TestServer.idleUntil(() -> adapter.getData().size() == 12);
        assertEquals(bestRated, names(adapter));

        rows.scrollToPosition(0);
        // Idle at the top so row 0 is laid out; findViewHolderForAdapterPosition returns null for
        // a position with no bound view.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(AreaDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The started screen's AREA_ID is looked up on the server to confirm it belongs to 地点12.
        assertEquals("地点12", server.get("resource", details.getStringExtra("AREA_ID")).get("name").getAsString());
    }

    @Test
    public void imageModeShowsAFailedPageAndAsksForItAgain() throws Exception {
        String owner = server.addUser("13800000015", "店主").get("id").getAsString();
        for (int i = 1; i <= 12; i++) {
            // All twelve are rated 3 and lie 0.01 degrees apart, so the first page is ten rows and
            // a second page is still due.
            server.addPlace(owner, "地点" + i, "1", LAT + 0.01 * i, LON, 3);
        }
        HomeImageListActivity list = openImageMode();
        RecyclerView rows = list.findViewById(R.id.rv_goods);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        TestServer.idleUntil(() -> adapter.getData().size() == 10);
        TestServer.waitForServer();
        // The failing route goes in only after the first page has arrived, so asked counts only
        // later page requests.
        AtomicInteger asked = new AtomicInteger();
        server.route("GET /v10/resource/filter", call -> {
            asked.incrementAndGet();
            throw new StubServer.ApiError(1, "服务器繁忙");
        });

        // Reaching the end asks once, making asked 1, and the server's error message becomes the
        // toast.
        rows.scrollToPosition(adapter.getItemCount() - 1);
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        // scrolling up and back down to the end asks for the page again
        for (int position : new int[]{0, 5, adapter.getItemCount() - 1}) {
            // The looper is idled after each move; the test expects exactly one more request from
            // the return to the last row, bringing asked to 2.
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestServer.idleUntil(() -> asked.get() == 2);
        assertEquals(2, asked.get());
    }

    @Test
    public void imageModeListsPlacesAroundAnotherChosenLocation() throws Exception {
        String owner = server.addUser("13800000014", "店主").get("id").getAsString();
        // 近处小馆 is about 0.11 km and 公园茶室 about 1.06 km north of the device; the ten 远处 places are
        // over 110 km away and only fill the rest of the first page.
        server.addPlace(owner, "近处小馆", "1", LAT + 0.001, LON, 3);
        server.addPlace(owner, "公园茶室", "1", LAT + 0.0095, LON, 3);
        for (int i = 1; i <= 10; i++) {
            server.addPlace(owner, "远处" + i, "1", LAT + 1 + 0.01 * i, LON, 3);
        }
        HomeImageListActivity list = openImageMode();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rv_goods)).getAdapter();
        TestServer.idleUntil(() -> adapter.getData().size() == 10);
        assertEquals(Arrays.asList("近处小馆", "公园茶室"), names(adapter).subList(0, 2));

        list.findViewById(R.id.tv_location).performClick();
        // The location label starts ChooseAddressActivity for a result; the test opens that
        // activity itself from the recorded intent.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(31, pick.getIntExtra("CHOOSE_ADDRESS_FROM", 0));
        ChooseAddressActivity choose = Screens.open(ChooseAddressActivity.class, pick);
        ((EditText) choose.findViewById(R.id.et_address)).setText("公园");
        ListView places = choose.findViewById(R.id.lv_address);
        // Typing the query loads suggestions asynchronously; once five are listed, the second one
        // is picked.
        TestServer.idleUntil(() -> places.getAdapter().getCount() == 5);
        shadowOf(places).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The header's right button finishes the chooser, and its result intent is handed back to
        // the list by hand with receiveResult.
        choose.findViewById(R.id.tv_head_right).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // Wait until the reload around the chosen spot puts 公园茶室 first.
        TestServer.idleUntil(() -> names(adapter).get(0).equals("公园茶室"));

        // a new list from the first page around the chosen place
        assertEquals("公园(北)", ((TextView) list.findViewById(R.id.tv_location)).getText().toString());
        // Still ten rows: the reload replaces the list instead of appending to it.
        assertEquals(10, adapter.getData().size());
        assertEquals(Arrays.asList("公园茶室", "近处小馆"), names(adapter).subList(0, 2));
    }
}

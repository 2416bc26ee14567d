/*
 * Robolectric tests for publishing a place from the main screen's publish menu. setUp gives a
 * fresh server, a logged-out user, a current AMap location with an area name, and the camera,
 * storage and fine-location permissions. The first test logs in, writes two photos and sets a GPS
 * fix, then publishes from menu item 0. It checks the stored record and its uploaded media, and
 * waits until the home map shows a marker with the place's name. The second test shows the menu
 * sending a logged-out user to login, then the toast for each missing field in order: type,
 * comment, photos, stars. It also shows that a failed post closes the progress dialog and stores
 * nothing.
 */
package com.prisato.activity.publishResource;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.GridView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.activity.LoginActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: publish a place ("打点") from the publish menu. */
@RunWith(RobolectricTestRunner.class)
public class PublishAreaTest {
    /**
     * Every written photo holds exactly these bytes, so each upload can be compared byte for byte
     * with this array.
     */
    static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // MainActivity.isAlive is static, so it is reset before each test builds its own main
        // screen.
        MainActivity.isAlive = false;
        // Starting logged out lets the second test see the login redirect; the other test logs in
        // first.
        MyApplication.setUserInfo(null);
        AMapLocation here = new AMapLocation("gps");
        here.setAoiName("西湖");
        // The publish test reads the place name from the screen rather than from this area name,
        // so the assertion does not depend on how the name is derived.
        MyApplication.aMapLocation = here;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Puts photos into the device's Pictures folder, where the gallery picks them from. */
    static void photos(String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is needed because the Pictures folder may not exist yet in Robolectric's file
        // system.
        dir.mkdirs();
        for (String name : names) {
            // try-with-resources closes each file even if a write fails.
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(PHOTO);
            }
        }
    }

    /** Opens the publish menu on the main screen and taps an item; returns the screen it starts. */
    static Intent menuItem(MainActivity main, int item) {
        main.findViewById(R.id.img_tab).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu)).performItemClick(null, item, item);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns true only if a marker on screen carries a HomeResourceInfo with exactly this name;
     * markers holding other objects are skipped.
     */
    static boolean onMap(MapView map, String name) {
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            Object place = marker.getObject();
            if (place instanceof HomeResourceInfo && name.equals(((HomeResourceInfo) place).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publishPlaceUploadsPhotosPostsItAndShowsItOnTheHomeMap() throws Exception {
        String me = TestServer.login("13800000001");
        photos("a.jpg", "b.jpg");
        // A recent last-known GPS fix gives the screens a device location to use.
        Location fix = new Location(LocationManager.GPS_PROVIDER); // the device is at the lake
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The main screen is kept alive through the whole test so that its map can be checked
        // after publishing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = menuItem(main, 0);
        assertEquals(PublishAreaActivity.class.getName(), intent.getComponent().getClassName());

        PublishAreaActivity publish = Robolectric.buildActivity(PublishAreaActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> publish.gv_resource.getAdapter().getCount() == 3); // 餐饮/住宿/景区 only
        // The name shown on the screen is the one the stored record and the map marker must carry.
        String name = publish.tv_address.getText().toString();
        publish.img_add.performClick();
        // img_add picks up both photos in the Pictures folder, so two thumbnails appear.
        TestServer.idleUntil(() -> publish.ll_imgs.getChildCount() == 2);
        // Position 2 in the type grid is stored as type "4".
        publish.gv_resource.performItemClick(null, 2, 2);
        // Star position 3 is stored as star 4, one more than the position.
        publish.gv_star.performItemClick(null, 3, 3);
        publish.et_description.setText("湖边好去处");
        publish.tv_sure.performClick();
        // The screen finishes only after the uploads and the post have succeeded.
        TestServer.idleUntil(publish::isFinishing);
        assertEquals("发布打点成功", ShadowToast.getTextOfLatestToast());

        JsonObject place = server.all("resource").get(0);
        assertEquals(name, place.get("name").getAsString());
        assertEquals("4", place.get("type").getAsString()); // 景区
        assertEquals(4, place.get("star").getAsInt());
        assertEquals("0", place.get("priv").getAsString()); // shown in the circle
        assertEquals(me, place.get("userId").getAsString());
        // media is stored as a JSON array inside a string, so it is wrapped in an object to be
        // parsed and read back as an array.
        JsonArray media = server.json("{\"m\":" + place.get("media").getAsString() + "}").getAsJsonArray("m");
        assertEquals(2, media.size());
        for (int i = 0; i < 2; i++) {
            String url = media.get(i).getAsJsonObject().get("url").getAsString();
            // Each media URL's path must map to server bytes equal to PHOTO.
            assertArrayEquals(PHOTO, server.file(URI.create(url).getPath()));
        }
        // the home map searches again and shows the new place
        MapView map = main.findViewById(R.id.mapView);
        TestServer.idleUntil(() -> onMap(map, name));
        assertTrue(onMap(map, name));
    }

    @Test
    public void placeNeedsLoginTypeCommentPhotosAndStars() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user set, menu item 0 leads to the login screen instead of the publish screen.
        assertEquals(LoginActivity.class.getName(), menuItem(main, 0).getComponent().getClassName());

        // After logging in, the same menu item opens the publish screen.
        TestServer.login("13800000001");
        PublishAreaActivity publish = Robolectric.buildActivity(PublishAreaActivity.class, menuItem(main, 0)).setup().get();
        TestServer.idleUntil(() -> publish.gv_resource.getAdapter().getCount() == 3);
        publish.tv_sure.performClick();
        assertEquals("请选择资源类型", ShadowToast.getTextOfLatestToast());
        publish.gv_resource.performItemClick(null, 0, 0);
        publish.tv_sure.performClick();
        assertEquals("请填写打点评论", ShadowToast.getTextOfLatestToast());
        publish.et_description.setText("好吃");
        publish.tv_sure.performClick();
        assertEquals("请添加资源图片", ShadowToast.getTextOfLatestToast());
        // The photo is written only now, so the photo check above saw an empty gallery.
        photos("c.jpg");
        publish.img_add.performClick();
        TestServer.idleUntil(() -> publish.ll_imgs.getChildCount() == 1);
        publish.tv_sure.performClick();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        // a failed post closes the progress dialog and says why
        publish.gv_star.performItemClick(null, 3, 3);
        // TestServer.fail makes this request fail, and the screen then shows TestServer.FAILED as
        // a toast.
        TestServer.fail("POST /v10/tourRecord");
        publish.tv_sure.performClick();
        TestServer.idleUntil(() -> TestServer.FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the progress dialog shown during publishing; it must be closed
        // after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.all("resource").isEmpty());
    }
}

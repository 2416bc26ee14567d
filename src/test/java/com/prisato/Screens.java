package com.prisato;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.prisato.bean.HomeResourceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens, picks photos and finds list rows as a user reaches them.
 */
public final class Screens {
    /** A 1x1 PNG, the photo the album and gallery hand over. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Opens the screen with the intent its caller started (checked to name it), or a plain one when null. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent != null) {
            // The intent must name the requested class, which catches a caller opening a different
            // screen than was started.
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the trigger, chooses the album in the photo dialog and hands back a picture as the album app does. */
    public static void pickPhoto(Activity activity, View trigger) {
        trigger.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // nanoTime keeps each picked photo's uri unique, so a second pick never reuses an earlier
        // registration.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PNG));
        // The album must be started for a result; receiveResult answers exactly that request with
        // the uri.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The view with the id in the list's row, laying the list out as the next frame would until the row is there. */
    public static View row(RecyclerView list, int position, int id) throws Exception {
        TestServer.idleUntil(() -> {
            // Layout is forced only while the row is missing and the list already has a width. A
            // width of 0 means the list was never laid out, and measuring it would give nothing.
            if (list.findViewHolderForAdapterPosition(position) == null && list.getWidth() > 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The screen's list with the id, once it shows rows. */
    public static RecyclerView shownList(Activity screen, int id) throws Exception {
        RecyclerView list = screen.findViewById(id);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The list's row, with every row laid out on a phone-wide list as tall as its rows. */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // An unspecified height lets the list grow to hold every row, so each position gets a view
        // holder. The list is 1080 px wide, a phone's width.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down as a finger does: the spinner shows and the layout's refresh listener runs. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) only shows the spinner and never calls the listener. The private
        // listener field is therefore read and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The text of the text view with the id in the parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The device allows location and was last seen at (lat, lon). */
    public static void locateDevice(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Taps the middle of the place's marker on the map view as a finger would, once the marker is there. */
    public static void tapPlace(MapView mapView, String name) throws Exception {
        AMap map = mapView.getMap();
        Marker marker = null;
        // a camera move may clear and redraw the markers while the looper idles, so look again until it stays
        for (int i = 0; i < 5 && marker == null; i++) {
            TestServer.idleUntil(() -> !markers(map, name).isEmpty());
            List<Marker> found = markers(map, name);
            marker = found.isEmpty() ? null : found.get(0);
        }
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        // The tap lands half the icon's height above the marker's position, the icon's middle if
        // the icon hangs above its anchor: a 40 px icon is tapped 20 px up.
        int y = p.y - marker.getIcon().getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a short tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, y, 0));
    }

    /** The place's markers shown on the map. */
    public static List<Marker> markers(AMap map, String name) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Names must match exactly. Markers whose object is not a HomeResourceInfo are
            // skipped.
            if (marker.getObject() instanceof HomeResourceInfo && name.equals(((HomeResourceInfo) marker.getObject()).getName())) {
                found.add(marker);
            }
        }
        return found;
    }
}

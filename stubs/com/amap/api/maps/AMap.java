// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): one per MapView, it keeps the camera,
// markers, lines and listeners, draws them flat on the view and calls the listeners back on the main looper.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;
    /** The view size assumed while the map view has not been laid out. */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;
    /** The SDK shows this camera until something moves it. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    /** Size in pixels of a marker without an image, for drawing and tapping. */
    private static final int PLAIN_MARKER = 32;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private boolean located;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapTouchListener onMapTouchListener;

    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
            // As in the SDK, the locating types centre the map on the position (type 1 on the first one only).
            int type = myLocationStyle.getMyLocationType();
            boolean centre = type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE
                    && !(type == MyLocationStyle.LOCATION_TYPE_LOCATE && located);
            located = true;
            if (centre)
                moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null)
            locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null)
            source.activate(myLocationListener);
    }

    /**
     * Enabling activates the location source at once, so it can hand over positions from then on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled)
            return;
        myLocationEnabled = enabled;
        if (locationSource == null)
            return;
        if (enabled)
            locationSource.activate(myLocationListener);
        else
            locationSource.deactivate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    /**
     * Moves at once; the camera listener hears onCameraChange and then onCameraChangeFinish once each, posted.
     */
    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.apply(camera, viewWidth(), viewHeight());
        if (moved == null)
            return;
        camera = moved;
        view.invalidate();
        postCameraChange(moved, true, true);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Metres per pixel at the camera target.
     */
    public float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, changed);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, changed);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /**
     * The markers whose position lies inside the view.
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            if (point.x >= 0 && point.x <= viewWidth() && point.y >= 0 && point.y <= viewHeight())
                onScreen.add(marker);
        }
        return onScreen;
    }

    /**
     * Removes every marker and line; the own position stays.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void reloadMap() {
        view.invalidate();
    }

    /**
     * Heard once, when the map has loaded after MapView.onCreate; a listener set later is not called.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    /**
     * Posts an image of the map at the view's size.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(viewWidth(), viewHeight(), Bitmap.Config.ARGB_8888);
                draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    // ---- used by MapView, Projection and CameraUpdate ----

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
    }

    int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
    }

    void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedListener != null)
                    onMapLoadedListener.onMapLoaded();
            }
        });
    }

    /**
     * Drops the callbacks that have not been delivered yet.
     */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    void touched(MotionEvent event) {
        if (onMapTouchListener != null)
            onMapTouchListener.onTouch(event);
    }

    /**
     * Drags the map by the given pixels: the point that far from the centre becomes the centre.
     */
    void pan(float dx, float dy) {
        camera = new CameraPosition(getProjection().fromScreen(viewWidth() / 2d + dx, viewHeight() / 2d + dy),
                camera.zoom, camera.tilt, camera.bearing);
        view.invalidate();
        postCameraChange(camera, true, false);
    }

    void panFinished() {
        postCameraChange(camera, false, true);
    }

    /**
     * A tap on a marker's image (anchored at its bottom centre) clicks the topmost such marker.
     */
    void tap(float x, float y) {
        if (onMarkerClickListener == null)
            return;
        Projection projection = getProjection();
        List<Marker> stack = byZIndex();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Marker marker = stack.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            int width = icon != null ? icon.getWidth() : PLAIN_MARKER;
            int height = icon != null ? icon.getHeight() : PLAIN_MARKER;
            if (x >= point.x - width / 2f && x <= point.x + width / 2f && y >= point.y - height && y <= point.y) {
                // The return value is ignored, so a false answer brings none of the SDK's own
                // click handling.
                onMarkerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    /**
     * Lines, then the own position, then the markers by z-index, on a plain ground.
     */
    void draw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : polylines) {
            Path path = new Path();
            for (LatLng latLng : line.getPoints()) {
                Point point = projection.toScreenLocation(latLng);
                if (path.isEmpty())
                    path.moveTo(point.x, point.y);
                else
                    path.lineTo(point.x, point.y);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (myLocationEnabled && myLocation != null && myLocationStyle.isMyLocationShowing()) {
            Point point = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(point.x, point.y, 12, paint);
        }
        paint.setColor(0xFFE53935);
        for (Marker marker : byZIndex()) {
            Point point = projection.toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null)
                canvas.drawBitmap(icon.getBitmap(), null, new Rect(point.x - icon.getWidth() / 2, point.y - icon.getHeight(),
                        point.x - icon.getWidth() / 2 + icon.getWidth(), point.y), null);
            else
                canvas.drawCircle(point.x, point.y - PLAIN_MARKER / 2f, PLAIN_MARKER / 2f, paint);
        }
    }

    private List<Marker> byZIndex() {
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return sorted;
    }

    private void postCameraChange(final CameraPosition position, final boolean change, final boolean finish) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener == null)
                    return;
                if (change)
                    onCameraChangeListener.onCameraChange(position);
                if (finish)
                    onCameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }
}

// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): converts between positions and view
// pixels with a Web-Mercator projection (256 px world at zoom 0), the camera target at the view centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double x = worldX(latLng.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom) + map.viewWidth() / 2d;
        double y = worldY(latLng.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom) + map.viewHeight() / 2d;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    /**
     * farLeft and farRight are the top-left and top-right corners of the view.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreen(0, 0), fromScreen(map.viewWidth(), 0));
    }

    LatLng fromScreen(double x, double y) {
        CameraPosition camera = map.getCameraPosition();
        double worldX = worldX(camera.target.longitude, camera.zoom) + x - map.viewWidth() / 2d;
        double worldY = worldY(camera.target.latitude, camera.zoom) + y - map.viewHeight() / 2d;
        return new LatLng(latitudeAt(worldY, camera.zoom), longitudeAt(worldX, camera.zoom));
    }

    static double worldSize(float zoom) {
        return 256d * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180d) / 360d * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitudeAt(double worldX, float zoom) {
        return worldX / worldSize(zoom) * 360d - 180d;
    }

    static double latitudeAt(double worldY, float zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * worldY / worldSize(zoom))));
    }
}

// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): a camera move made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final boolean fit;
    private final LatLngBounds bounds;
    private final int padding;

    /**
     * @param target null keeps the target, {@code zoom} NaN keeps the zoom; with {@code fit} the camera is
     *               fitted to {@code bounds} instead
     */
    CameraUpdate(LatLng target, float zoom, boolean fit, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.fit = fit;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after the move on a view of the given size, or null if the move changes nothing (bounds
     * that include no position).
     */
    CameraPosition apply(CameraPosition from, int width, int height) {
        if (!fit)
            return new CameraPosition(target != null ? target : from.target,
                    Float.isNaN(zoom) ? from.zoom : AMap.clampZoom(zoom), from.tilt, from.bearing);
        if (bounds == null || bounds.southwest == null)
            return null;
        // Measured at zoom 0, where the world is 256 px wide; each zoom level doubles it.
        double left = Projection.worldX(bounds.southwest.longitude, 0);
        double right = Projection.worldX(bounds.northeast.longitude, 0);
        double top = Projection.worldY(bounds.northeast.latitude, 0);
        double bottom = Projection.worldY(bounds.southwest.latitude, 0);
        double roomX = Math.max(1, width - 2 * padding);
        double roomY = Math.max(1, height - 2 * padding);
        double fitZoom = AMap.MAX_ZOOM;
        if (right > left)
            fitZoom = Math.min(fitZoom, Math.log(roomX / (right - left)) / Math.log(2));
        if (bottom > top)
            fitZoom = Math.min(fitZoom, Math.log(roomY / (bottom - top)) / Math.log(2));
        LatLng centre = new LatLng(Projection.latitudeAt((top + bottom) / 2, 0), Projection.longitudeAt((left + right) / 2, 0));
        return new CameraPosition(centre, AMap.clampZoom((float) fitZoom), from.tilt, from.bearing);
    }
}

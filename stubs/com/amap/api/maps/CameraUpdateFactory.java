// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres the map on the position and keeps the zoom.
     */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, false, null, 0);
    }

    /**
     * Keeps the centre.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, false, null, 0);
    }

    /**
     * Centres the map on the bounds at the largest zoom at which they fit in the view less the padding on
     * each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, true, bounds, padding);
    }
}

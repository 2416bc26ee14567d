// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): where the camera looks.
package com.amap.api.maps.model;

public final class CameraPosition {

    /** The position at the centre of the map view. */
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}

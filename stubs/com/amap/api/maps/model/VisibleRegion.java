// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): the corners of the visible map.
package com.amap.api.maps.model;

public final class VisibleRegion {

    /** The top-left and top-right corners of the map view. */
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng farLeft, LatLng farRight) {
        this.farLeft = farLeft;
        this.farRight = farRight;
    }
}

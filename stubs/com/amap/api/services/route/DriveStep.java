// Stand-in for the Amap search SDK (a map server that cannot be reached here): one leg of a driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /**
     * The points of the leg; with no road data they are its two ends.
     */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}

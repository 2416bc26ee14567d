// Stand-in for the Amap search SDK (a map server that cannot be reached here): a reverse-geocode request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;

    /**
     * @param radius metres around the point in which places are looked for
     * @param latLonType the coordinate system; the stand-in has only Amap's
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}

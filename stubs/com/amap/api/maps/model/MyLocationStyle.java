// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): how the map shows the own position.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Centre the map on the first position only. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Centre the map on every position (the SDK's default); types 2 and 3 do the same on a map that never turns. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    /**
     * The position comes from the map's LocationSource at the source's own pace.
     */
    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean showMyLocation) {
        this.showMyLocation = showMyLocation;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}

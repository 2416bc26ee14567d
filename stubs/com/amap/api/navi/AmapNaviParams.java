// Stand-in for the Amap navigation SDK (a navigation device that cannot run here): where a navigation goes.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    final Poi start;
    final List<Poi> wayPoints;
    final Poi end;

    /**
     * @param wayPoints may be null: no waypoints
     * @param type      the way of travelling; the stand-in only drives
     */
    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType type) {
        this.start = start;
        this.wayPoints = wayPoints;
        this.end = end;
    }

    /**
     * The stand-in keeps no drive manager between navigations, so there is nothing to destroy.
     */
    public void setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean destroy) {
    }
}

// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): a marker animation that scales it.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {

    /**
     * The scales from and to on each axis shape frames only, and none are drawn here.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}

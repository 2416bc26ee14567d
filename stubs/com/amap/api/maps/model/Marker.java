// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): a marker on the map. Markers are equal
// only to themselves.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public class Marker {

    private final List<Marker> markers;
    private final Runnable changed;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Object object;
    private float zIndex;
    private Animation animation;

    /**
     * Made by AMap.addMarker: {@code markers} is the map's marker list, {@code changed} redraws the map.
     */
    public Marker(MarkerOptions options, List<Marker> markers, Runnable changed) {
        this.markers = markers;
        this.changed = changed;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        if (markers.remove(this))
            changed.run();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed.run();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Runs the animation set last; false when there is none.
     */
    public boolean startAnimation() {
        if (animation == null)
            return false;
        animation.start();
        return true;
    }
}

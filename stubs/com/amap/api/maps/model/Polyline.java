// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): a line on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<Polyline> lines;
    private final Runnable changed;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /**
     * Made by AMap.addPolyline: {@code lines} is the map's line list, {@code changed} redraws the map.
     */
    public Polyline(PolylineOptions options, List<Polyline> lines, Runnable changed) {
        this.lines = lines;
        this.changed = changed;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        if (lines.remove(this))
            changed.run();
    }
}

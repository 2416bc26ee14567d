// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): the map's controls and gestures. The
// stand-in map shows no controls and knows no gestures but pan and tap, so these settings change nothing.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}

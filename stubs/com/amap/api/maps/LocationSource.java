// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): what feeds the map the own position.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    /**
     * Called when the map's own-position layer is enabled, before the source hands over any position.
     */
    void activate(OnLocationChangedListener listener);

    void deactivate();
}

// Stand-in for the Amap 3D map SDK (a map renderer that cannot run here): the smallest box around some positions.
package com.amap.api.maps.model;

public final class LatLngBounds {

    /** Both null while the bounds include nothing (a builder that was given no position). */
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * New bounds that also include the point; these stay as they are.
     */
    public LatLngBounds including(LatLng point) {
        if (southwest == null)
            return new LatLngBounds(point, point);
        return new LatLngBounds(
                new LatLng(Math.min(southwest.latitude, point.latitude), Math.min(southwest.longitude, point.longitude)),
                new LatLng(Math.max(northeast.latitude, point.latitude), Math.max(northeast.longitude, point.longitude)));
    }

    public static final class Builder {

        private LatLngBounds bounds = new LatLngBounds(null, null);

        public Builder include(LatLng point) {
            bounds = bounds.including(point);
            return this;
        }

        /**
         * Empty bounds when nothing was included; moving the camera to them does nothing.
         */
        public LatLngBounds build() {
            return bounds;
        }
    }
}

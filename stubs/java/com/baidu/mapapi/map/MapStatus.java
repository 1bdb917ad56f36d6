/*
 * Replacement for the Baidu map SDK's MapStatus (real work): where the map looks (target), how
 * close (zoom, 3 to 21) and, for a status read from the map, the area it shows (bound).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * The SDK's MapStatus also carries rotate and overlook, which this one lacks.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    /** The visible area; null for a status built by the app rather than read from the map. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN; // NaN: keep the map's zoom

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, null);
        }
    }
}

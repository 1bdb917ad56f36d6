/*
 * Replacement for the Baidu map SDK's MapStatusUpdate (real work): a change to the map status, a new
 * target and/or zoom; what it leaves unset keeps the map's current value.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng mTarget; // null: keep
    private final float mZoom; // NaN: keep

    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    LatLng target(LatLng current) {
        return mTarget != null ? mTarget : current;
    }

    float zoom(float current) {
        return Float.isNaN(mZoom) ? current : mZoom;
    }
}

/*
 * Replacement for the Baidu map SDK's MyLocationConfiguration (real work): how the my-location layer
 * is drawn: mode NORMAL (the map does not follow the point), whether the direction is shown, and an
 * optional custom icon (null: a blue dot).
 */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    final LocationMode mMode;
    final boolean mEnableDirection;
    final BitmapDescriptor mCustomMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        mMode = mode;
        mEnableDirection = enableDirection;
        mCustomMarker = customMarker;
    }

    /**
     * Only NORMAL here; the SDK also has FOLLOWING and COMPASS.
     */
    public enum LocationMode {
        NORMAL
    }
}

/*
 * Replacement for the Baidu map SDK's UiSettings (stand-in): the map's gesture and control switches.
 * This map draws no compass and has no tilt gesture, so the switches are only kept.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean mCompassEnabled = true;
    private boolean mOverlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }
}

/*
 * Replacement for the Baidu map SDK's Overlay (real work): something drawn on a BaiduMap, with its
 * extra data (a Bundle) and its z-index; remove() takes it off the map.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap mMap; // null once removed
    Bundle mExtraInfo;
    int mZIndex;
    boolean mOnTop; // set by setToTop: drawn above every overlay not on top
    long mOrder; // drawing order among equals

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        changed();
    }

    void changed() {
        if (mMap != null) {
            mMap.overlayChanged();
        }
    }
}

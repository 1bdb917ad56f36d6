/*
 * Replacement for the Baidu map SDK's Marker (real work): an icon pinned to a map point at its anchor,
 * with a title, extra data and z-index; a draggable one can be moved by a long press and drag.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    String mTitle;
    float mAnchorX;
    float mAnchorY;
    boolean mDraggable;

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        changed();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Draws this marker above all others. */
    public void setToTop() {
        if (mMap != null) {
            mMap.bringToTop(this);
        }
    }
}

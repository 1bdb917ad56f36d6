/*
 * Replacement for the Baidu map SDK's MapViewLayoutParams (real work): places a child view of the
 * MapView at a map point (mapMode), so it moves with the map. align(x, y) says which part of the
 * child sits on the point: horizontally 1 its left edge, 2 its right edge, anything else its centre;
 * vertically 8 its top edge, 16 its bottom edge, anything else its centre. yOffset moves it down by
 * that many pixels. width/height are the child's size in pixels (unset: its own measured size).
 */
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    static final int ALIGN_LEFT = 1;
    static final int ALIGN_RIGHT = 2;
    static final int ALIGN_TOP = 8;
    static final int ALIGN_BOTTOM = 16;

    final ELayoutMode layoutMode;
    final LatLng position;
    final int alignX;
    final int alignY;
    final int yOffset;

    private MapViewLayoutParams(Builder b) {
        super(b.mWidth, b.mHeight);
        layoutMode = b.mLayoutMode;
        position = b.mPosition;
        alignX = b.mAlignX;
        alignY = b.mAlignY;
        yOffset = b.mYOffset;
    }

    public enum ELayoutMode {
        mapMode
    }

    public static final class Builder {
        private ELayoutMode mLayoutMode = ELayoutMode.mapMode;
        private LatLng mPosition;
        private int mAlignX;
        private int mAlignY;
        private int mYOffset;
        private int mWidth = WRAP_CONTENT;
        private int mHeight = WRAP_CONTENT;

        public Builder layoutMode(ELayoutMode layoutMode) {
            mLayoutMode = layoutMode;
            return this;
        }

        public Builder position(LatLng position) {
            mPosition = position;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            mAlignX = alignX;
            mAlignY = alignY;
            return this;
        }

        public Builder yOffset(int yOffset) {
            mYOffset = yOffset;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}

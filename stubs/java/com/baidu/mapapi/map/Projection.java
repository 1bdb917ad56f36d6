/*
 * Replacement for the Baidu map SDK's Projection (real work): converts between map points and the
 * MapView's pixels for the map's current status. The mapping is linear around the status target,
 * which sits at the view's centre: 256 * 2^zoom pixels per 360 degrees of longitude, and as many per
 * degree of latitude divided by cos(target latitude) (Mercator's local scale). No rotation or tilt.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng point) {
        LatLng target = mMap.target();
        double pxLng = pixelsPerDegreeLng();
        double pxLat = pixelsPerDegreeLat(target);
        double x = mMap.viewWidth() / 2.0 + (point.longitude - target.longitude) * pxLng;
        double y = mMap.viewHeight() / 2.0 - (point.latitude - target.latitude) * pxLat;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double x, double y) {
        LatLng target = mMap.target();
        double lng = target.longitude + (x - mMap.viewWidth() / 2.0) / pixelsPerDegreeLng();
        double lat = target.latitude - (y - mMap.viewHeight() / 2.0) / pixelsPerDegreeLat(target);
        return new LatLng(lat, lng);
    }

    /** Metres one pixel spans at the target (for the scale bar). */
    double metresPerPixel() {
        LatLng target = mMap.target();
        return 2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(target.latitude))
                / (256 * Math.pow(2, mMap.zoom()));
    }

    private double pixelsPerDegreeLng() {
        return 256 * Math.pow(2, mMap.zoom()) / 360.0;
    }

    private double pixelsPerDegreeLat(LatLng target) {
        return pixelsPerDegreeLng() / Math.cos(Math.toRadians(target.latitude));
    }
}

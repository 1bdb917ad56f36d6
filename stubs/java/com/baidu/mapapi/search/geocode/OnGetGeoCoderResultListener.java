/*
 * Replacement for the Baidu map SDK's OnGetGeoCoderResultListener (real work): receives GeoCoder
 * results on the main looper.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

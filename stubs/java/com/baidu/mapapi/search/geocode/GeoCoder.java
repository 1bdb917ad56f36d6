/*
 * Replacement for the Baidu map SDK's GeoCoder (real work): reverseGeoCode answers from the places
 * data file (core.PlaceData): the places nearest the point (at most 10, within 50 km), nearest
 * first, and the province, city and full address (province + city + address) of the nearest.
 * RESULT_NOT_FOUND when no place lies within 50 km (the data knows nothing there) or no point is
 * given. The result reaches the listener
 * posted on the main looper; after destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int MAX_POIS = 10;
    private static final double MAX_DISTANCE = 50000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed) {
            return false;
        }
        final ReverseGeoCodeResult result = reverse(option.mLocation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static ReverseGeoCodeResult reverse(LatLng point) {
        List<PlaceData.Place> near = point == null ? new ArrayList<PlaceData.Place>()
                : PlaceData.nearest(point, MAX_POIS, MAX_DISTANCE);
        if (near.isEmpty()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null);
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (PlaceData.Place place : near) {
            pois.add(place.toPoiInfo());
        }
        PlaceData.Place nearest = near.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, pois,
                nearest.province + nearest.city + nearest.address, detail);
    }
}

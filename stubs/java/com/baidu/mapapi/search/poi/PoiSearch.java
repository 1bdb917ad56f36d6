/*
 * Replacement for the Baidu map SDK's PoiSearch (real work): searchInCity answers from the places data
 * file (core.PlaceData). A place matches when its name or address contains the keyword and it is in
 * the city ("厦门" and "厦门市" alike); the matches, in file order, are cut into pages of
 * pageCapacity and page pageNum is returned with the page and place counts. No match in the city but
 * matches elsewhere: AMBIGUOUS_KEYWORD with those cities; no match at all, or a page past the last:
 * RESULT_NOT_FOUND. The result reaches the listener posted on the main looper; after destroy()
 * nothing more is delivered.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed) {
            return false;
        }
        final PoiResult result = search(option.mCity, option.mKeyword, option.mPageNum, option.mPageCapacity);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static PoiResult search(String city, String keyword, int pageNum, int pageCapacity) {
        List<PoiInfo> inCity = new ArrayList<>();
        List<CityInfo> elsewhere = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.all()) {
            if (keyword == null || !(place.name.contains(keyword) || place.address.contains(keyword))) {
                continue;
            }
            if (PlaceData.sameCity(place.city, city)) {
                inCity.add(place.toPoiInfo());
            } else if (!containsCity(elsewhere, place.city)) {
                CityInfo info = new CityInfo();
                info.city = place.city;
                elsewhere.add(info);
            }
        }
        if (inCity.isEmpty()) {
            return elsewhere.isEmpty()
                    ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, pageNum, 0, 0, null)
                    : new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null, pageNum, 0, 0, elsewhere);
        }
        int total = inCity.size();
        int pages = (total + pageCapacity - 1) / pageCapacity;
        if (pageNum < 0 || pageNum >= pages) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, pageNum, pages, total, null);
        }
        int from = pageNum * pageCapacity;
        List<PoiInfo> page = new ArrayList<>(inCity.subList(from, Math.min(total, from + pageCapacity)));
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, pageNum, pages, total, null);
    }

    private static boolean containsCity(List<CityInfo> cities, String city) {
        for (CityInfo info : cities) {
            if (info.city.equals(city)) {
                return true;
            }
        }
        return false;
    }
}

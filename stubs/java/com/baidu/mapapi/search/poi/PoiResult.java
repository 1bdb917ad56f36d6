/*
 * Replacement for the Baidu map SDK's PoiResult (real work): one page of a POI search, with the page
 * counts, or the cities to suggest when the error is AMBIGUOUS_KEYWORD.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> mAllPoi;
    private int mCurrentPageNum;
    private int mTotalPageNum;
    private int mTotalPoiNum;
    private List<CityInfo> mSuggestCityList;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi, int currentPageNum, int totalPageNum, int totalPoiNum,
              List<CityInfo> suggestCityList) {
        this.error = error;
        mAllPoi = allPoi;
        mCurrentPageNum = currentPageNum;
        mTotalPageNum = totalPageNum;
        mTotalPoiNum = totalPoiNum;
        mSuggestCityList = suggestCityList;
    }

    /** The places of this page; null unless the error is NO_ERROR. */
    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }

    public int getTotalPageNum() {
        return mTotalPageNum;
    }

    public int getTotalPoiNum() {
        return mTotalPoiNum;
    }

    public List<CityInfo> getSuggestCityList() {
        return mSuggestCityList;
    }
}

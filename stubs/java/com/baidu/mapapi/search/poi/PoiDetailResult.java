/*
 * Replacement for the Baidu map SDK's PoiDetailResult (stand-in): the type of the detail callback.
 * Nothing in the app asks for a POI's details, so none is ever made.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String mName;
    private String mAddress;

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }
}

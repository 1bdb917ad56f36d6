/*
 * Replacement for the Baidu map SDK's ReverseGeoCodeResult (real work): the places nearest a point
 * (nearest first), the full address of the nearest one, and its city and province.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> mPoiList;
    private final String mAddress;
    private final AddressComponent mAddressDetail;

    ReverseGeoCodeResult(ERRORNO error, List<PoiInfo> poiList, String address, AddressComponent addressDetail) {
        this.error = error;
        mPoiList = poiList;
        mAddress = address;
        mAddressDetail = addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
    }
}

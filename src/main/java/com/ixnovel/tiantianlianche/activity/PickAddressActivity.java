/*
 * Lets the user pick a place on a map and returns it to the calling screen. On create it takes one
 * location fix, centres the map on it at maximum zoom and, 400 ms later, reverse-geocodes the
 * screen point under the fixed marker view. The nearby POIs then fill the main list, sorted by
 * distance from the fix, and each drag of the map repeats that lookup at the marker's new spot.
 * Typing in the search box runs a city POI search, which needs the city learned from a
 * reverse-geocode result. Tapping a row in either list ends the activity with that place.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.adapter.AddressAdapter;
import com.ixnovel.tiantianlianche.model.AddressItem;
import com.ixnovel.tiantianlianche.model.LatLngAddressItem;
import com.ixnovel.tiantianlianche.util.InputMethodUtils;
import com.ixnovel.tiantianlianche.util.LogUtils;
import com.ixnovel.tiantianlianche.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickAddressActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapTouchListener, OnGetGeoCoderResultListener, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, TextWatcher, View.OnFocusChangeListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Nearby POIs from the latest successful reverse geocode, backing mAdapter; cleared and
     * refilled on each result.
     */
    private List<LatLngAddressItem> mAddressList;
    private AddressAdapter mAdapter;
    private ListView mSearchListView;
    private AddressAdapter mSearchAdapter;
    /**
     * Keyword search results backing mSearchAdapter, shown in mSearchListView, which overlays the
     * main list while visible.
     */
    private List<LatLngAddressItem> mSearchList;

    private PoiSearch mPoiSearch;
    /**
     * Reused for every keyword search: its city comes from reverse geocoding and its keyword from
     * the search box.
     */
    private PoiCitySearchOption mPCOption;
    private EditText mEtSearch;

    /**
     * Screen point under the marker view, set once on the first fix; doRequest turns it into map
     * coordinates.
     */
    private Point mMarkerPoint;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LocationClient mLocationClient;
    private GeoCoder mGeoCoder = null; // 搜索模块，也可去掉地图模块独立使用
    /**
     * Set on the first ACTION_MOVE of a gesture and cleared on ACTION_UP, so only drags, not plain
     * taps, start a new lookup.
     */
    private boolean mIsDrag;
    private ListView mListView;
    private View mMarker;
    /**
     * Device position from the first fix; every distance in both lists is measured from here, not
     * from the marker.
     */
    private LatLng mLatLng;
    private MyLocationListener mLocationListener = new MyLocationListener();
    private Comparator mComparator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddressList = new ArrayList<>();
        mAdapter = new AddressAdapter(mAddressList, this);
        // mListView and mSearchListView must already be assigned by initViewAndListener at this
        // point, or setAdapter is called on null.
        mListView.setAdapter(mAdapter);
        mSearchList = new ArrayList<>();
        mSearchAdapter = new AddressAdapter(mSearchList, this);
        mSearchAdapter.setShowCurrent(false);
        mSearchListView.setAdapter(mSearchAdapter);
        mComparator = new Comparator<AddressItem>() {
            @Override
            public int compare(AddressItem lhs, AddressItem rhs) {
                // Orders by ascending distance, e.g. a 45 m POI sorts before a 120 m one; it
                // returns only 1 or -1, never 0.
                return lhs.getDistance() > rhs.getDistance() ? 1 : -1;
            }
        };
        // 初始化搜索模块，注册搜索事件监听
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        mPoiSearch = PoiSearch.newInstance();
        mPCOption = new PoiCitySearchOption();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 定位初始化
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // 只定位一次
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        // The single fix arrives later in MyLocationListener.onReceiveLocation, which starts the
        // first lookup.
        mLocationClient.start();
    }

    @Override
    public void initViewAndListener() {
        mEtSearch = findViewById(R.id.search_pick_address);
        mEtSearch.setOnFocusChangeListener(this);
        mEtSearch.setOnClickListener(this);
        mEtSearch.addTextChangedListener(this);
        mSearchListView = findViewById(R.id.lv_search_pick_address);
        mSearchListView.setOnItemClickListener(this);
        mListView = findViewById(R.id.lv_pick_address);
        mListView.setOnItemClickListener(this);
        mMarker = findViewById(R.id.marker_pick_location);
        mMapView = findViewById(R.id.mapView_pick_location);
        // Hides the MapView's own child views of image and zoom-control type, leaving the map
        // surface visible.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mMapView.showScaleControl(false);
        mMapView.setScaleControlPosition(new Point());
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 设置我的位置标志可见
        mBaiduMap.setMyLocationEnabled(true);
        // Touch events drive drag detection in onTouch; the loaded callback sets the flag that
        // doRequest checks.
        mBaiduMap.setOnMapTouchListener(this);
        mBaiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_pick_address;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView is passed the activity's pause, resume and destroy events, as the Baidu map
        // SDK requires.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // With the view nulled, onReceiveLocation ignores any fix that arrives after destruction.
        mMapView = null;
        mGeoCoder.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_title:
                onBackPressed();
                break;
            case R.id.search_pick_address:
                // A tap shows the overlay even when the box already has focus, a case
                // onFocusChange would not fire for.
                mSearchListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the clicked list's own adapter, so one handler serves both the nearby list and the
        // search list.
        LatLngAddressItem item = (LatLngAddressItem) parent.getAdapter().getItem(position);
        doSelect(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search overlay and keyboard; only a second back, with the overlay
        // hidden, finishes with no result set.
        if (mSearchListView.isShown()) {
            mSearchListView.setVisibility(View.GONE);
            InputMethodUtils.hideIM(getContext(), getCurrentFocus());
        } else {
            finish();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mIsDrag) {
                    mIsDrag = false;
                    mMarker.invalidate();
                    // After a drag ends, the POIs around the map position now under the marker are
                    // requested.
                    doRequest();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDrag) {
                    mIsDrag = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // No forward geocode is requested here, so this only reports failures.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
            return;
        }
    }

    private String mCity;

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getAddressDetail() != null) {
                // City of the marker location; afterTextChanged refuses to search until this is
                // set.
                mCity = result.getAddressDetail().city;
                mPCOption.city(mCity);
                List<PoiInfo> poiList = result.getPoiList();
                if (poiList != null) {
                    mAddressList.clear();
                    for (int i = 0; i < poiList.size(); i++) {
                        PoiInfo poiInfo = poiList.get(i);
                        // Distance in metres from the device fix to the POI.
                        double distance = DistanceUtil.getDistance(mLatLng, poiInfo.location);
                        LatLngAddressItem item = new LatLngAddressItem(poiInfo.name, poiInfo.address, distance, poiInfo.location);
                        mAddressList.add(item);
                    }
                    Collections.sort(mAddressList, mComparator);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showToast("抱歉，未能找到结果");
        }
    }

    private void doSelect(LatLngAddressItem item) {
        Intent intent = new Intent();
        // The "Address" extra carries the POI name, not its street address.
        String address = item.getName();
        intent.putExtra("Address", address);
        intent.putExtra("LatLng", item.getLatLng());
        // Result code 11 with the extras "Address" and "LatLng" is what the calling screen
        // receives.
        setResult(11, intent);
        finish();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        List<PoiInfo> poiList = result.getAllPoi();
        // If the search returns no POI list, the previous results stay on screen.
        if (poiList != null) {
            if (!mSearchList.isEmpty()) {
                mSearchList.clear();
            }
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo poiInfo = poiList.get(i);
                double distance = DistanceUtil.getDistance(mLatLng, poiInfo.location);
                LatLngAddressItem item = new LatLngAddressItem(poiInfo.name, poiInfo.address, distance, poiInfo.location);
                mSearchList.add(item);
            }
            Collections.sort(mSearchList, mComparator);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Until a reverse geocode has succeeded there is no city, so keyword searches are refused
        // with a toast.
        if (Utils.isEmpty(mCity)) {
            showToast("位置信息有误,请重试");
            return;
        }
        String keyword = s.toString().trim();
        // Blank or whitespace-only text sends no search and leaves the previous results in place.
        if (!Utils.isEmpty(keyword)) {
            mPCOption.keyword(keyword);
            mPoiSearch.searchInCity(mPCOption);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the overlay; losing focus does not hide it, only back does.
            mSearchListView.setVisibility(View.VISIBLE);
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Only the first fix is acted on; later callbacks change nothing.
            if (mIsFirstLoc) {
                mIsFirstLoc = false;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(0)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);

                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Centres the map on the fix at the map's maximum zoom level.
                MapStatus mapStatus = new MapStatus.Builder().target(mLatLng).zoom(mBaiduMap.getMaxZoomLevel()).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                mMarker.invalidate();
                // Horizontal centre of the marker's top edge, in its parent's coordinates; this is
                // the point later queried.
                mMarkerPoint = new Point((mMarker.getLeft() + mMarker.getRight()) / 2, mMarker.getTop());
                // If the map has not reported loaded when this runs, doRequest does nothing and
                // the list stays empty until the first drag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doRequest();
                    }
                }, 400);
            }
        }
    }

    private boolean mIsMapLoaded;
    boolean mIsFirstLoc = true;

    @Override
    public void onMapLoaded() {
        mIsMapLoaded = true;
    }

    private void doRequest() {
        // Every listed field must be ready; if any is missing the lookup is skipped without
        // notice.
        if (mIsMapLoaded && mBaiduMap != null && mMarkerPoint != null && mGeoCoder != null) {
            Projection pj = mBaiduMap.getProjection();
            // Converts the marker's screen point to a map position under the current pan and zoom.
            LatLng pl = pj.fromScreenLocation(mMarkerPoint);
            LogUtils.print(pl.toString());
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pl));
        }
    }
}

/*
 * Shows driving schools found by a Baidu POI search in the user's stored city, sorted by distance
 * from the user's stored position. onCreate reads the city and position, and only when a position
 * exists builds the list, adapter, comparator and search with its result listener. onViewCreated
 * sends the first page request, and the list's load-more callback sends the later ones. Each
 * result page is appended with distances in kilometres, the whole list is re-sorted, and paging
 * stops at the last page. Tapping a row opens the detail screen with that item, and onDestroy
 * releases the search.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.BaiduSchoolDetailActivity;
import com.ixnovel.tiantianlianche.adapter.SchoolAdapter;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.model.AddressItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListSchoolFragment extends Fragment {

    /**
     * City name from the "City" key of the stored region JSON; it stays null if parsing fails,
     * which onViewCreated checks before searching.
     */
    private String mCity;
    private LoadMoreListView mLoadMoreListView;
    /**
     * Every loaded page, kept sorted by distance; the adapter shows this same list, so a clicked
     * row position indexes straight into it.
     */
    private List<AddressItem> mSchoolList;
    private MyBaseAdapter mAdapter;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based index of the page to request next; it starts at 0, so the first request and its
     * response are the ones that show and hide the progress dialog.
     */
    private int mPage;
    public static final int DEF_PAGE_CAP = 50;
    /**
     * Origin for every distance computed in the result listener.
     */
    private LatLng mLatLng;
    private Comparator mComparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A JSONException is only printed, leaving mCity null.
        String regionJson = InfoUtil.getUserRegion(getActivity());
        try {
            JSONObject jo = new JSONObject(regionJson);
            if (jo != null) {
                mCity = jo.getString("City");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String latLngString = InfoUtil.getUserLatLngString(getActivity());
        // Without a stored position none of the list, adapter or search is created, so mPoiSearch
        // stays null and onViewCreated shows an error instead of searching.
        if (!Utils.isEmpty(latLngString)) {
            mLatLng = Utils.getLatLngFromString(latLngString);
            mSchoolList = new ArrayList<>();
            mAdapter = new SchoolAdapter(mSchoolList, getActivity());
            mComparator = new Comparator<AddressItem>() {
                @Override
                public int compare(AddressItem lhs, AddressItem rhs) {
                    // Ascending by kilometres, e.g. an item at 1.2 comes before one at 3.5.
                    return Double.compare(lhs.getDistance(), rhs.getDistance());
                }
            };
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    // mPage has not yet been advanced here, so it still equals the page just
                    // answered, and only the first page's response closes the dialog.
                    if (mPage == 0) {
                        ProgressUtil.dismissProgressDialog();
                    }
                    // The load-more state is reset for every outcome, errors included, so the list
                    // can ask again.
                    mLoadMoreListView.onLoadComplete();
                    // No result or nothing found leaves the list unchanged.
                    if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {

                    } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        // With 3 total pages, answers for pages 0 and 1 advance mPage to 1 and 2;
                        // the answer for page 2 turns off load-more and mPage stays at 2.
                        if (mPage == result.getTotalPageNum() - 1) {
                            mLoadMoreListView.setHasMore(false);
                        } else {
                            mPage++;
                        }
                        List<PoiInfo> list = result.getAllPoi();
                        for (int i = 0; i < list.size(); i++) {
                            PoiInfo info = list.get(i);
                            // DistanceUtil returns metres, turned into kilometres on the next
                            // line, e.g. 2350 m becomes 2.35.
                            double distance = DistanceUtil.getDistance(mLatLng, info.location);
                            distance = distance / 1000;
                            AddressItem item = new AddressItem(info.name, info.address,
                                    distance);
                            mSchoolList.add(item);
                        }
                        // The whole list is re-sorted after each page, so nearer schools from a
                        // later page move ahead of earlier rows and existing row positions can
                        // shift.
                        Collections.sort(mSchoolList,mComparator);
                        mAdapter.notifyDataSetChanged();
                    } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                        // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                        String strInfo = "在";
                        // Each suggested city name is appended followed by a comma, between the
                        // fixed opening and closing text.
                        for (CityInfo cityInfo : result.getSuggestCityList()) {
                            strInfo += cityInfo.city;
                            strInfo += ",";
                        }
                        strInfo += "找到结果";
                        ToastUtil.getInstance(getActivity()).showToast(strInfo);
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult result) {
                    // Detail results are not read; only the dialog is closed.
                    ProgressUtil.dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_school_list, container, false);
        mLoadMoreListView = v.findViewById(R.id.lv_school_list);

        // Uses the adapter built in onCreate around mSchoolList.
        mLoadMoreListView.setAdapter(mAdapter);
        mLoadMoreListView.setLoadDataListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // Requests the page held in mPage, which the listener advanced after the previous
                // answer.
                requestData();
            }
        });
        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressItem item = mSchoolList.get(position);
                Intent intent = new Intent(getActivity(),BaiduSchoolDetailActivity.class);
                // putExtra accepts the item only because AddressItem is Serializable or
                // Parcelable.
                intent.putExtra("KEY_BAIDU_SCHOOL_INFO",item);
                getActivity().startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Sends the search for page mPage; results arrive later in the listener set up in onCreate.
     */
    private void requestData() {
        if (mPage == 0) {
            ProgressUtil.showProgressDialog(getActivity());
        }
        // Searches within mCity for a fixed keyword, 50 results per page.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(mCity)
                .pageNum(mPage)
                .pageCapacity(DEF_PAGE_CAP)
                .keyword("驾校"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No search runs without a city, or without the stored position that onCreate needs to
        // create the search. Load-more requests come only after this first one.
        if (Utils.isEmpty(mCity) || mPoiSearch == null) {
            ToastUtil.getInstance(getActivity()).showToast("数据有误");
        } else {
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the search instance created in onCreate, if a stored position let it be created.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }
}

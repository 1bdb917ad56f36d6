/*
 * Shows a paged list of driving schools that can be joined, filtered by region, scale and
 * qualification through one shared drop-down popup, and sortable by distance, rating count or
 * rating. Region names are fetched for the user's stored province and city, and the scale and
 * qualification options are loaded only after that reply has at least one region. A filter change
 * resets mPage to 1 and refetches. Each reply keeps the raw SchoolItem records in mSchoolItems and
 * the display rows, with their distance from the user's stored position, in mSchoolBeans. The
 * first completed load sorts by distance, and tapping a row opens the detail screen with the
 * matching raw item.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.SchoolDetailActivity;
import com.ixnovel.tiantianlianche.adapter.JoinSchoolAdapter;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.SchoolBean;
import com.ixnovel.tiantianlianche.fragment.base.BaseFragment;
import com.ixnovel.tiantianlianche.model.RegionEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.ixnovel.tiantianlianche.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ListJoinFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Next page to request, starting at 1. It is advanced after each successful reply and set back
     * to 1 when a filter changes.
     */
    protected int mPage = 1;

    protected TextView mOrderDistance, mOrderComment, mOrderCount;
    protected LoadMoreListView mLoadMoreListView;

    private TextView mFilterRegion, mFilterScale, mFilterQualification;
    private PopupWindow mPopupWindow;
    private ListView mPopupLV;

    protected JoinSchoolAdapter mAdapter;
    protected List<SchoolBean> mSchoolBeans;
    protected List<SchoolItem> mSchoolItems;
    private List<String> mRegions;
    /**
     * Chosen option per filter, where key 0 is region, 1 is scale and 2 is qualification, and the
     * value is the chosen position. A missing key means that filter is off.
     */
    private Map<Integer, Integer> mFilterStatus;
    /**
     * Backing list of the popup adapter, refilled with the current filter's options each time a
     * filter label is tapped.
     */
    private List<String> mFilterList;

    private BaseAdapter mPopupAdapter;
    /**
     * Which filter (0, 1 or 2) the popup currently lists. It is read both by the popup's rows and
     * by onItemClick.
     */
    private int mFilterItem;
    private String[] mScales, mQualifications;

    private Comparator mDistanceComparator;
    private Comparator mCountComparator;
    private Comparator mCommentComparator;
    /**
     * True until the first page reply or error arrives; that first completion triggers the default
     * distance sort.
     */
    private boolean mIsFirst = true;

    private String mProvince, mCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored region is a JSON object with Province and City keys. If it does not parse,
        // both stay null and getRegion later stops with a toast.
        String regionJson = InfoUtil.getUserRegion(getActivity());
        try {
            JSONObject jo = new JSONObject(regionJson);
            if (jo != null) {
                mProvince = jo.getString("Province");
                mCity = jo.getString("City");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mFilterStatus = new HashMap<>();
        mFilterList = new ArrayList<>();
        // The popup adapter is built on mFilterList, so refilling that list changes what the popup
        // offers.
        mPopupAdapter = new MyBaseAdapter(mFilterList, getActivity()) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call with no reuse, so a row that is not selected
                // never keeps a highlight from an earlier row.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_popup_drop_down, null);
                TextView itemTV = itemView.findViewById(R.id.text_item_lv_popup_drop_down);
                // Highlights the row whose position is stored for the filter now shown. For
                // example, scale stored as 2 colours the third row.
                Integer index = mFilterStatus.get(mFilterItem);
                if (index != null && index == i) {
                    itemTV.setBackgroundColor(getResources().getColor(R.color.yellow_fe));
                }
                itemTV.setText((String) getItem(i));
                return itemView;
            }
        };
        mDistanceComparator = new Comparator<SchoolBean>() {
            @Override
            public int compare(SchoolBean lhs, SchoolBean rhs) {
                return Double.compare(lhs.getDistance(), rhs.getDistance());
            }
        };

        mCountComparator = new Comparator<SchoolBean>() {
            @Override
            public int compare(SchoolBean lhs, SchoolBean rhs) {
                // The arguments are swapped so that more ratings come first: counts 5 and 12 sort
                // as 12, 5.
                return Integer.compare(rhs.getRatingCount(), lhs.getRatingCount());
            }
        };

        mCommentComparator = new Comparator<SchoolBean>() {
            @Override
            public int compare(SchoolBean lhs, SchoolBean rhs) {
                // Also reversed, putting the highest rating first; distance is the only ascending
                // order.
                return Float.compare(rhs.getRating(), lhs.getRating());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_join_list, container, false);
        mLoadMoreListView = v.findViewById(R.id.lv_join_list);
        mLoadMoreListView.setLoadDataListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end of the list requests the next mPage with the filters currently
                // stored.
                requestData();
            }
        });

        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });

        mOrderDistance = v.findViewById(R.id.order_distance_join_fragment);
        mOrderComment = v.findViewById(R.id.order_comment_join_fragment);
        mOrderCount = v.findViewById(R.id.order_count_join_fragment);

        mOrderDistance.setOnClickListener(this);
        mOrderComment.setOnClickListener(this);
        mOrderCount.setOnClickListener(this);

        mFilterRegion = v.findViewById(R.id.region_join_fragment);
        mFilterScale = v.findViewById(R.id.scale_join_fragment);
        mFilterQualification = v.findViewById(R.id.qualification_join_fragment);

        mFilterRegion.setOnClickListener(this);
        mFilterQualification.setOnClickListener(this);
        mFilterScale.setOnClickListener(this);

        View popupView = inflater.inflate(R.layout.popup_drop_down, (ViewGroup) v, false);
        mPopupLV = popupView.findViewById(R.id.lv_popup_drop_down);
        mPopupLV.setAdapter(mPopupAdapter);
        mPopupLV.setOnItemClickListener(this);
        // The width is a quarter of the screen width minus 56dp. For example, on a 1080 px screen
        // at density 3 it is (1080 − 168) / 4 = 228 px.
        mPopupWindow = new PopupWindow(popupView, (ScreenUtils.getWidth(getActivity())-ScreenUtils.dp2px(getActivity(),56.0F))/4,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background lets the outside-touch flag dismiss the popup on older Android
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists and adapter exist before the first request, so its reply has somewhere to put
        // rows. The region request is sent right after.
        mSchoolItems = new ArrayList<>();
        mSchoolBeans = new ArrayList<>();
        mAdapter = new JoinSchoolAdapter(mSchoolBeans, getActivity());
        mLoadMoreListView.setAdapter(mAdapter);
        requestData();
        getRegion();
    }

    private void requestData() {
        // A region index can be stored only after the region popup opened, so mRegions is filled
        // by then. The region goes out as its name, or empty when unset, while scale and
        // qualification go out as positions or null.
        Integer regionIndex = mFilterStatus.get(0);
        Integer scale = mFilterStatus.get(1);
        Integer qualification = mFilterStatus.get(2);
        String region = "";

        if (regionIndex != null) {
            region = mRegions.get(regionIndex);
        }
        getDataFromServer(region, scale, qualification);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_distance_join_fragment:
                // Each sort tap reorders only the rows already loaded and colours its own label
                // while greying the other two.
                doSort(0);
                mOrderDistance.setTextColor(getResources().getColor(R.color.yellow_f9));
                mOrderCount.setTextColor(getResources().getColor(R.color.black_25));
                mOrderComment.setTextColor(getResources().getColor(R.color.black_25));
                break;
            case R.id.order_count_join_fragment:
                doSort(1);
                mOrderDistance.setTextColor(getResources().getColor(R.color.black_25));
                mOrderCount.setTextColor(getResources().getColor(R.color.yellow_f9));
                mOrderComment.setTextColor(getResources().getColor(R.color.black_25));
                break;
            case R.id.order_comment_join_fragment:
                doSort(2);
                mOrderDistance.setTextColor(getResources().getColor(R.color.black_25));
                mOrderCount.setTextColor(getResources().getColor(R.color.black_25));
                mOrderComment.setTextColor(getResources().getColor(R.color.yellow_f9));
                break;
            case R.id.region_join_fragment:
                // The options come with the region reply; before it, or without it, no popup opens.
                if (mRegions == null) break;
                // All filters share one popup and one option list, so each case records which
                // filter is open and refills the list with its options before showing it.
                mFilterItem = 0;
                mFilterList.clear();
                mFilterList.addAll(mRegions);
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    mPopupLV.setSelection(selectedPosition);
                }
                mPopupLV.setSelection(0);
                mPopupWindow.showAsDropDown(mFilterRegion);
                break;
            case R.id.scale_join_fragment:
                // Scale and qualification options exist only once a non-empty region reply has
                // arrived.
                if (mScales == null) break;
                mFilterItem = 1;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mScales));
                selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    mPopupLV.setSelection(selectedPosition);
                }
                mPopupWindow.showAsDropDown(mFilterScale);
                break;
            case R.id.qualification_join_fragment:
                if (mQualifications == null) break;
                mFilterItem = 2;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mQualifications));
                selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    mPopupLV.setSelection(selectedPosition);
                }
                mPopupWindow.showAsDropDown(mFilterQualification);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (mPopupWindow.isShowing())
                mPopupWindow.dismiss();
        // isSelected ends true only when the tap cleared the filter. For example, with scale
        // stored at 2, tapping row 2 removes the key and restores the default label, while tapping
        // row 3 stores 3.
        boolean isSelected = false;
        Integer selectedPosition = mFilterStatus.get(mFilterItem);
        // tapping the already selected entry clears that filter
        if (selectedPosition != null && selectedPosition == position) {
            isSelected = true;
            mFilterStatus.remove(mFilterItem);
        } else {
            mFilterStatus.put(mFilterItem, position);
        }

        switch (mFilterItem) {
            case 0: //region
                if (isSelected) {
                    mFilterRegion.setText(R.string.region);
                } else {
                    mFilterRegion.setText(mRegions.get(position));
                }
                break;
            case 1: //scale
                if (isSelected) {
                    mFilterScale.setText(R.string.scale);
                } else {
                    mFilterScale.setText(mScales[position]);
                }
                break;
            case 2: // qualification
                if (isSelected) {
                    mFilterQualification.setText(R.string.qualification);
                } else {
                    mFilterQualification.setText(mQualifications[position]);
                }
                break;
        }
        // Any change, whether set or cleared, restarts from the first page with the new filter
        // set.
        mPage = 1;
        requestData();
    }
    private void getRegion() {
        // Without both names no region request is sent, so mRegions stays null and none of the
        // three filter popups opens.
        if (Utils.isEmpty(mProvince) || Utils.isEmpty(mCity)) {
            ToastUtil.getInstance(getActivity()).showToast("地理信息有误");
            return;
        }
        DemoContext.getInstance().getDemoApi().getRegion(mProvince, mCity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        List<RegionEntity> regionList = gson.fromJson(response,
                                new TypeToken<List<RegionEntity>>() {
                                }.getType());
                        // mRegions is replaced by the region names in reply order, so stored
                        // positions index this list.
                        mRegions = new ArrayList<>();
                        for (int i = 0; i < regionList.size(); i++) {
                            RegionEntity e = regionList.get(i);
                            mRegions.add(e.getName());
                        }
                        if (mRegions != null && mRegions.size() > 0) {
                            // The fragment may have been detached while the request ran, and
                            // getResources would then throw. In that case the scale and
                            // qualification arrays stay unset.
                            if (!isAdded())return;
                            mScales = getResources().getStringArray(R.array.scale);
                            mQualifications = getResources().getStringArray(R.array.qualification);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorHelper.showVolleyError(error, getActivity());
                    }
                });
    }

    protected void getDataFromServer(String district, Integer scale, Integer qualification) {
        // Page one replaces mSchoolItems, so the items used by onListItemClick belong only to the
        // current filter.
        if (mPage == 1) {
            ProgressUtil.showProgressDialog(getActivity());
            mSchoolItems = new ArrayList<>();
        }
        // Pages hold 20 schools each, and the filters are sent exactly as requestData resolved
        // them.
        DemoContext.getInstance().getDemoApi().getFilterSchools(mPage, 20,
                district, scale, qualification, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Log", "getDataFromServer: " + response);
                        // Old rows stay visible until the first-page reply arrives, and only then
                        // are they cleared and load-more re-enabled.
                        if (mPage == 1) {
                            clearData();
                            mLoadMoreListView.setHasMore(true);
                        }

                        ProgressUtil.dismissProgressDialog();

                        // mPage advances on every successful reply, even an empty one, so the next
                        // load-more asks for the following page.
                        mPage++;
                        mLoadMoreListView.onLoadComplete();
                        Gson gson = new Gson();
                        List<SchoolItem> schools = gson.fromJson(response,
                                new TypeToken<List<SchoolItem>>() {
                                }.getType());

                        // mSchoolItems keeps the raw items to pass to the detail screen.
                        // mSchoolBeans holds the displayed rows, and the two are matched by user
                        // id.
                        if (schools != null) mSchoolItems.addAll(schools);
                        if (schools != null && schools.size() > 0) {
                            for (int i = 0; i < schools.size(); i++) {
                                SchoolItem item = schools.get(i);
                                SchoolBean bean = new SchoolBean(item);
                                String latLngString = InfoUtil.getUserLatLngString(getActivity());
                                // Without a stored position the row is kept with no distance.
                                if (latLngString != null) {
                                    LatLng userLatLng = Utils.getLatLngFromString(latLngString);
                                    // The school's location string is parsed the same way. If
                                    // either position fails to parse, no distance is set on the
                                    // bean.
                                    LatLng schoolLatLng = Utils.getLatLngFromString(item.getSchoolLocation());

                                    if (userLatLng != null && schoolLatLng != null) {
                                        // distance in kilometres
                                        double distance = DistanceUtil.getDistance(userLatLng, schoolLatLng) / 1000;
                                        bean.setDistance(distance);
                                    }
                                }
                                // Each bean is also stored through LitePal, which is what loadData
                                // reads back with findAll.
                                bean.save();
                                mSchoolBeans.add(bean);
                            }
                        }
                        // On the very first completion this sorts by distance, which also
                        // refreshes the list. Later pages are only refreshed and sit after the
                        // rows already sorted.
                        loadMoreData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();

                // A failure stops load-more until a first-page reply switches it back on.
                mLoadMoreListView.setHasMore(false);

                if (mPage == 1) {
                    clearData();
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_data));
                } else {
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_more_data));
                }
                // Called here too, so that a first completion that fails still applies the default
                // distance sort and label colour.
                loadMoreData();
                mLoadMoreListView.onLoadComplete();
            }
        });
    }


    protected void loadData() {
        // Rebuilds the list from every SchoolBean stored in the database under a new adapter, and
        // applies the distance sort if no load has done so yet.
        mSchoolBeans = DataSupport.findAll(SchoolBean.class);
        if (mSchoolBeans == null) {
            mSchoolBeans = new ArrayList<>();
        }
        mAdapter = new JoinSchoolAdapter(mSchoolBeans, getActivity());
        mLoadMoreListView.setAdapter(mAdapter);
        if (mIsFirst) {
            mIsFirst = false;
            onClick(mOrderDistance);
        }
    }

    protected void clearData() {
        // The shown rows and the raw items are cleared together, so both lists keep coming from
        // the same requests.
        mSchoolBeans.clear();
        mAdapter.notifyDataSetChanged();
        mSchoolItems.clear();
    }

    protected void loadMoreData() {
        // Tapping the distance label runs doSort(0), which sorts and notifies the adapter, so no
        // separate notify is needed on this path.
        if (mIsFirst) {
            mIsFirst = false;
            onClick(mOrderDistance);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void onListItemClick(int position) {
        Intent intent = new Intent(getActivity(), SchoolDetailActivity.class);
        // Searches the raw items for the row's user id. The last match is attached, and with no
        // match the detail screen starts without the extra.
        String userId = mSchoolBeans.get(position).getUserId();
        for (int i = 0; i < mSchoolItems.size(); i++) {
            SchoolItem item = mSchoolItems.get(i);
            if (userId.equals(item.getUserId())) {
                intent.putExtra("KEY_SCHOOL_INFO", item);
            }
        }
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    protected void doSort(int sort) {
        // 0 sorts by distance ascending, and 1 by rating count and 2 by rating, both descending.
        // Any other value leaves the order as it is and only refreshes.
        switch (sort) {
            case 0:
                Collections.sort(mSchoolBeans, mDistanceComparator);
                break;
            case 1:
                Collections.sort(mSchoolBeans, mCountComparator);
                break;
            case 2:
                Collections.sort(mSchoolBeans, mCommentComparator);
                break;
        }
        mAdapter.notifyDataSetChanged();
    }
}

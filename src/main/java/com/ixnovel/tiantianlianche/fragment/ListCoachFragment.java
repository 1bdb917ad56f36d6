/*
 * Shows a paged list of coaches fetched from the server, filtered by car type, subject and course
 * type, and sorted in memory by distance, order count or rating. requestData turns the three
 * filter choices kept in mFilterStatus into the getFilterCoaches call. Each reply is parsed with
 * Gson, turned into CoachBean rows with a distance from the user, and appended to mCoaches, which
 * backs the list adapter. mPage drives paging: 1 means a fresh load that clears the old rows, and
 * each successful reply moves it on by one. Picking a filter in the drop-down popup resets mPage
 * to 1 and reloads, while scrolling to the end of the list asks for the next page.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.ixnovel.tiantianlianche.activity.CoachDetailActivity;
import com.ixnovel.tiantianlianche.adapter.CoachAdapter;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.CoachBean;
import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ListCoachFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The next page to request, starting at 1. Only page 1 shows the progress dialog and clears
     * the list when its reply arrives. The error listener never advances it, so a retry asks for
     * the same page again.
     */
    protected int mPage = 1;

    // region 视图上相关控件
    protected TextView mOrderDistance; // （排序）距离最近
    protected TextView mOrderComment;  // （排序）评论最多
    protected TextView mOrderCount;    // （排序）成交最多

    protected LoadMoreListView mLoadMoreListView;

    private TextView mCarType;           // 车型（筛选）
    private TextView mSubject;           // 科目（筛选）
    private TextView mCourseType;        // 班别（筛选）

    /**
     * One popup and list serve all three filters; they show the entries of whichever filter
     * mFilterItem names.
     */
    private ListView mPopupLV;
    private PopupWindow mPopupWindow;
    // endregion

    // region 排序器
    private Comparator mDistanceComparator;   // 距离排序（升序）
    private Comparator mCountComparator;   // 交易次数排序（降序）
    private Comparator mCommentComparator;   // 评论排序（降序）
    // endregion

    // region 车型、科目、班别
    private String[] mCarTypes;
    private String[] mSubjects;
    private String[] mCourseTypes;
    // 筛选状态
    private Map<Integer, Integer> mFilterStatus;
    // 筛选项
    private List<String> mFilterList ;
    // 选中的筛选项
    private int mFilterItem;
    // Filter Item Popup adapter
    private BaseAdapter mPopupAdapter;
    // endregion

    protected List<CoachItem> mCoachItems;
    // 教练集合
    protected List<CoachBean> mCoaches;
    /**
     * Wraps mCoaches. loadData swaps in a new list and a new adapter together.
     */
    protected CoachAdapter mAdapter;

    // 第一次加载数据
    private boolean mIsFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 车型、科目、班别
        mCarTypes = getResources().getStringArray(R.array.car_type);
        mSubjects = getResources().getStringArray(R.array.subject);
        mCourseTypes = getResources().getStringArray(R.array.course_type);
        mFilterStatus = new HashMap<Integer, Integer>();
        mFilterList = new ArrayList<String>();
        // Each row is inflated anew and highlighted when its position equals the saved choice for
        // the filter being listed. For example, with subject (mFilterItem 1) stored as 2, only row
        // 2 gets the yellow background.
        mPopupAdapter = new MyBaseAdapter(mFilterList, getActivity()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_lv_popup_drop_down, null);
                TextView tv = view.findViewById(R.id.text_item_lv_popup_drop_down);
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null && selectedPosition == position) {
                    tv.setBackgroundColor(ListCoachFragment.this.getResources().getColor(R.color.yellow_fe));
                }
                tv.setText((String)getItem(position));
                return view;
            }
        };
        // 距离排序
        mDistanceComparator = new Comparator<CoachBean>() {
            @Override
            public int compare(CoachBean lhs, CoachBean rhs) {
                // Ascending, so a coach 1.2 km away sorts before one 3.5 km away.
                return Double.compare(lhs.getDistance(), rhs.getDistance());
            }
        };
        // 交易次数排序
        mCountComparator = new Comparator<CoachBean>() {
            @Override
            public int compare(CoachBean lhs, CoachBean rhs) {
                // rhs is compared to lhs, so larger order counts sort first, e.g. 12 before 5.
                return Double.compare(rhs.getOrderCount(), lhs.getOrderCount());
            }
        };
        // 评论排序
        mCommentComparator = new Comparator<CoachBean>() {
            @Override
            public int compare(CoachBean lhs, CoachBean rhs) {
                // Swapped the same way, so higher ratings come first.
                return Double.compare(rhs.getRating(), lhs.getRating());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_coach_list, container, false);
        mLoadMoreListView = v.findViewById(R.id.lv_coach_list);
        // Load-more goes through requestData, so the next page uses the same filters as the rows
        // already shown.
        mLoadMoreListView.setLoadDataListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });

        mOrderDistance = v.findViewById(R.id.order_distance_coach_fragment);
        mOrderComment = v.findViewById(R.id.order_comment_coach_fragment);
        mOrderCount = v.findViewById(R.id.order_count_coach_fragment);
        mOrderDistance.setOnClickListener(this);
        mOrderComment.setOnClickListener(this);
        mOrderCount.setOnClickListener(this);

        mCarType = v.findViewById(R.id.car_type_filter_fragment);
        mCourseType = v.findViewById(R.id.course_type_filter_fragment);
        mSubject = v.findViewById(R.id.subject_filter_fragment);
        mCarType.setOnClickListener(this);
        mCourseType.setOnClickListener(this);
        mSubject.setOnClickListener(this);

        View popupView = inflater.inflate(R.layout.popup_drop_down,
                (ViewGroup) v, false);
        mPopupLV = popupView.findViewById(R.id.lv_popup_drop_down);
        mPopupLV.setAdapter(mPopupAdapter);
        mPopupLV.setOnItemClickListener(this);
        // The popup width is a quarter of the screen width after ScreenUtils.dp2px(56) is
        // subtracted. On a 1080 px wide screen where that gives 168 px, the width is (1080 - 168)
        // / 4 = 228 px. The last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(popupView,
                (ScreenUtils.getWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 56.0F)) / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow needs a background before outside touches
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The lists and adapter must exist before requestData runs, because the reply handler
        // writes into mCoaches and notifies mAdapter.
        mCoachItems = new ArrayList<CoachItem>();
        mCoaches = new ArrayList<CoachBean>();
        mAdapter = new CoachAdapter(mCoaches, getActivity());
        mLoadMoreListView.setAdapter(mAdapter);

        requestData();
        return v;
    }

    protected void getDataFromServer(Integer carType, Integer subject, Integer courseType) {
        // The page size is fixed at 20. Null filter values come straight from requestData and mean
        // no filter for that field.
        if(mPage == 1) ProgressUtil.showProgressDialog(getActivity());
        DemoContext.getInstance().getDemoApi().getFilterCoaches(
                mPage, 20, carType, subject, courseType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Clearing waits for the reply rather than happening when the request
                        // starts, so the old rows stay visible during a reload. setHasMore(true)
                        // reopens paging after an earlier error closed it.
                        if(mPage==1)
                        {
                            clearData();
                            mLoadMoreListView.setHasMore(true);
                        }
                        ProgressUtil.dismissProgressDialog();
                        // mPage is advanced before parsing, so a page that comes back empty still
                        // moves paging on.
                        mPage++;
                        mLoadMoreListView.onLoadComplete();
                        Gson gson = new Gson();
                        List<CoachItem> list = gson.fromJson(s,
                                new TypeToken<List<CoachItem>>(){}.getType());
                        // mCoachItems keeps the raw items for the detail screen. mCoaches gets the
                        // display beans that can be re-sorted.
                        if(list != null) mCoachItems.addAll(list);
                        if(list != null && list.size() > 0) {
                            for(int i=0; i<list.size(); i++) {
                                CoachItem item = list.get(i);
                                CoachBean bean = new CoachBean(item);
                                // 计算距离
                                LatLng userLatLng = Utils.getLatLngFromString(InfoUtil.getUserLatLngString(getActivity()));
                                LatLng coachLatLng = Utils.getLatLngFromString(item.getLocation());
                                if(userLatLng != null && coachLatLng != null) {
                                    // Converts metres to kilometres, so 2500 m becomes 2.5. If the
                                    // coach location can't be parsed, the bean keeps the distance
                                    // it was built with.
                                    double distance = DistanceUtil.getDistance(userLatLng, coachLatLng) / 1000.0;
                                    bean.setDistance(distance);
                                }
                                mCoaches.add(bean);
                            }
                        }
                        // New rows are appended in arrival order; only the first load is sorted,
                        // by distance.
                        loadMoreData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressUtil.dismissProgressDialog();
                        mLoadMoreListView.onLoadComplete();
                        // Any error stops load-more, whether it happened on the first page or a
                        // later one.
                        mLoadMoreListView.setHasMore(false);
                        if (mPage == 1) {
                            clearData();
                            ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_data));
                        } else {
                            ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_more_data));
                        }
                        volleyError.printStackTrace();
                    }
                });
    }

    /**
     * 从数据库加载教练列表
     */
    protected void loadData() {
        // Reads every CoachBean row stored with LitePal, then puts that list and a fresh adapter
        // in place of the current ones.
        mCoaches = DataSupport.findAll(CoachBean.class);
        if (mCoaches == null) {
            mCoaches = new ArrayList<CoachBean>();
        }
        mAdapter = new CoachAdapter(mCoaches, getActivity());
        mLoadMoreListView.setAdapter(mAdapter);
        // mIsFirst is shared with loadMoreData and is never set back to true. So the default
        // distance sort runs once per fragment, from whichever of the two methods runs first.
        if(mIsFirst) {
            mIsFirst = false;
            onClick(mOrderDistance);
        }
    }

    protected void loadMoreData() {
        if(mIsFirst) {
            mIsFirst = false;
            onClick(mOrderDistance);
        } else {
            // Later pages only refresh the view. Rows added since the last sort stay at the end
            // until a sort header is tapped.
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void clearData() {
        mCoaches.clear();
        mAdapter.notifyDataSetChanged();
        // mCoachItems is emptied along with the display list, so detail lookups can't match items
        // from a previous load.
        mCoachItems.clear();
    }

    protected void onListItemClick(int position)
    {
        Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
        // position indexes mCoaches directly. The loop has no break, so if several raw items share
        // the userId, the last one is sent. With no match, the detail screen gets no
        // KEY_COACH_INFO extra.
        String userId = mCoaches.get(position).getUserId();
        for(int i = 0 ; i<mCoachItems.size();i++)
        {
            CoachItem item = mCoachItems.get(i);
            if(userId.equals(item.getUserId()))
            {
                intent.putExtra("KEY_COACH_INFO", item);
            }
        }
        startActivity(intent);
    }

    /**
     * 排序
     * @param sort 0-距离最近（升序）1-成单次数（降序）2-评论最多（降序）
     */
    protected void doSort(int sort) {
        // Values other than 0, 1 and 2 leave the order unchanged but still refresh the list.
        switch(sort) {
            case 0:
                Collections.sort(mCoaches, mDistanceComparator);
                break;
            case 1:
                Collections.sort(mCoaches, mCountComparator);
                break;
            case 2:
                Collections.sort(mCoaches, mCommentComparator);
                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void requestData() {
        Integer carType = mFilterStatus.get(0);
        Integer subject = mFilterStatus.get(1);
        Integer courseType = mFilterStatus.get(2);
        getDataFromServer(carType, subject, courseType);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Each sort header sorts the list, then turns itself yellow while the other two go
            // back to black.
            case R.id.order_distance_coach_fragment:
                doSort(0);
                mOrderDistance.setTextColor(getResources().getColor(R.color.yellow_f9));
                mOrderCount.setTextColor(getResources().getColor(R.color.black_25));
                mOrderComment.setTextColor(getResources().getColor(R.color.black_25));
                break;
            case R.id.order_count_coach_fragment:
                doSort(1);
                mOrderDistance.setTextColor(getResources().getColor(R.color.black_25));
                mOrderCount.setTextColor(getResources().getColor(R.color.yellow_f9));
                mOrderComment.setTextColor(getResources().getColor(R.color.black_25));
                break;
            case R.id.order_comment_coach_fragment:
                doSort(2);
                mOrderDistance.setTextColor(getResources().getColor(R.color.black_25));
                mOrderCount.setTextColor(getResources().getColor(R.color.black_25));
                mOrderComment.setTextColor(getResources().getColor(R.color.yellow_f9));
                break;
            case R.id.car_type_filter_fragment:
                // mFilterItem must be set before the list is filled, because the popup adapter and
                // onItemClick both read it to know which filter they serve.
                mFilterItem = 0;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mCarTypes));
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                if(selectedPosition != null)
                    mPopupLV.setSelection(selectedPosition);
                mPopupLV.setSelection(0);
                mPopupWindow.showAsDropDown(mCarType);
                break;
            case R.id.subject_filter_fragment:
                mFilterItem = 1;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mSubjects));
                selectedPosition = mFilterStatus.get(mFilterItem);
                if(selectedPosition != null)
                    mPopupLV.setSelection(selectedPosition);
                mPopupWindow.showAsDropDown(mSubject);
                break;
            case R.id.course_type_filter_fragment:
                mFilterItem = 2;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mCourseTypes));
                selectedPosition = mFilterStatus.get(mFilterItem);
                if(selectedPosition != null)
                    mPopupLV.setSelection(selectedPosition);
                mPopupWindow.showAsDropDown(mCourseType);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        boolean isSelected = false;
        Integer selectedPosition = mFilterStatus.get(mFilterItem);
        // Tapping the entry already chosen clears that filter and restores the label; any other
        // entry replaces the choice. For example, with subject stored as 2, tapping 2 removes the
        // key and shows 科目, while tapping 3 stores 3 and shows mSubjects[3].
        if(selectedPosition != null && selectedPosition == position){
            isSelected = true;
            mFilterStatus.remove(mFilterItem);
        } else {
            mFilterStatus.put(mFilterItem, position);
        }
        switch(mFilterItem) {
            case 0:
                if(isSelected) {
                    mCarType.setText("车型");
                } else {
                    mCarType.setText(mCarTypes[position]);
                }
                break;
            case 1:
                if(isSelected) {
                    mSubject.setText("科目");
                } else {
                    mSubject.setText(mSubjects[position]);
                }
                break;
            case 2:
                if(isSelected) {
                    mCourseType.setText("班别");
                } else {
                    mCourseType.setText(mCourseTypes[position]);
                }
                break;
        }
        // refresh
        mPage = 1;
        // With mPage just reset to 1, this is a fresh load: the reply clears the old rows and
        // paging starts over under the new filters.
        requestData();
    }
}

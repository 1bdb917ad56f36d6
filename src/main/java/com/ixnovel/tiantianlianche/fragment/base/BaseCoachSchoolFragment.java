/*
 * Abstract list screen with load-more paging, three sort headers and three filter headers that
 * share one drop-down popup. A filter header click fills the popup with that header's options and
 * records which filter is open in mFilterItem. Picking a row toggles that filter in mFilterStatus,
 * updates the header text, resets mPage to 1 and calls requestData, which hands the three
 * selections to the subclass's getDataFromServer. Sorting, row clicks and fetching are left to
 * subclasses through the abstract methods. The first request is made at the end of onCreateView,
 * and load-more repeats it with the current filters.
 */
package com.ixnovel.tiantianlianche.fragment.base;

import android.app.Fragment;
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

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCoachSchoolFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Option labels from string arrays; a stored filter position is an index into the matching
     * array.
     */
    private String[] mCarTypes;
    private String[] mSubjects;
    private String[] mCourseTypes;
    protected TextView mOrderDistance;
    protected TextView mOrderComment;
    protected TextView mOrderCount;
    private TextView mCarType;
    private TextView mSubject;
    private TextView mCourseType;
    private ListView mPopupLV;
    protected LoadMoreListView mLoadMoreListView;
    private PopupWindow mPopupWindow;
    private BaseAdapter mPopupAdapter;
    /**
     * Open filter: 0 car type, 1 subject, 2 course type; it is the key into mFilterStatus and
     * picks the header that onItemClick relabels.
     */
    private int mFilterItem;
    /**
     * Rows of the popup, refilled on each filter header click; the popup adapter wraps this same
     * list.
     */
    private List<String> mFilterList;
    /**
     * 筛选状态
     */
    private Map<Integer, Integer> mFilterStatus;
    /**
     * Paging position available to subclasses; this class only resets it to 1 when a filter
     * changes.
     */
    protected int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCarTypes = getResources().getStringArray(R.array.car_type);
        mSubjects = getResources().getStringArray(R.array.subject);
        mCourseTypes = getResources().getStringArray(R.array.course_type);
        mFilterStatus = new HashMap<>();
        mFilterList = new ArrayList<>();
        // A new row is inflated on every call, so a highlight from a previous filter never carries
        // over; only the row equal to the open filter's saved position is highlighted.
        mPopupAdapter = new MyBaseAdapter<String>(mFilterList, getActivity()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate
                        (R.layout.item_lv_popup_drop_down, null);
                TextView textView = view.findViewById(R.id.text_item_lv_popup_drop_down);
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null && selectedPosition == position) {
                    textView.setBackgroundColor(BaseCoachSchoolFragment.this.getResources().getColor(R.color.yellow_fe));
                }
                textView.setText(getItem(position));
                return view;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_list, container, false);
        mLoadMoreListView = v.findViewById(R.id.lv_coach_list);

        // Load-more repeats requestData with the current filters; page handling is up to
        // subclasses through mPage.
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

        // Inflated against v only for layout parameters; the popup window hosts this view, not the
        // fragment layout.
        View popupView = inflater.inflate(R.layout.popup_drop_down, (ViewGroup) v, false);
        mPopupLV = popupView.findViewById(R.id.lv_popup_drop_down);
        mPopupLV.setAdapter(mPopupAdapter);
        mPopupLV.setOnItemClickListener(this);

        // Width is a quarter of the screen minus 56dp, e.g. a 1080px screen at density 3 gives
        // (1080 - 168) / 4 = 228px; height wraps content and the popup takes focus.
        mPopupWindow = new PopupWindow(popupView, (ScreenUtils.getWidth(getActivity()) -
                ScreenUtils.dp2px(getActivity(), 56f)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background is set so touches outside can dismiss the popup; older Android versions
        // ignore setOutsideTouchable without one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The first load runs while the view is being built, so getDataFromServer must not depend
        // on anything set up after onCreateView.
        requestData();
        return v;
    }


    /**
     * Keys 0, 1 and 2 hold the car type, subject and course type positions; a missing key yields
     * null, meaning that filter is off.
     */
    private void requestData() {
        Integer carType = mFilterStatus.get(0);
        Integer subject = mFilterStatus.get(1);
        Integer courseType = mFilterStatus.get(2);
        getDataFromServer(carType, subject, courseType);
    }


    /**
     * Each argument is null when its filter is off, otherwise an index into the matching option
     * array.
     */
    protected abstract void getDataFromServer(Integer carType, Integer subject, Integer courseType);

    @Override
    public void onClick(View v) {
        // Sort headers pass 0, 1 or 2 to doSort, then colour the chosen header with the highlight
        // colour and the other two with the default.
        switch (v.getId()) {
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
                // Each filter case records the open filter, refills the popup rows with its
                // options, scrolls to the saved choice and shows the popup below its header.
                mFilterItem = 0;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mCarTypes));
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    mPopupLV.setSelection(selectedPosition);
                }
                mPopupLV.setSelection(0);
                mPopupWindow.showAsDropDown(mCarType);
                break;
            case R.id.subject_filter_fragment:
                mFilterItem = 1;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mSubjects));
                selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    mPopupLV.setSelection(selectedPosition);
                }
                mPopupWindow.showAsDropDown(mSubject);
                break;
            case R.id.course_type_filter_fragment:
                mFilterItem = 2;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mCourseTypes));
                selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    mPopupLV.setSelection(selectedPosition);
                }
                mPopupWindow.showAsDropDown(mCourseType);
                break;
            default:
                break;
        }
    }

    /**
     * sort is 0 for distance, 1 for count, 2 for comment, matching onClick.
     */
    protected abstract void doSort(int sort);

    protected abstract void loadData();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        boolean isSelected = false;
        // Tapping the saved row clears that filter; any other row replaces it, e.g. car type saved
        // at 2 and row 2 tapped removes it and restores the default label, while row 1 stores 1
        // and shows mCarTypes[1].
        Integer selectedPosition = mFilterStatus.get(mFilterItem);
        if (selectedPosition != null && selectedPosition == position) {
            isSelected = true;
            mFilterStatus.remove(mFilterItem);
        } else {
            mFilterStatus.put(mFilterItem, position);
        }
        switch (mFilterItem) {
            case 0:
                // A cleared filter restores the header's default label.
                if (isSelected) {
                    mCarType.setText("车型");
                } else {
                    mCarType.setText(mCarTypes[position]);
                }
                break;
            case 1:
                if (isSelected) {
                    mSubject.setText("科目");
                } else {
                    mSubject.setText(mSubjects[position]);
                }
                break;
            case 2:
                if (isSelected) {
                    mCourseType.setText("班别");
                } else {
                    mCourseType.setText(mCourseTypes[position]);
                }
                break;
            default:
                break;
        }
        // Any filter change restarts from page 1 before fetching again.
        mPage = 1;
        requestData();
    }

    /**
     * Receives the raw position of the tapped row in the main list.
     */
    protected abstract void onListItemClick(int position);
}

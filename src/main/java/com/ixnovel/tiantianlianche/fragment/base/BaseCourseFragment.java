/*
 * Shows a paged list of on-sale courses that the user narrows by car type, subject, course type
 * and date, leaving the actual fetch to subclasses through getCoursesFromServer. The three filter
 * buttons share one popup list: onClick records which filter opened it in mFilterItem and refills
 * mFilterList, and onItemClick stores or toggles off the chosen index in mFilterStatus. Every
 * filter or date change resets mPage to 1 and calls requestData, which turns the stored indices
 * into Integer arguments, with null meaning unset. Subclasses feed results back through
 * loadMoreData or clearData. onCreate must run before onCreateView because the popup adapter and
 * filter maps it builds are wired into views there.
 */
package com.ixnovel.tiantianlianche.fragment.base;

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

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.adapter.CourseAdapter;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.database.OnSellCourseBean;
import com.ixnovel.tiantianlianche.model.OnSellCourseItem;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.view.DateView;
import com.ixnovel.tiantianlianche.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCourseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Bound to mCourses; loadMoreData and clearData notify it after changing that list.
     */
    private CourseAdapter mAdapter;

    private TextView mCarType;
    private TextView mCourseType;
    private TextView mSubject;

    /**
     * Shared with mAdapter, and row clicks index into it by position, so it must hold exactly what
     * the list view shows.
     */
    public List<OnSellCourseItem> mCourses;

    protected LoadMoreListView mLoadMoreListView;

    private DateView mDateView;

    /**
     * This class only ever sets it back to 1, on a date or filter change, before calling
     * requestData.
     */
    public int mPage = 1;

    private PopupWindow mPopupWindow;

    /**
     * Option labels for the three filters; mFilterStatus stores indices into these arrays, not the
     * labels.
     */
    private String[] mCarTypes;
    private String[] mSubjects;
    private String[] mCourseTypes;

    /**
     * Which filter the shared popup is serving: 0 car type, 1 subject, 2 course type. It is set in
     * onClick and read by the popup adapter and onItemClick.
     */
    private int mFilterItem;

    private List<String> mFilterList;
    /**
     * Filter key, using the same 0 to 2 as mFilterItem, mapped to the chosen position; a missing
     * key means that filter is off.
     */
    private Map<Integer, Integer> mFilterStatus;

    private BaseAdapter mPopupAdapter;
    private ListView mPopupLV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCarTypes = getResources().getStringArray(R.array.car_type);
        mSubjects = getResources().getStringArray(R.array.subject);
        mCourseTypes = getResources().getStringArray(R.array.course_type);
        mFilterStatus = new HashMap<>();
        mFilterList = new ArrayList<>();

        // The adapter wraps mFilterList itself, so refilling that list in onClick changes what the
        // popup shows.
        mPopupAdapter = new MyBaseAdapter(mFilterList, getActivity()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_popup_drop_down, null);
                TextView tv = view.findViewById(R.id.text_item_lv_popup_drop_down);
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                // The null check comes first because comparing a null Integer with an int would
                // unbox it and throw.
                if (selectedPosition != null && selectedPosition == position) {
                    tv.setBackgroundColor(BaseCourseFragment.this.getResources().getColor(R.color.yellow_fe));
                }
                tv.setText(((String) getItem(position)));
                return view;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_list, container, false);

        mLoadMoreListView = v.findViewById(R.id.lv_course_list);

        // Reaching the end of the list re-requests with the current filters; mPage is left
        // unchanged here.
        mLoadMoreListView.setLoadDataListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mCourses directly, the same list the adapter
                // renders.
                OnSellCourseItem item = mCourses.get(position);
                OnSellCourseBean course = new OnSellCourseBean(item);
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                // With NO_HISTORY the detail activity is not kept on the back stack once the user
                // leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("KEY_COURSE_INFO", course);
                startActivity(intent);
            }
        });

        mDateView = v.findViewById(R.id.date_view_course_fragment);

        // The date view starts at the current time, and its dashed check time becomes beginTime in
        // requestData.
        Date date = new Date(System.currentTimeMillis());
        mDateView.setDate(date);

        mDateView.setCallBack(new DateView.DateCallBack() {
            @Override
            public void doCallBack(String date) {
                mPage = 1;
                requestData();
            }
        });


        mCarType = v.findViewById(R.id.car_type_filter_fragment);
        mCourseType = v.findViewById(R.id.course_type_filter_fragment);
        mSubject = v.findViewById(R.id.subject_filter_fragment);

        mCarType.setOnClickListener(this);
        mCourseType.setOnClickListener(this);
        mSubject.setOnClickListener(this);

        // Passing v as the parent only supplies layout params; attachToRoot false keeps the popup
        // out of the fragment layout.
        View popupView = inflater.inflate(R.layout.popup_drop_down, (ViewGroup) v, false);

        mPopupLV = popupView.findViewById(R.id.lv_popup_drop_down);
        mPopupLV.setAdapter(mPopupAdapter);
        mPopupLV.setOnItemClickListener(this);

        // The width is the screen width minus 56dp, split four ways. For example, a 1080 px screen
        // at density 3 gives (1080 - 168) / 4 = 228 px. The final true makes the popup focusable.
        mPopupWindow = new PopupWindow(popupView, (ScreenUtils.getWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 56.0F)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The background is set along with outside-touchable so that a tap outside the popup can
        // close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The list is created before the first requestData so incoming results have a list to land
        // in.
        mCourses = new ArrayList<>();

        mAdapter = new CourseAdapter(mCourses, getActivity());
        mLoadMoreListView.setAdapter(mAdapter);

        // The first load uses no filters and today's date.
        requestData();

        return v;
    }

    /**
     * A filter that was never chosen or was toggled off gives null. For example, with only subject
     * index 2 chosen, the call is getCoursesFromServer(null, 2, null, beginTime).
     */
    private void requestData() {
        Integer carType = mFilterStatus.get(0);
        Integer subject = mFilterStatus.get(1);
        Integer courseType = mFilterStatus.get(2);
        String beginTime = mDateView.getDashedCheckTime();
        getCoursesFromServer(carType, subject, courseType, beginTime);
    }

    /**
     * Appends to the rows already there; a fresh first page needs clearData before it, or the old
     * rows stay.
     */
    protected void loadMoreData(List<OnSellCourseItem> courses) {
        mCourses.addAll(courses);
        mAdapter.notifyDataSetChanged();
    }

    protected void clearData() {
        mCourses.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives array indices rather than labels, with null for an unset filter. Implementations
     * return results through loadMoreData or clearData.
     */
    public abstract void getCoursesFromServer(Integer carType,
                                              Integer subject,
                                              Integer courseType,
                                              String beginTime);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_type_filter_fragment:
                // mFilterItem is set before the popup shows so the adapter highlights the stored
                // selection for this filter and not for another.
                mFilterItem = 0;
                mFilterList.clear();
                mFilterList.addAll(Arrays.asList(mCarTypes));
                Integer selectedPosition = mFilterStatus.get(mFilterItem);
                if (selectedPosition != null) {
                    // Scrolls the popup list so the stored choice is visible.
                    mPopupLV.setSelection(selectedPosition);
                }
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
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        boolean isSelected = false;

        // Clicking the already selected entry clears that filter
        Integer selectedPosition = mFilterStatus.get(mFilterItem);
        if (selectedPosition != null && selectedPosition == position) {
            isSelected = true;
            mFilterStatus.remove(mFilterItem);
        } else {
            mFilterStatus.put(mFilterItem, position);
        }

        switch (mFilterItem) {
            case 0:
                if (isSelected) {
                    // Clearing a filter puts back the button's default heading text.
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
        }
        // Any filter change restarts from the first page.
        mPage = 1;
        requestData();
    }

}

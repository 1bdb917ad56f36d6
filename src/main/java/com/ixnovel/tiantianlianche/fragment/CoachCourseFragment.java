/*
 * Lists the courses on sale from one coach. The coach id comes from the fragment arguments. This
 * class overrides the base class's fetch hook and uses the base class's paging state (mPage),
 * mLoadMoreListView, clearData and loadMoreData. Each successful reply advances mPage, so the next
 * call asks for the following page. A reply for page 1 first clears the old rows. An error at any
 * page stops further load-more.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.fragment.base.BaseCourseFragment;
import com.ixnovel.tiantianlianche.model.OnSellCourseItem;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;

import java.util.List;

public class CoachCourseFragment extends BaseCourseFragment {

    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            // With no arguments, or no id under this key, mUserId stays null and
            // getCoursesFromServer sends nothing.
            mUserId = data.getString("KEY_COACH_ID");
        }
    }

    @Override
    public void getCoursesFromServer(Integer carType,Integer subject,Integer courseType,String beginTime) {
        if (!Utils.isEmpty(mUserId)) {
            // The blocking progress dialog appears only for the first page, so load-more requests
            // while scrolling run without it.
            if(mPage==1){
                ProgressUtil.showProgressDialog(getActivity());
            }
            DemoContext.getInstance().getDemoApi().getAllOnSellCourse(mPage, mUserId,carType,subject,courseType,beginTime, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    ProgressUtil.dismissProgressDialog();
                    // A page-1 reply replaces the list instead of adding to it. For example, a
                    // refresh with mPage at 1 clears the rows, adds the new courses, and sets
                    // mPage to 2.
                    if (mPage == 1) {
                        clearData();
                    }
                    // mPage advances even when the reply holds no courses. An empty page adds
                    // nothing and does not change hasMore here.
                    mPage++;
                    mLoadMoreListView.onLoadComplete();
                    Gson gson = new Gson();
                    List<OnSellCourseItem> courses = gson.fromJson(s, new TypeToken<List<OnSellCourseItem>>() {
                    }.getType());
                    if (courses != null && courses.size() > 0) {
                        loadMoreData(courses);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ProgressUtil.dismissProgressDialog();
                    mLoadMoreListView.onLoadComplete();
                    // Any error turns off further loading. On page 1 the list is also emptied and
                    // "no data" is shown; on later pages the loaded rows stay and "no more data"
                    // is shown.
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
    }
}

/*
 * Fetches one page of on-sale courses for the given car type, subject, course type and begin time,
 * and hands the parsed items to the inherited list. The inherited mPage counter drives the flow.
 * Page 1 resets the list and shows a progress dialog, each successful reply advances mPage, and a
 * failed request switches further loading off.
 */
package com.ixnovel.tiantianlianche.fragment;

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

import java.util.List;

public class ListCourseFragment extends BaseCourseFragment {

    @Override
    public void getCoursesFromServer(Integer carType, Integer subject, Integer courseType, String beginTime) {
        // Only the first page resets the list and re-enables load-more, so later pages add to what
        // is already shown.
        if (mPage == 1) {
            clearData();
            mLoadMoreListView.setHasMore(true);
            ProgressUtil.showProgressDialog(getActivity());
        }
        DemoContext.getInstance().getDemoApi().getAllOnSellCourse(mPage, null,
                carType, subject, courseType, beginTime, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        ProgressUtil.dismissProgressDialog();
                        // mPage is still 1 here because it is only advanced on the next line, so a
                        // first-page reply clears once more before its rows go in.
                        if (mPage == 1) clearData();
                        mPage++;
                        mLoadMoreListView.onLoadComplete();
                        Gson gson = new Gson();
                        // The body is parsed as a JSON array of courses. A null or empty result
                        // appends nothing, but the page counter has already moved on.
                        List<OnSellCourseItem> courses = gson.fromJson(response,
                                new TypeToken<List<OnSellCourseItem>>() {}.getType());
                        if (courses != null && courses.size() > 0)
                            loadMoreData(courses);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                mLoadMoreListView.onLoadComplete();
                // Any error ends paging, and the toast says whether nothing loaded at all (page 1)
                // or the list simply ran out.
                mLoadMoreListView.setHasMore(false);

                if (mPage == 1) {
                    clearData();
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_data));
                } else {
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_more_data));
                }
                error.printStackTrace();
            }
        });
    }
}

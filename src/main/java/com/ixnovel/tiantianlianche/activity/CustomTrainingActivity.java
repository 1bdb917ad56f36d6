/*
 * Shows the user's custom courses in a pull-to-refresh swipe list, where they can be selected,
 * deleted, published, added or edited. Every refresh goes through getCourseFromServer, which
 * parses the JSON reply into mList and builds a new mAdapter from it. The adapter holds the
 * selection, and the delete and publish actions read their ids from it. Those actions send the ids
 * joined by "|" and then reload the list. mList and mAdapter are shared by the network callbacks
 * and the click handlers, and both stay null until the first load succeeds.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.StudentCourseSwipeAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.StuCourseSimpleModel;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.ixnovel.tiantianlianche.view.SwipeListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class CustomTrainingActivity extends TitleBaseActivity implements View.OnClickListener, StudentCourseSwipeAdapter.SwipeRightClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private SwipeListView mListView;
    private StudentCourseSwipeAdapter mAdapter;
    private TextView mBtnAdd;
    private List<StuCourseSimpleModel> mList;

    private TextView mTitleRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a refresh at launch, which reaches onRefreshBegin and loads the list. mPtrFrame
        // is only assigned in initViewAndListener, so it must already be set when this line runs.
        mPtrFrame.autoRefresh(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is ignored because both launches of AddTrainingActivity use 0. Only
        // resultCode 1 reloads the list; any other result leaves it as it is.
        if (resultCode == 1) {
            // updata list
            mPtrFrame.autoRefresh(true);
        }
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("订制练车");
        mTitleRight = getTxtRight();
        mTitleRight.setText(getString(R.string.delete));
        mTitleRight.setTextColor(getResources().getColor(R.color.red_fe));
        mTitleRight.setOnClickListener(this);

        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);
        // Customize the pull to refresh view
        mPtrFrame.setResistance(2);
        // The header must be pulled to 1.2 times its own height before a release starts a refresh.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list content can still be pulled down, that
                // is, when it is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCourseFromServer();
            }
        });
        // Stops horizontal drags from being read as a pull, so row swipes in the list still reach
        // the list view.
        mPtrFrame.disableWhenHorizontalMove(true);

        mListView = findViewById(R.id.lv_custom_training);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the tapped position to the adapter. The delete and publish actions later
                // read the selected ids back from that adapter.
                mAdapter.toggle(position);
            }
        });

        mBtnAdd = findViewById(R.id.add_custom_training);
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custom_training;
    }

    @Override
    public void onClick(View v) {
        // Batch delete from the title button. It needs a loaded adapter and at least one selected
        // course before any request is sent.
        if (v == mTitleRight) {
            if (mAdapter == null) {
                return;
            }
            List<String> list = mAdapter.getSelectedCourseIds();
            if (list == null || list.size() <= 0) {
                showToast("请先选择需要操作的课程");
                return;
            }
            // Joins the ids with "|" and drops the trailing separator. For example, ids "3" and
            // "7" become "3|7|" and then "3|7".
            StringBuffer courseIds = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                String id = list.get(i);
                courseIds.append(id).append("|");
            }
            if (courseIds.length() > 0) {
                courseIds.deleteCharAt(courseIds.length() - 1);
            }
            deleteCourse(courseIds.toString());
        }
        switch (v.getId()) {
            case R.id.add_custom_training:
                //添加一条订制练车信息
                Intent intent = new Intent(this, AddTrainingActivity.class);
                // Request code 0. The list reloads on return only if AddTrainingActivity sets
                // result code 1.
                startActivityForResult(intent, 0);
                break;
            case R.id.public_custom_training:
                //发布订制的练信息
                publishCourse();
                break;
        }
    }

    private void getCourseFromServer() {
        DemoContext.getInstance().getDemoApi().getStudentCourse(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new adapter is built only when parsing gives a non-null list. It is given the
                // list view's right-view width so the swipe area fits the row.
                mList = new Gson().fromJson(response,
                        new TypeToken<List<StuCourseSimpleModel>>() {
                        }.getType());
                if (mList != null) {
                    mAdapter = new StudentCourseSwipeAdapter(mList, getContext(), mListView.getRightViewWidth(), CustomTrainingActivity.this);
                    mListView.setAdapter(mAdapter);
                }
                // Called on both the success and error paths so the refresh header always closes.
                mPtrFrame.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPtrFrame.refreshComplete();
                VolleyErrorHelper.showVolleyError(error, getContext(), "无数据");
            }
        });
    }

    private void publishCourse() {
        if (mAdapter == null) {
            return;
        }
        List<String> list = mAdapter.getSelectedCourseIds();
        if (list == null || list.size() <= 0) {
            showToast("请先选择需要操作的课程");
            return;
        }
        StringBuffer courseIds = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i);
            courseIds.append(id).append("|");
        }
        if (courseIds.length() > 0) {
            courseIds.deleteCharAt(courseIds.length() - 1);
        }

        // The dialog blocks input during the request and is dismissed in both callbacks. On
        // success the list is reloaded directly, without the pull header animation.
        ProgressUtil.showProgressDialog(CustomTrainingActivity.this);
        DemoContext.getInstance().getDemoApi().publishCourse(courseIds.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                showToast("发布成功");
                getCourseFromServer();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        });
    }

    private void deleteCourse(String ids) {
        // Accepts either one id or several ids joined by "|". On success it shows a toast and
        // reloads the list from the server.
        ProgressUtil.showProgressDialog(CustomTrainingActivity.this);
        DemoContext.getInstance().getDemoApi().deleteCourse(ids, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                showToast("删除成功");
                getCourseFromServer();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        });
    }

    @Override
    public void onEditClick(int index) {
        // The adapter was built from mList, so the swipe index it reports is also a position in
        // mList.
        StuCourseSimpleModel model = mList.get(index);
        if (model == null) {
            showToast("数据有误,请刷新");
        } else {
            Intent intent = new Intent(this, AddTrainingActivity.class);
            intent.putExtra("courseId", model.getCourseId());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onDeleteClick(int index) {
        StuCourseSimpleModel model = mList.get(index);
        if (model == null) {
            showToast("数据有误,请刷新");
        } else if (model.getIsTaked()) {
            showToast("教练已接单，不能删除");
        } else {
            // A single-course delete sends just that id, with no separator.
            String ids = String.valueOf(model.getCourseId());
            deleteCourse(ids);
        }
    }
}

/*
 * Shows the signed-in user's own posts as a list that can be pulled down to refresh and scrolled
 * up to load more pages, and lets them like or comment on a post or write a new one. refreshData
 * fetches page 1 and replaces the list and adapter, while onLoadMore fetches the next page and
 * appends it. The two flags stop a second request of either kind from starting while one is in
 * flight, and mPage is the paging state they share. The adapter reports taps through
 * showCommentDialog, which records the row in mCommentPosition. The like and comment actions then
 * use that row, and the adapter's doLikeRequest and doCommentRequest callbacks send the calls to
 * the API.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.activity.PostActivity;
import com.ixnovel.tiantianlianche.chat.adapter.CarCircleAdapter;
import com.ixnovel.tiantianlianche.chat.model.CarCircleModel;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.ixnovel.tiantianlianche.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyExperienceActivity extends TitleBaseActivity
        implements LoadMoreListView.LoadDataListener,
        View.OnClickListener, CarCircleAdapter.CarCircleCallBack {
    private LoadMoreListView mLoadMoreListView;
    private PtrClassicFrameLayout mPtrFrame; // 下拉刷新
    private boolean mIsLoadingMore; //上拉加载标志位
    private boolean mIsRefreshing;  // 下拉刷新标志位
    /**
     * This is the last page requested, counted from 1. refreshData sets it back to 1, and
     * onLoadMore raises it before each request and lowers it again when the request fails.
     */
    private int mPage = 1;  // 页码
    private List<CarCircleModel> mList;
    private CarCircleAdapter mAdapter;
    private Dialog mDialog;
    private View mLikeDialog;
    private View mCommentDialog;
    /**
     * Row of the post whose like/comment dialog was last opened; the dialog's like item and the
     * Enter key in the comment box both act on this row.
     */
    private int mCommentPosition;
    private int mStudyProgress; // 学习状态
    private EditText mInputComment;
    private ImageView mTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStudyProgress = InfoUtil.getUserStatus(getContext());
        // Needs mPtrFrame, which is assigned in initViewAndListener, so that method must have run
        // by now; autoRefresh leads to onRefreshBegin and so to the first refreshData call.
        mPtrFrame.autoRefresh();
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("我的心得");

        mTitleRight = getTitleRight1View();
        mTitleRight.setImageResource(R.drawable.plus);
        mTitleRight.setOnClickListener(this);

        /*
        1.7 === 增加或者减少阻力的,增加阻力,下拉时控件滑动的距离会变小
        1.2 === 控制头部的高度
        200，1000 === 用于控制2个回弹效果效果
         */
        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the user releases past the threshold
        // rather than as soon as it is crossed.
        mPtrFrame.setPullToRefresh(false);
        // The header stays open while loading and closes only when refreshData's listeners call
        // refreshComplete.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only counts as a refresh when the list is scrolled to its top, so pulling
                // down mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                Log.i("MyLog", "onRefreshBegin");
                refreshData();
            }
        });

        mLoadMoreListView = findViewById(R.id.lv_car_circle);
        mLoadMoreListView.setLoadDataListener(this);
        mLoadMoreListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes an open comment box and its keyboard; returning
                // false lets the list still scroll and handle clicks.
                if (mInputComment.isShown()) {
                    mInputComment.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(MyExperienceActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        mInputComment = findViewById(R.id.input_comment_car_circle);
        mInputComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("Log", "keyCode: " + keyCode + "  event: " + event.toString());
                // Only the key-up half of Enter is handled, so one press sends one comment instead
                // of two; returning false lets the event carry on as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String content = mInputComment.getText().toString().trim();
                    if (!Utils.isEmpty(content)) {
                        mAdapter.doComment(mCommentPosition, content);
                        mInputComment.setText("");
                        mInputComment.clearFocus();
                        mInputComment.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(MyExperienceActivity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        showToast("不能发送空字符!");
                    }
                }
                return false;
            }
        });

        // One dialog is built here and reused for every row; its like and comment items both go to
        // onClick, which tells them apart by view id.
        mDialog = new Dialog(this, R.style.CustomDialog);
        mDialog.setContentView(R.layout.layout_dialog_comment);
        mLikeDialog = mDialog.findViewById(R.id.like_item_dialog_car_circle);
        mCommentDialog = mDialog.findViewById(R.id.comment_item_dialog_car_circle);
        mLikeDialog.setOnClickListener(this);
        mCommentDialog.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whenever the returning activity set result code 1; the request code is not
        // checked.
        if (resultCode == 1) {
            mPtrFrame.autoRefresh();
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_car_circle;
    }

    @Override
    public void onLoadMore() {
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            // After a refresh mPage is 1, so the first load-more asks for page 2, 20 posts per
            // page, then page 3, and so on.
            mPage++;
            DemoContext.getInstance().getDemoApi().getMyPost(
                    mPage, 20, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.i("Log", "response: " + s);
                            Gson gson = new Gson();
                            List<CarCircleModel> list = gson.fromJson(s, new TypeToken<List<CarCircleModel>>() {
                            }.getType());
                            // A null or empty page leaves the list as it is, but the footer is
                            // still reset and the flag cleared below.
                            if (list != null && list.size() > 0) {
                                // mList is null when no refresh has produced a list yet, so the
                                // first non-empty page creates the adapter.
                                if (mList == null) {
                                    mList = list;
                                    mAdapter = new CarCircleAdapter(mList, getContext());
                                    mLoadMoreListView.setAdapter(mAdapter);
                                } else {
                                    mList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            mLoadMoreListView.onLoadComplete();
                            mIsLoadingMore = false;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Every error is shown as "no more data", whatever its cause. The page
                            // is stepped back, so the next load-more asks for it again; a refresh
                            // meanwhile has already set it to 1.
                            showToast(getString(R.string.no_more_data));
                            if (mPage > 1) mPage--;
                            mLoadMoreListView.onLoadComplete();
                            mIsLoadingMore = false;
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The title button is matched by reference; the switch below then handles the dialog items
        // by id, and the title button falls to default.
        if (v == mTitleRight) {
            Intent intent = new Intent(this, PostActivity.class);
            startActivityForResult(intent, 1);
        }
        switch (v.getId()) {
            case R.id.like_item_dialog_car_circle:
                mDialog.dismiss();
                mAdapter.doLike(mCommentPosition);
                break;
            case R.id.comment_item_dialog_car_circle:
                mDialog.dismiss();
                mInputComment.setVisibility(View.VISIBLE);
                mInputComment.requestFocus();
                // The keyboard is asked for 100 ms later, after the box has become visible and
                // taken focus; the TimerTask runs on the Timer's own thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(getCurrentFocus(), 0);
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCommentDialog(float x, float y, int position) {
        // Tapping while the dialog is open only closes it and leaves mCommentPosition unchanged.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mCommentPosition = position;
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialog_anim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 此处可以设置dialog显示的位置
            dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
            // A separate copy of the dialog layout is inflated only to find its size; measuring
            // with 0 specs (UNSPECIFIED) gives its natural width and height.
            View dl = mDialog.getLayoutInflater().inflate(R.layout.layout_dialog_comment, null);
            dl.measure(0, 0);

            lp.width = dl.getMeasuredWidth();
            lp.height = dl.getMeasuredHeight();
            // Places the dialog left of the tap point, shifted by fixed dp offsets. At density 2
            // with x=500 and width 200: 500 - 10 - 200 + 116 = 406; with y=300 and height 80: 300
            // - 40 + 96 = 356.
            lp.x = (int) (x - ScreenUtils.dp2px(getContext(), 5) - lp.width + ScreenUtils.dp2px(getContext(), 58));
            lp.y = (int) y - lp.height / 2 + ScreenUtils.dp2px(getContext(), 48);
            dialogWindow.setAttributes(lp);
            mDialog.show();
        }
    }

    @Override
    public void doLikeRequest(String postId) {
        // Sent with no listener, so the screen is not told whether the like succeeded.
        DemoContext.getInstance().getDemoApi().likePost(postId);
    }

    @Override
    public void doCommentRequest(String postId, String content) {
        DemoContext.getInstance().getDemoApi().commentPost(postId, content);
    }

    private void refreshData() {
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            // A refresh always starts over from page 1, so later load-more calls count on from
            // there.
            if (mPage != 1) {
                mPage = 1;
            }
            DemoContext.getInstance().getDemoApi().getMyPost(
                    mPage, 20, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.i("Log", "response: " + s);
                            Gson gson = new Gson();
                            // mList is replaced even when the result is empty, and the new
                            // adapter shows it, so no rows of the old list stay on screen. A
                            // null mList makes the next load-more build a new adapter.
                            mList = gson.fromJson(s, new TypeToken<List<CarCircleModel>>() {
                            }.getType());
                            if (mList != null) {
                                mAdapter = new CarCircleAdapter(mList, getContext());
                                mLoadMoreListView.setAdapter(mAdapter);
                            }
                            mPtrFrame.refreshComplete();
                            mIsRefreshing = false;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            VolleyErrorHelper.showVolleyError(volleyError, getContext());
                            mPtrFrame.refreshComplete();
                            mIsRefreshing = false;
                        }
                    });
        }
    }
}

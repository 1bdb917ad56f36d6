/*
 * Shows a paged feed of posts in a pull-to-refresh list and lets the user like or comment on a
 * post through a small popup placed near the tapped point. A refresh resets the page to 1 and
 * replaces both the list and the adapter, while load-more asks for the next page and appends to
 * the same list; both requests send the user status read in onCreate. The adapter reports a tap
 * through showCommentDialog with a row position, which is stored so the popup's like or comment
 * choice is passed back to the adapter for that row. The other two callbacks, doLikeRequest and
 * doCommentRequest, send the network calls. Two flags stop refresh and load-more from starting a
 * second request while one is pending.
 */
package com.ixnovel.tiantianlianche.chat.activity;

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

public class CarCircleActivity extends TitleBaseActivity implements LoadMoreListView.LoadDataListener,
        View.OnClickListener, CarCircleAdapter.CarCircleCallBack {

    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListView mLoadMoreListView;
    private ImageView mTitleRight;

    private List<CarCircleModel> mList;     //帖子列表
    private CarCircleAdapter mAdapter;      //帖子适配器
    /**
     * One-based page number: refresh sets it back to 1 and each load-more raises it by one before
     * its request.
     */
    private int mPage = 1;
    /**
     * Read once in onCreate and sent with every feed request, so a status change is only seen when
     * the activity is created again.
     */
    private int mStudyProgress;

    private Dialog mDialog;                 //点赞和评论选项弹框
    private View mLikeDialog;
    private View mCommentDialog;
    private int mCommentPosition;           //点赞和评论对应的position
    private EditText mInputComment;         //评论输入框

    /**
     * Each flag is set when its request starts and cleared in both the success and the error
     * callback; if neither callback ran, that action would stay blocked.
     */
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStudyProgress = InfoUtil.getUserStatus(getContext());
        // mPtrFrame is only assigned in initViewAndListener, so that method must have run before
        // this line; autoRefresh leads to onRefreshBegin and so to the first page load.
        mPtrFrame.autoRefresh();
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("车友圈");
        mTitleRight = getTitleRight1View();
        mTitleRight.setImageResource(R.drawable.plus);
        mTitleRight.setOnClickListener(this);
        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the header is released past 1.2 times
        // its height, not while it is still being pulled.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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
        // Touching the list hides an open comment field and its keyboard; returning false lets the
        // list still scroll and handle the touch.
        mLoadMoreListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mInputComment.isShown()) {
                    mInputComment.setVisibility(View.GONE);
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                }
                return false;
            }
        });

        mInputComment = findViewById(R.id.input_comment_car_circle);
        mInputComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("Log", "keyCode: " + keyCode + "  event: " + event.toString());
                // Both the down and the up event of Enter reach this listener, so only ACTION_UP
                // is acted on, which sends one comment per key press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //发送评论
                    String content = mInputComment.getText().toString().trim();
                    if (!Utils.isEmpty(content)) {
                        // The comment goes to the row whose position was stored when the popup was
                        // opened.
                        mAdapter.doComment(mCommentPosition, content);
                        mInputComment.setText("");
                        mInputComment.clearFocus();
                        mInputComment.setVisibility(View.GONE);
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        showToast("不能发送空字符!");
                    }
                }
                // Returning false lets the field go on handling the key, including Enter.
                return false;
            }
        });


        // The popup is built once and reused; only its position and window attributes change on
        // each showing.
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
        // The request code is not checked, so any result with code 1 triggers a fresh load of page
        // 1.
        if (resultCode == 1) { //发表结果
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
            // The page is advanced before the request and is not moved back on error;
            // setHasMore(false) marks the end of the feed instead.
            mPage++;
            DemoContext.getInstance().getDemoApi().getCarCircle(mPage, mStudyProgress, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i("Log", "response: " + s);
                    Gson gson = new Gson();
                    List<CarCircleModel> list = gson.fromJson(s, new TypeToken<List<CarCircleModel>>() {
                    }.getType());
                    // An empty or null page leaves the list unchanged; if no refresh has yet
                    // produced a list, the first page loaded here creates the list and adapter.
                    if (list != null && list.size() > 0) {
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
                    showToast(getString(R.string.no_more_data));
                    mLoadMoreListView.setHasMore(false);
                    mLoadMoreListView.onLoadComplete();
                    mIsLoadingMore = false;
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // The title button is not one of the switch cases, so after starting the post screen the
        // switch matches nothing.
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
                // The keyboard request runs 100 ms later on a Timer thread, after requestFocus has
                // moved focus to the field; getCurrentFocus is read when the task runs.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(getCurrentFocus(), 0);
                    }
                }, 100);
                break;
        }
    }

    @Override
    public void showCommentDialog(float x, float y, int position) {
        // A tap while the popup is showing only closes it; the position is stored only when the
        // popup opens.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mCommentPosition = position;
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialog_anim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Left and top gravity makes lp.x and lp.y offsets from the window's top-left corner,
            // so the values below are screen positions.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            // A separate copy of the layout is measured to get the popup's size; measure(0, 0)
            // passes UNSPECIFIED specs, so the views report their natural size.
            View dl = mDialog.getLayoutInflater().inflate(R.layout.layout_dialog_comment, null);
            dl.measure(0, 0);
            lp.width = dl.getMeasuredWidth();
            lp.height = dl.getMeasuredHeight();
            // The popup's right edge sits near the tap. For example, with x = 600, width = 300,
            // and dp2px giving 10 for 5 and 116 for 58, lp.x = 600 - 10 - 300 + 116 = 406.
            lp.x = (int) (x - ScreenUtils.dp2px(getContext(), 5) - lp.width + ScreenUtils.dp2px(getContext(), 58));
            // The popup is centred on the tap height and moved down. For example, with y = 400,
            // height = 100 and dp2px(48) = 96, lp.y = 400 - 50 + 96 = 446.
            lp.y = (int) y - lp.height / 2 + ScreenUtils.dp2px(getContext(), 48);
            dialogWindow.setAttributes(lp);
            mDialog.show();
        }
    }

    @Override
    public void doLikeRequest(String postId) {
        // No response listener is passed here, so nothing in this activity reacts to the outcome
        // of the like.
        DemoContext.getInstance().getDemoApi().likePost(postId);
    }

    @Override
    public void doCommentRequest(String postId, String content) {
        // As with likes, the comment is sent without a listener, so any change to the row is left
        // to the adapter.
        DemoContext.getInstance().getDemoApi().commentPost(postId, content);
    }


    private void refreshData() {
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            // A refresh always requests page 1, so a later load-more continues from page 2.
            if (mPage != 1) {
                mPage = 1;
            }
            DemoContext.getInstance().getDemoApi().getCarCircle(mPage, mStudyProgress, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i("Log", "response: " + s);
                    Gson gson = new Gson();
                    // mList is replaced even when the result is null or empty. The adapter is
                    // replaced whenever there is a list, so an empty page shows no posts and the
                    // next page is added to the list the adapter shows.
                    mList = gson.fromJson(s, new TypeToken<List<CarCircleModel>>() {
                    }.getType());
                    if (mList != null) {
                        mAdapter = new CarCircleAdapter(mList, getContext());
                        mLoadMoreListView.setAdapter(mAdapter);
                    }
                    // refreshComplete closes the header in both callbacks, whether or not a list
                    // was parsed.
                    mPtrFrame.refreshComplete();
                    mIsRefreshing = false;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Unlike load-more, a refresh error leaves the list and the has-more state as
                    // they were and only shows the error.
                    VolleyErrorHelper.showVolleyError(volleyError, getContext());
                    mPtrFrame.refreshComplete();
                    mIsRefreshing = false;
                }
            });
        }
    }
}

/*
 * Drives one class session: the order from the intent fills the screen, a one-shot location client
 * supplies coordinates, and a tap on the single button turns into a check-in or a check-out
 * request. mHasCheckedIn starts from whether the order already has a start time, and it picks both
 * the button label and the server call that check makes. A tap only sets mCheckOnFix and asks for
 * a fix; the location listener then runs check, so check always has a mLocation. A successful
 * check-in turns the button into check-out; a successful check-out opens the order list and closes
 * the screen.
 */
package com.ixnovel.tiantianlianche.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.model.OrderItem;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

/**
 * Going to class with the order passed in KEY_ORDER_INFO: the student checks in when the class
 * starts and checks out when it ends, each time with the current location. The server records
 * both; a timed course is then charged for the time between them.
 */
public class HavingClassActivity extends TitleBaseActivity implements View.OnClickListener {

    private OrderBean mOrder;
    /**
     * True once the order has a student start time, from the intent or from a check-in answer;
     * nothing sets it back to false.
     */
    private boolean mHasCheckedIn;
    /**
     * Latest fix; null until the first one arrives.
     */
    private BDLocation mLocation;
    // Set by a tap on the check button: the check goes with the next fix.
    private boolean mCheckOnFix;

    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Stored before check runs, because check reads its coordinates from this field.
            mLocation = location;
            // Shows the address when the fix has one, otherwise the raw coordinates separated by a
            // space, e.g. "39.9 116.4".
            mLocationText.setText(Utils.isEmpty(location.getAddrStr())
                    ? location.getLatitude() + " " + location.getLongitude() : location.getAddrStr());
            if (mCheckOnFix) {
                // Cleared before checking, so another fix arriving during the request does not
                // send a second check.
                mCheckOnFix = false;
                check();
            }
        }
    };

    private TextView mCourseName;
    private TextView mCoachName;
    private TextView mTime;
    private TextView mAddress;
    private TextView mStartAt;
    private TextView mStopAt;
    private TextView mLocationText;
    private TextView mBtnCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initViewAndListener, so the TextViews below are bound before they
        // are filled.
        super.onCreate(savedInstanceState);
        mOrder = getIntent().getParcelableExtra("KEY_ORDER_INFO");
        if (mOrder == null) {
            finish();
            return;
        }
        mCourseName.setText(mOrder.getCourseName());
        mCoachName.setText(mOrder.getTrainerFirstName());
        mTime.setText(DateUtil.getCNFormatOrderTime(mOrder.getCourseBeginTime(), mOrder.getCourseTrainTime()));
        mAddress.setText(mOrder.getCourseAddress());
        mStartAt.setText(DateUtil.parseStr2Str(mOrder.getStudentStartAt(), DateUtil.yyyy_MM_dd_HH_mm));
        // An order that already carries a start time was checked in before, so the button opens as
        // check-out.
        mHasCheckedIn = !Utils.isEmpty(mOrder.getStudentStartAt());
        setCheckButton();

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix instead of periodic updates, so each later fix
        // comes from requestLocation.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early for a missing order.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle(R.string.go_to_class);
        mCourseName = findViewById(R.id.course_name_having_class);
        mCoachName = findViewById(R.id.coach_name_having_class);
        mTime = findViewById(R.id.time_having_class);
        mAddress = findViewById(R.id.address_having_class);
        mStartAt = findViewById(R.id.start_at_having_class);
        mStopAt = findViewById(R.id.stop_at_having_class);
        mLocationText = findViewById(R.id.location_having_class);
        mBtnCheck = findViewById(R.id.btn_check_having_class);
        mBtnCheck.setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_having_class;
    }

    private void setCheckButton() {
        mBtnCheck.setText(mHasCheckedIn ? "签退" : "签到");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_having_class:
                // A fresh fix for each check, so a student who moved is checked out where they are.
                mCheckOnFix = true;
                showToast("定位中...请稍后");
                mLocationClient.requestLocation();
                break;
        }
    }

    /**
     * 签到或签退, 带上当前位置
     */
    private void check() {
        String orderId = String.valueOf(mOrder.getOrderId());
        String latitude = String.valueOf(mLocation.getLatitude());
        String longitude = String.valueOf(mLocation.getLongitude());
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                OrderItem order = new Gson().fromJson(response, OrderItem.class);
                // The flag still holds the state from before the request, so it tells which call
                // just succeeded.
                if (!mHasCheckedIn) {
                    mHasCheckedIn = true;
                    showToast("签到成功");
                    // The server's copy of the order supplies the recorded time; when parsing
                    // yields null the label keeps its old text.
                    if (order != null) {
                        mStartAt.setText(DateUtil.parseStr2Str(order.getStudentStartAt(), DateUtil.yyyy_MM_dd_HH_mm));
                    }
                    setCheckButton();
                } else {
                    showToast("签退成功");
                    if (order != null) {
                        mStopAt.setText(DateUtil.parseStr2Str(order.getStudentStopAt(), DateUtil.yyyy_MM_dd_HH_mm));
                    }
                    mBtnCheck.setVisibility(View.GONE);
                    goToActivity(OrderActivity.class);
                    finish();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        };
        ProgressUtil.showProgressDialog(this);
        // Already checked in means this tap is the check-out.
        if (mHasCheckedIn) {
            DemoContext.getInstance().getDemoApi().checkOut(orderId, latitude, longitude, listener, errorListener);
        } else {
            DemoContext.getInstance().getDemoApi().checkIn(orderId, latitude, longitude, listener, errorListener);
        }
    }
}

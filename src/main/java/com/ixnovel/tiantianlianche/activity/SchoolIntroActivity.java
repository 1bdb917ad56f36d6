/*
 * Shows one driving school's details and lets the user switch between its introduction text and a
 * Baidu map. The school arrives in the intent as a SchoolItem under KEY_SCHOOL_INFO. onCreate
 * fills the text views found by initViewAndListener and keeps the school's location string.
 * Choosing the second tab hides the text, shows the map and calls doLocate with that string, which
 * puts a marker on the parsed point, centres the map there and zooms in. The map view's pause,
 * resume and destroy follow the activity's lifecycle.
 */
package com.ixnovel.tiantianlianche.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.model.RegionEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;

/**
 * 驾校简介页
 */
public class SchoolIntroActivity extends TitleBaseActivity {
    private SchoolItem mSchoolItem;
    /**
     * School location string, set in onCreate and parsed by doLocate each time the map tab is
     * chosen; while it is null the map is not moved.
     */
    private String mLocation;
    private TextView mSchoolName, mSchoolStar, mPhoneNumber, mCreateTime,
            mRegion, mQualification, mScale, mCarType, mCourseType, mTxtIntro;
    private ImageView mTitleRight;
    private RadioGroup mGroup;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra no text is set and mLocation stays null.
        mSchoolItem = getIntent().getParcelableExtra("KEY_SCHOOL_INFO");
        // The text views set below must already have been found by initViewAndListener, or setText
        // fails on a null view.
        if (mSchoolItem != null) {
            String schoolName = mSchoolItem.getFullName();
            String phoneNumber = mSchoolItem.getPhoneNumber1();
            // Reformats the school's found date into the year, month and day pattern given.
            String createTime = DateUtil.parseStr2Str(mSchoolItem.getFound(), "yyyy年MM月dd日");
            RegionEntity regionEntity = mSchoolItem.getRegion();
            // A missing region shows as empty text.
            String region = regionEntity == null ? "" : regionEntity.getName();
            // The qualification is a decimal index into R.array.qualification. A school with none,
            // a non-number or an out-of-range value shows an empty text, as a missing region does.
            String qualification = "";
            try {
                int qualiInt = Integer.parseInt(mSchoolItem.getQualification());
                qualification = "(" + getResources().getStringArray(R.array.qualification)[qualiInt] + ")";
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // qualification stays empty
            }
            // Appends the coach-car suffix to the car count, e.g. 12 gives 12部教练车.
            String scale = mSchoolItem.getCarAmount() + "部教练车";
            String carModel = mSchoolItem.getCarModels();
            String courseType = mSchoolItem.getCourseTypes();
            String intro = mSchoolItem.getIntroduction();
            mLocation = mSchoolItem.getSchoolLocation();

            mSchoolName.setText(schoolName);
            // The same bracketed qualification goes into both mSchoolStar and mQualification.
            mSchoolStar.setText(qualification);
            mPhoneNumber.setText(phoneNumber);
            mCreateTime.setText(createTime);
            mRegion.setText(region);
            mQualification.setText(qualification);
            mScale.setText(scale);
            mCarType.setText(carModel);
            mCourseType.setText(courseType);
            mTxtIntro.setText(intro);
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_school_intro;
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("驾校简介");
        mTitleRight = getTitleRight1View();
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setImageResource(R.drawable.ic_share);

        mTxtIntro = findViewById(R.id.txt_intro_school);
        mMapView = findViewById(R.id.map_view_school_intro);
        mBaiduMap = mMapView.getMap();
        mGroup = findViewById(R.id.rg_school_intro);
        // This fires whenever a tab is checked, including when the first tab is checked at the end
        // of this method, so mTxtIntro and mMapView above must be found before then.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two tab buttons are read at child indexes 0 and 2 of the group.
                RadioButton rb1 = (RadioButton) group.getChildAt(0);
                RadioButton rb2 = (RadioButton) group.getChildAt(2);
                Drawable d1 = getResources().getDrawable(R.drawable.divider_yellow_h);
                Drawable d2 = getResources().getDrawable(R.drawable.divider_gray_h);
                // The chosen tab gets the yellow underline, 4dp tall, and the other tab gets the
                // gray one at its minimum size. Bounds must be set, because setCompoundDrawables
                // draws a drawable only within its bounds.
                d1.setBounds(0, 0, d1.getMinimumWidth(), ScreenUtils.dp2px(getContext(), 4));
                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                if (checkedId == rb1.getId()) {
                    mTxtIntro.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.GONE);
                    rb1.setCompoundDrawables(null, null, null, d1);
                    rb2.setCompoundDrawables(null, null, null, d2);
                } else {
                    mTxtIntro.setVisibility(View.GONE);
                    mMapView.setVisibility(View.VISIBLE);

                    int count = mMapView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = mMapView.getChildAt(i);
                        // Hides the map view's ImageView and ZoomControls children, keeping their
                        // space, and the scale control is hidden just below.
                        if (child instanceof ImageView || child instanceof ZoomControls) {
                            child.setVisibility(View.INVISIBLE);
                        }
                    }
                    mMapView.showScaleControl(false);

                    // The map is relocated on every switch to the map tab, not only the first.
                    doLocate(mLocation);

                    rb2.setCompoundDrawables(null, null, null, d1);
                    rb1.setCompoundDrawables(null, null, null, d2);
                }
            }
        });
        mSchoolName = findViewById(R.id.school_name_school_intro);
        mSchoolStar = findViewById(R.id.star_school_intro);
        mPhoneNumber = findViewById(R.id.phone_school_intro);
        mCreateTime = findViewById(R.id.create_time_school_intro);
        mRegion = findViewById(R.id.region_school_intro);
        mQualification = findViewById(R.id.qualification_school_intro);
        mScale = findViewById(R.id.scale_school_intro);
        mCarType = findViewById(R.id.car_model_school_intro);
        mCourseType = findViewById(R.id.course_type_school_intro);
        ((RadioButton) mGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * Turns on the location layer in NORMAL mode, with direction shown and the default marker. If
     * the string parses to a point, it feeds that point as the location, moves the map there and
     * zooms to level 15. A null string does nothing. A string that does not parse leaves the layer
     * on but the map unmoved. Any exception is printed and dropped.
     */
    private void doLocate(String location) {
        if (location != null) {
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            if (location != null) {
                try {
                    if (mMapView != null) {
                        LatLng ll = Utils.getLatLngFromString(location);
                        if (ll != null) {
                            MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                                    .latitude(ll.latitude).longitude(ll.longitude).build();
                            mBaiduMap.setMyLocationData(locData);
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                            mBaiduMap.animateMapStatus(u);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView gets the activity's pause and resume so its rendering stops and restarts
        // with the screen.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is turned off before the map is destroyed. mMapView is null
        // afterwards, so nothing may use it after onDestroy.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }
}

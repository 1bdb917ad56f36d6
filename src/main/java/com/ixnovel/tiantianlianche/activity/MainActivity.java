/*
 * Runs the home screen: a map that locates the user once, marks that spot with a draggable head
 * marker and a SparkView menu, and shows nearby driving schools or coaches as clustered markers.
 * On the first fix, MyLocationListener stores mLatLng, centers the map, calls markMyLoc, starts a
 * reverse geocode that fills mCity and the stored region, and uploads the position. Picking a
 * category sets mChoose, collapses the menu, and then getAroundInfo clears the map and loads
 * items: paged POI search results go through mHandler, and server lists are added directly to the
 * ClusterManager. mChoose must be set before loading, because the cluster click handlers use it to
 * decide what type each item's data is. mCity must be known before a POI search; otherwise
 * checkLoc restarts location.
 */
package com.ixnovel.tiantianlianche.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.adapter.CoachPagerAdapter;
import com.ixnovel.tiantianlianche.adapter.JoinPagerAdapter;
import com.ixnovel.tiantianlianche.adapter.SchoolPagerAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.activity.CarCircleActivity;
import com.ixnovel.tiantianlianche.chat.activity.ChatMainActivity;
import com.ixnovel.tiantianlianche.clusterutil.MarkerManager;
import com.ixnovel.tiantianlianche.clusterutil.clustering.Cluster;
import com.ixnovel.tiantianlianche.clusterutil.clustering.ClusterItem;
import com.ixnovel.tiantianlianche.clusterutil.clustering.ClusterManager;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.listener.MyOrientationListener;
import com.ixnovel.tiantianlianche.model.AddressItem;
import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.model.SchoolItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.LogUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.ixnovel.tiantianlianche.view.RoundImageView;
import com.ixnovel.tiantianlianche.view.SparkView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements every map, search, key, marker-drag, cluster and SparkView callback itself, so all
 * asynchronous results come back into the shared fields of this one activity instead of separate
 * listener objects.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback,
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, View.OnKeyListener,
        SparkView.SparkCallback, BaiduMap.OnMarkerDragListener,
        ClusterManager.OnClusterClickListener<MainActivity.MyItem>,
        ClusterManager.OnClusterItemClickListener<MainActivity.MyItem>, MarkerManager.MarkerCallback {
    /**
     * Accuracy radius passed into every MyLocationData built here, both on the first location fix
     * and on each orientation change.
     */
    public static final float LOCATION_ACCURACY = 10f;
    // 地图默认放大级别
    public static final int DEF_ZOOM_TO = 15;
    // 检索半径，单位：米
    public static final int DEF_DISTANCE = 50000;
    // 收起展开按钮动画时间
    public static final int DURATION = 300;
    // 检索成功
    public static final int POI_SEARCH_DONE = 1;
    // 学习进度：培训之前
    public static final int STATUS_BEFORE = 0;
    // 学习进度：培训中
    public static final int STATUS_IN = 1;
    // 学习进度：培训之后
    public static final int STATUS_AFTER = 2;
    /**
     * Started in onCreate and stopped in onPause and onDestroy; checkLoc starts it again only when
     * it is not already running.
     */
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * A single view shared by every school item; MyItem renders it into a bitmap each time a
     * marker icon is requested, so all school markers look alike.
     */
    private RoundImageView mSchoolMarker;
    private RoundImageView mCoachMarker;
    /**
     * Acts only on the first fix after mIsFirstLoc is set, so repeated callbacks do not re-center
     * the map or upload the position again.
     */
    public MyLocationListener mLocationListener = new MyLocationListener();

    // UI相关
    private boolean mIsNeedsShowed; // 需求确认按钮标记
    /**
     * The list order must match the mChoose branches in getAroundInfo and onClusterClick: index 0
     * is the POI school search, 1 the joined schools, 2 the coaches. The index also sets each
     * button's slide distance and its animation delay.
     */
    private List<View> mButtonList; // 分类选择按钮
    /**
     * Shows the label of the chosen category after a pick; the list button reads this text back as
     * the filter passed to ListActivity.
     */
    private TextView mBtnChoose; // 分类选择按钮文字
    private TextView mTxtNeeds; // 我的需求文字按钮
    private ViewGroup mBtnApply;
    private ViewGroup mBtnTest;
    private ViewGroup mBtnTraining;
    private ViewGroup mBtnTheory;
    // 选择过程的分类编号
    private int mChoose;
    /**
     * Pressing Enter here starts a city POI search for the typed text, handled in onKey.
     */
    private EditText mTxtSearch;

    // 地图相关
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Used only for reverse geocoding in this class; the result sets mCity and the stored region
     * in onGetReverseGeoCodeResult.
     */
    private GeoCoder mGeoCoder = null; // GeoCoder搜索对象
    private PoiSearch mPoiSearch;//POI检索对象
    /**
     * Collects the POIs from every result page. It is cleared when page 0 arrives and read by
     * mHandler once the last page is in.
     */
    private List<PoiInfo> mPoiSchoolList; // POI搜索列表;
    /**
     * The draggable head marker; the drag callbacks move the location SparkView along with it.
     */
    private Marker mMyLocMarker;
    /**
     * Null until the first fix. It is replaced by the drop point after a drag and used for POI
     * distances and for placing the location marker.
     */
    private LatLng mLatLng; // 定位点经纬度
    /**
     * Empty until a reverse geocode succeeds; getAroundInfo and the search box need it to scope
     * city searches.
     */
    private String mCity; // 城市名, GeoCoder解析出
    private float mXDirection; // 当前方向
    // 自定义控件，用于显示信息按钮
    private SparkView mMyLocSparkView; // 用于显示我的位置
    /**
     * Compared by reference in onClusterItemClick, so tapping the same item again reuses its
     * SparkView instead of adding another one; getAroundInfo resets it.
     */
    private MyItem mPreItem; // 上一次点击的Cluster项
    /**
     * The SparkView built for mPreItem, reused when that same item is tapped again.
     */
    private SparkView mPreClickSparkView; // 上一次点击的SparkView
    /**
     * The SparkView for the most recently tapped item, chosen by mChoose.
     */
    private SparkView mCurClickSparkView; // 当前点击的SparkView
    /**
     * Set through the SparkCallback by whichever SparkView reports itself as open; getAroundInfo
     * shrinks it before reloading.
     */
    private SparkView mShowingSparkView; // 当前展开的SparkView
    // Map监听相关
    private MyOrientationListener mOrientationListener; // 方向传感器
    /**
     * True while the category buttons are hidden. The choose button's collapse sets it only when
     * the last button finishes animating; the touch handler sets it at once.
     */
    private boolean mIsShrink = true; // 选择按钮在收起状态
    /**
     * Becomes true only after the position upload succeeds; getAroundInfo's final branch checks
     * it.
     */
    private boolean mIsUploaded = false;
    /**
     * Gate for MyLocationListener. Cleared on the first fix and set again by checkLoc before it
     * restarts location.
     */
    private boolean mIsFirstLoc = true;
    /**
     * Name label views added over the map for POI markers, keyed by the item's hash code so
     * onRemoveMarker can find and remove a label when its marker goes away.
     */
    private Map<Integer, View> mAddNameMap = new HashMap<>();

    /**
     * Time of the previous back press in milliseconds; 0 until the first press.
     */
    private long mLastBackPressTime;

    /**
     * A full-screen overlay shown until the user reports a study status; its touch listener
     * swallows every touch.
     */
    private ViewGroup mCover;
    private Button mBtnBefore;
    private Button mBtnOn;
    private Button mBtnAfter;
    /**
     * Built once in initViewAndListener and reused for each cluster tap, with a new adapter set
     * every time.
     */
    private Dialog mPagerDialog;
    private PagerAdapter mDlgAdapter;
    /**
     * A raw list shared by all three pager adapters. It is cleared and refilled on each cluster
     * click, so it only ever holds one cluster's data.
     */
    private List mDlgList = new ArrayList();
    private ViewPager mDlgPager;

    /**
     * Created on the thread that builds the activity, so the cluster items are added on the UI
     * thread once onGetPoiResult has gathered every page.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (POI_SEARCH_DONE == what) {
                // Turns each POI into a school item carrying its name, address and distance.
                // DistanceUtil returns meters, so 2500 m becomes 2.5 km.
                for (int i = 0; i < mPoiSchoolList.size(); i++) {
                    PoiInfo info = mPoiSchoolList.get(i);
                    LatLng ll = info.location;
                    // Uses the located point or the dragged point in mLatLng, not the map center.
                    double distance = DistanceUtil.getDistance(mLatLng, info.location);
                    distance = distance / 1000;
                    AddressItem item = new AddressItem(info.name, info.address, distance);
                    // The item keeps the POI data as an AddressItem; getSchoolSpark,
                    // onClusterClick and onAddMarker depend on that type.
                    MyItem myItem = new MyItem(ll, item, mSchoolMarker);
                    mClusterManager.addItem(myItem);
                }
                // The zoom must change so the status-change listener makes ClusterManager draw the
                // new items. At zoom 15 the target becomes 15.1; at any other zoom, for example 12
                // or 19, it becomes 15.
                float zoom = mBaiduMap.getMapStatus().zoom;
                if (zoom == DEF_ZOOM_TO) {
                    zoom += 0.1f;
                } else {
                    zoom = DEF_ZOOM_TO;
                }
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
                // Closes the progress dialog opened in getAroundInfo or onKey when the search
                // began.
                ProgressUtil.dismissProgressDialog();
            }

            // Returns true for every message, so the Handler never falls back to handleMessage.
            return true;
        }
    });

    /**
     * Starts locating as soon as the activity is created; the MapView and the other widgets are
     * found in the initViewAndListener override.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UpdateManager.checkUpdate(this);

        // Must exist before any POI result can arrive, because onGetPoiResult clears it and adds
        // to it.
        mPoiSchoolList = new ArrayList<PoiInfo>();

        mLocationClient = new LocationClient(this); // 声明LocationClient类
        mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        // With GPS off, the fix comes from network positioning.
        option.setOpenGps(false); // 是否打开GPS
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        // A span of 0 sets no repeat interval; mIsFirstLoc still makes sure only the first
        // callback is acted on.
        option.setScanSpan(0); // 设置发起定位请求的间隔时间为0
        mLocationClient.setLocOption(option);
        // The answer arrives on MyLocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    /**
     * Handles the pick from PickAddressActivity, which onClick launches with request code 0. Only
     * result code 11 together with a non-null intent is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, or a missing intent, leaves the map unchanged.
        if (resultCode == 11 && data != null) {
            /**
             * 调用intent返回来的地址信息提取经纬度
             */
            LatLng latLng = data.getParcelableExtra("LatLng");
            if (latLng != null) {
                // Moves to the picked point at the map's maximum zoom level.
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(latLng)
                        .zoom(mBaiduMap.getMaxZoomLevel())
                        .build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                // clear removes every overlay, including cluster markers and the old head marker,
                // so markMyLoc can draw a single marker. mLatLng stays unchanged, so later
                // searches still measure from it.
                mBaiduMap.clear();
                mMapView.removeView(mMyLocSparkView);
                // markMyLoc also re-attaches the location SparkView that was removed just above.
                markMyLoc(latLng);
            }
        }
    }

    /**
     * Finds and wires every widget, sets up the map, clustering and searches, and builds the
     * reusable SparkView, marker views and pager dialog.
     */
    @Override
    public void initViewAndListener() {
        // 初始化地图
        mMapView = findViewById(R.id.mapView);
        // Hides each direct ImageView or ZoomControls child of the MapView. The scale control is
        // then shown and positioned later in onMapLoaded.
        int count = mMapView.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        // The scale control's position is set once the map has loaded, because it depends on where
        // the bottom tabs are laid out.
        mMapView.showScaleControl(true);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        // The built-in location layer is off; the position is shown by the custom marker and
        // SparkView that markMyLoc adds.
        mBaiduMap.setMyLocationEnabled(false); // 不显示定位图层
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false); // 不显示指南针控件
        uiSettings.setOverlookingGesturesEnabled(false); // 不允许用户触发地图俯视手势
        mBaiduMap.setOnMarkerDragListener(this);

        // Cluster相关
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
        // Cluster and single-item taps both come back to this activity, and mChoose decides how
        // each one is read.
        mClusterManager.setOnClusterClickListener(MainActivity.this);
        mClusterManager.setOnClusterItemClickListener(MainActivity.this);
        mClusterManager.getMarkerManager().setCallback(this);
        // ClusterManager listens for map status changes so it can re-cluster; that is why the
        // loaders nudge the zoom after adding items.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);

        // The geocoder and POI search objects report to this activity through the listener methods
        // further down.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // 初始化各种控件
        mTxtSearch = findViewById(R.id.txt_home_search);
        // Key events from the search box reach onKey, which acts only on Enter being released.
        mTxtSearch.setOnKeyListener(this);
        mBtnTheory = findViewById(R.id.btn_home_theory);
        mBtnTraining = findViewById(R.id.btn_home_training);
        mBtnApply = findViewById(R.id.btn_home_apply);
        mBtnTest = findViewById(R.id.btn_home_test);
        mTxtNeeds = findViewById(R.id.txt_home_needs);
        mBtnApply.setOnClickListener(this);
        mBtnTest.setOnClickListener(this);
        mBtnTraining.setOnClickListener(this);
        mBtnTheory.setOnClickListener(this);

        mBtnChoose = findViewById(R.id.btn_home_choose);
        TextView btnSchool = findViewById(R.id.btn_home_school);
        TextView btnJoin = findViewById(R.id.btn_home_join);
        TextView btnCoach = findViewById(R.id.btn_home_coach);
        TextView btnCourse = findViewById(R.id.btn_home_course);
        TextView btnShop = findViewById(R.id.btn_home_shop);
        // The category buttons get their own listeners in the loop below; this one toggles between
        // expanding and collapsing them.
        mBtnChoose.setOnClickListener(this);

        // The overlay's buttons are wired in inChooseStatus, only when a study status is still
        // needed.
        mCover = findViewById(R.id.layout_cover);
        mBtnBefore = findViewById(R.id.btn_cover_before);
        mBtnOn = findViewById(R.id.btn_cover_on);
        mBtnAfter = findViewById(R.id.btn_cover_after);

        // The adding order defines the index that a click stores in mChoose.
        mButtonList = new ArrayList<>();
        mButtonList.add(btnSchool);
        mButtonList.add(btnJoin);
        mButtonList.add(btnCoach);
        mButtonList.add(btnCourse);
        mButtonList.add(btnShop);

        // 设置界面点击选择后的动画及事件回调
        for (int i = 0; i < mButtonList.size(); i++) {
            // Captured so that the animation listener can copy this button's text into the choose
            // label.
            final TextView button = (TextView) mButtonList.get(i);
            final int choice = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mChoose is set before the collapse starts, so getAroundInfo, which runs when
                    // the first button's animation ends, loads the newly chosen category.
                    mChoose = choice;
                    Animator.AnimatorListener aniListener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ((View) ((ObjectAnimator) animation).getTarget()).setVisibility(View.GONE);
                            // Runs once for each of the five buttons, always writing the same
                            // label.
                            mBtnChoose.setText(button.getText());
                            View v = (View) ((ObjectAnimator) animation).getTarget();
                            View first = mButtonList.get(0);
                            // Only the first button starts the reload. Its delay is 0, so it
                            // finishes first, and this keeps five buttons from loading five times.
                            if (v.equals(first)) {
                                mIsShrink = true;
                                getAroundInfo();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    };
                    // When the buttons are already hidden the tap does nothing, since collapse
                    // would animate views that are gone.
                    if (!mIsShrink) {
                        collapse(aniListener);
                    }
                }
            });
        }

        // A single location SparkView, moved between map positions by markMyLoc and the drag
        // handlers rather than created again.
        mMyLocSparkView = new SparkView(getContext());
        // The activity is the callback, so this view can report itself as the open one through
        // setShowingView.
        mMyLocSparkView.setCallback(this);
        mMyLocSparkView.setClickCallback(new SparkView.SparkImgClickCallback() {

            @Override
            public void onImg0Click() {
                goToActivity(UserActivity.class);
            }

            @Override
            public void onImg1Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg2Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg3Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg4Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg5Click() {
                goToActivity(CarCircleActivity.class);
            }
        });

        // The border width is 2.5 dp cut down to whole pixels: density 2.0 gives 5 px, and density
        // 1.5 gives 3.75, which becomes 3 px.
        float density = getResources().getDisplayMetrics().density;
        int thick = (int) (density * 2.5);
        // School markers get the gray ring and coach markers the blue one; each view is rendered
        // into marker bitmaps through MyItem.
        mSchoolMarker = new RoundImageView(this, thick, getResources().getColor(R.color.gray_9), 0);
        mSchoolMarker.setImageResource(R.drawable.ic_head_school_spark);
        mCoachMarker = new RoundImageView(this, thick, getResources().getColor(R.color.blue_00), 0);
        mCoachMarker.setImageResource(R.drawable.ic_head_coach_spark);
        initOrientationListener();

        // 多个大头针点击时候显示详情的对话框
        mPagerDialog = new Dialog(this, R.style.CustomDialog);
        // The pager lives inside the dialog's content view, so it is found through the dialog
        // rather than the activity.
        mPagerDialog.setContentView(R.layout.pager_main_dialog);
        mDlgPager = mPagerDialog.findViewById(R.id.pager_main_dialog);
        // Leaves 20 dp between pages; at density 3 that is 60 px.
        mDlgPager.setPageMargin((int) (density * 20));
    }

    /**
     * dialog模式下显示引导ViewPager详情
     */
    private void showPagerDialog() {
        // mDlgAdapter must already be set; onClusterClick assigns it before calling this method.
        LogUtils.print("showPagerDialog: " + mDlgAdapter.getCount());
        Window dialogWindow = mPagerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER); // 把dialog摆放在中间
        // A single page layout is inflated only to be measured. measure(0, 0) passes UNSPECIFIED
        // in both directions, so the dialog takes the page's natural height and the full screen
        // width.
        View dl = mPagerDialog.getLayoutInflater().inflate(R.layout.page_item_dialog, null);
        dl.measure(0, 0);
        // The dialog spans the screen width as ScreenUtils reports it.
        lp.width = ScreenUtils.getWidth(this); // 宽度
        lp.height = dl.getMeasuredHeight(); // 高度
        dialogWindow.setAttributes(lp);
        mPagerDialog.show();
    }

    /**
     * 初始化方向传感器
     */
    private void initOrientationListener() {
        // 初始化方向传感器
        mOrientationListener = new MyOrientationListener(getApplicationContext());
        // The listener is started and stopped in onStart, onStop and the study-status methods.
        mOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Saved first, so the direction is kept even before any location is known.
                mXDirection = x;
                // 构造定位数据
                if (mLatLng != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(LOCATION_ACCURACY)
                            .direction(mXDirection)
                            .latitude(mLatLng.latitude)
                            .longitude(mLatLng.longitude)
                            .build();
                    // Updates only the map's location data, pairing the latest direction with
                    // mLatLng.
                    mBaiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * Touches that reach the activity, meaning touches no child view consumed, close both pop-up
     * button groups.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsShrink) {
            // Passing a null listener means no view is hidden when the animation ends, so the flag
            // is set at once here.
            collapse(null);
            mIsShrink = true;
        }
        // The needs buttons are hidden only if they are currently showing.
        if (mIsNeedsShowed) {
            hideNeedItems();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends each view id to its screen or action. The list and apply entries first require a
     * stored region, which exists only after a successful reverse geocode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 进入ListActivity
            case R.id.btn_home_list:
                // A null region means onGetReverseGeoCodeResult has not stored one yet, so
                // location is retried instead of going on.
                String regionJson = InfoUtil.getUserRegion(MainActivity.this);
                if (regionJson == null) {
                    checkLoc();
                    return;
                }
                String filter = mBtnChoose.getText().toString();
                // Stops when no category has been picked and the label is empty or still shows its
                // initial text.
                if (Utils.isEmpty(filter) || filter.equals("选择")) {
                    showToast("请选择点击右边选择");
                    return;
                }
                // ListActivity receives the category label under KEY_FILTER.
                Intent intent = new Intent(MainActivity.this.getContext(), ListActivity.class);
                intent.putExtra("KEY_FILTER", filter);
                startActivity(intent);
                break;
            case R.id.btn_home_choose:
                // The first tap expands the buttons and marks them as shown right away.
                if (mIsShrink) {
                    expand();
                    mIsShrink = false;
                } else {
                    // This listener hides each button as it finishes. The menu counts as shrunk
                    // only when the last button ends, 200 ms after the first because of the 50 ms
                    // steps.
                    Animator.AnimatorListener aniListener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ((View) ((ObjectAnimator) animation).getTarget()).setVisibility(View.GONE);
                            View v = (View) ((ObjectAnimator) animation).getTarget();
                            View lastButton = mButtonList.get(mButtonList.size() - 1);
                            // The last button has the longest delay, so its end means all five are
                            // hidden.
                            if (v.equals(lastButton)) {
                                mIsShrink = true;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    };
                    // No category is chosen on this path, so nothing is reloaded.
                    collapse(aniListener);
                }
                break;
            case R.id.btn_home_message: // 进入消息
                goToActivity(ChatMainActivity.class);
                break;
            case R.id.btn_home_needs: // 我的需求确认框
                if (mIsNeedsShowed) {
                    hideNeedItems();
                } else {
                    showNeedItems();
                }
                break;
            case R.id.btn_home_user: // 进入个人中心
                goToActivity(UserActivity.class);
                break;
            // 我要报名
            case R.id.btn_home_apply:
                // Like the list entry, applying needs a stored region first.
                regionJson = InfoUtil.getUserRegion(MainActivity.this);
                if (regionJson == null) {
                    checkLoc();
                    return;
                }
                goToActivity(ApplyActivity.class);
                break;
            // 理论学习
            case R.id.btn_home_theory:
                goToActivity(TheoryActivity.class);
                break;
            // 自定义练车计划
            case R.id.btn_home_training:
                goToActivity(CustomTrainingActivity.class);
                break;
            // 模拟考试
            case R.id.btn_home_test:
                showToast(getString(R.string.waiting_for_us));
                break;
            case R.id.locate_main:
                // The result comes back in onActivityResult, which looks for result code 11.
                Intent intentMap = new Intent(this, PickAddressActivity.class);
                startActivityForResult(intentMap, 0);
                break;
            // Each of the three overlay buttons sends its status constant, 0, 1 or 2, to the
            // server through outChooseStatus.
            case R.id.btn_cover_before:
                outChooseStatus(STATUS_BEFORE);
                break;
            case R.id.btn_cover_on:
                outChooseStatus(STATUS_IN);
                break;
            case R.id.btn_cover_after:
                outChooseStatus(STATUS_AFTER);
                break;
            default:
                break;
        }
    }

    /**
     * 显示需求确认选择按钮
     */
    private void showNeedItems() {
        // 设置图标为选中状态
        Drawable drawable = getResources()
                .getDrawable(R.drawable.home_icon_needs_focused);
        // Bounds must be set by hand, because setCompoundDrawables draws using the drawable's
        // existing bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTxtNeeds.setCompoundDrawables(drawable, null, null, null);
        // 显示相应的选择按钮
        mBtnTheory.setVisibility(View.VISIBLE);
        mBtnTraining.setVisibility(View.VISIBLE);
        mBtnApply.setVisibility(View.VISIBLE);
        mBtnTest.setVisibility(View.VISIBLE);
        mIsNeedsShowed = true;
    }

    /**
     * 隐藏需求确认选择按钮
     */
    private void hideNeedItems() {
        Drawable drawable = getResources()
                .getDrawable(R.drawable.home_icon_needs_normal);
        // 设置图标为非选中状态
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTxtNeeds.setCompoundDrawables(drawable, null, null, null);
        // 设置动画效果
        int w = ScreenUtils.getWidth(getContext());
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, w / 2,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                ScreenUtils.dp2px(getContext(), 25));
        // The animation runs only on the apply button, and all four buttons are set to GONE right
        // after.
        mBtnApply.startAnimation(anim);
        // 隐藏相应的按钮
        mBtnTheory.setVisibility(View.GONE);
        mBtnTraining.setVisibility(View.GONE);
        mBtnApply.setVisibility(View.GONE);
        mBtnTest.setVisibility(View.GONE);
        mIsNeedsShowed = false;
    }

    /**
     * The layout that the base activity inflates for this screen.
     */
    @Override
    public int getContentViewID() {
        return R.layout.activity_main;
    }

    /**
     * 向服务器传送定位地址
     *
     * @param longitude
     * @param latitude
     */
    private void uploadInfo(String longitude, String latitude) {
        // Sends the OS release, the device model and a fixed application code together with the
        // coordinates; one argument is passed as an empty string.
        String clientPlatform = Build.VERSION.RELEASE; // 安卓版本号
        String clientType = "android"; // 客户端操作系统
        String clientDeviceModel = Build.MODEL; // 设备型号
        String applicationCode = "1"; // 程序代码
        // The response body is ignored; only a successful reply sets mIsUploaded.
        DemoContext.getInstance()
                .getDemoApi()
                .uploadInfo(clientPlatform, clientType, clientDeviceModel, "",
                        longitude, latitude, applicationCode,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The flag is set only here, so a failed upload leaves
                                // getAroundInfo able to retry location.
                                mIsUploaded = true;
                                Log.i("Log", "uploadInfo--done");
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(
                                    VolleyError volleyError) {
                                // A failed upload is only logged; no message is shown to the user.
                                volleyError.printStackTrace();
                            }
                        });
    }

    /**
     * 获取周围信息
     */
    private void getAroundInfo() {
        // Clears cluster items and every map overlay. The name labels are child views of the
        // MapView rather than overlays, so the loop below removes them separately.
        mClusterManager.clearItems();
        mBaiduMap.clear();
        // Each label is hidden and then detached, so none is left over the fresh results.
        Set<Integer> keySets = mAddNameMap.keySet();
        if (keySets != null) {
            Iterator<Integer> it = keySets.iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                if (key != null) {
                    View v = mAddNameMap.get(key);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                        mMapView.removeView(v);
                    }
                }
            }
        }
        // The map is emptied after the loop, so it starts empty for the new category.
        mAddNameMap.clear();
        // Dropping the previous item makes the next tap build a new SparkView, even on an item
        // equal to an old one.
        mPreItem = null;
        // Closes any open SparkView before the map contents change under it.
        if (getShowingView() != null) {
            getShowingView().doShrink();
        }

        // Redraws the head marker, because mBaiduMap.clear above removed it.
        markMyLoc(mLatLng);

        // mChoose 0 runs the paged city POI search, 1 the joined schools, 2 the coaches within
        // DEF_DISTANCE, and 3 and 4 show a toast. Any other value only retries location, and only
        // while the upload has not succeeded.
        if (mChoose == 0) {
            // A POI search needs a city, so without one location is restarted, and the reverse
            // geocode will fill mCity.
            if (Utils.isEmpty(mCity)) {
                checkLoc();
            } else {
                // The dialog is closed by onGetPoiResult on an early exit or failure, or by
                // mHandler after the last page.
                ProgressUtil.showProgressDialog(getContext());
                // Asks for 50 results per page; onGetPoiResult requests the later pages until it
                // reaches the last one.
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(mCity).pageCapacity(50).keyword("驾校"));
            }
        } else if (mChoose == 1) { // Cluster--显示附近加盟驾校
            // The school markers come from the server list, not from the POI search.
            getJoinedSchool();
        } else if (mChoose == 2) { // Cluster--显示附近教练
            // The distance goes to the server as 50000, which the constant's comment gives in
            // meters.
            getNearByCoach(DEF_DISTANCE);
        } else if (mChoose == 3) {
            showToast(getString(R.string.waiting_for_us));
        } else if (mChoose == 4) {
            showToast(getString(R.string.waiting_for_us));
        } else if (!mIsUploaded) { // 防止用户未上传地理位置
            checkLoc();
        }
    }

    /**
     * select nearby coach
     */
    private void getNearByCoach(long distance) {
        // Shows a dialog that both the success and error callbacks close.
        ProgressUtil.showProgressDialog(MainActivity.this);
        DemoContext.getInstance().getDemoApi().getNearByCoach(distance, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply is parsed as a JSON array of CoachItem; each item's location text is
                // turned into a LatLng by Utils.
                List<CoachItem> list = new Gson().fromJson(s, new TypeToken<List<CoachItem>>() {
                }.getType());
                // With an empty list nothing is added and the zoom is not nudged, but the dialog
                // is still closed below.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CoachItem item = list.get(i);
                        String position = item.getLocation();
                        if (!Utils.isEmpty(position)) {
                            LatLng ll = Utils.getLatLngFromString(position);
                            // Coaches whose location text gives no point are left off the map.
                            if (ll != null)
                                mClusterManager.addItem(new MyItem(ll, item, mCoachMarker));
                        }
                    }
                    // As after the school search, 15 becomes 15.1 so that the status changes and
                    // the ClusterManager draws the new items.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(
                            mBaiduMap.getMapStatus().zoom == DEF_ZOOM_TO ? DEF_ZOOM_TO + 0.1f : DEF_ZOOM_TO));
                }
                // Runs whether or not any coach was added.
                ProgressUtil.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // VolleyErrorHelper shows the error, and the dialog is closed on this path as
                // well.
                VolleyErrorHelper.showVolleyError(volleyError, getContext());
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * select joined school
     */
    private void getJoinedSchool() {
        // The same pattern as getNearByCoach: parse a JSON array, add each school that has a
        // usable location, nudge the zoom, and close the dialog.
        ProgressUtil.showProgressDialog(MainActivity.this);
        DemoContext.getInstance().getDemoApi().getFilterSchools(1, 1000,
                null, null, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        List<SchoolItem> list = new Gson().fromJson(s, new TypeToken<List<SchoolItem>>() {
                        }.getType());
                        // An empty list adds nothing and leaves the zoom as it is.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                SchoolItem item = list.get(i);
                                String position = item.getSchoolLocation();
                                if (!Utils.isEmpty(position)) {
                                    LatLng ll = Utils.getLatLngFromString(position);
                                    // Schools whose location text cannot be parsed are skipped,
                                    // as coaches are.
                                    if (ll != null)
                                        mClusterManager.addItem(
                                                new MyItem(ll, item, mSchoolMarker));
                                }
                            }
                            // As after the school search, 15 becomes 15.1 so that the status
                            // changes and the ClusterManager draws the new items.
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(
                                    mBaiduMap.getMapStatus().zoom == DEF_ZOOM_TO ? DEF_ZOOM_TO + 0.1f : DEF_ZOOM_TO));
                        }
                        // The dialog closes after parsing whether or not anything was added.
                        ProgressUtil.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.showVolleyError(volleyError, getContext());
                        ProgressUtil.dismissProgressDialog();
                    }
                });
    }

    /**
     * Slides each category button down from the choose button while it fades and scales in. The
     * loop runs from the last index to the first.
     */
    private void expand() {
        // Each button goes to its own slot below. For example, a 120 px button at index 2 ends 360
        // px down, plus the ScreenUtils.px2dp value of 10.
        for (int i = mButtonList.size() - 1; i >= 0; i--) {
            View vv = mButtonList.get(i);
            vv.setVisibility(View.VISIBLE);
            // The buttons were GONE and so have no laid-out height; measuring with UNSPECIFIED
            // gives a height to compute the slide distance.
            vv.measure(0, 0);
            // The slide, fade and both scales all last DURATION, 300 ms.
            ObjectAnimator animTrans = ObjectAnimator.ofFloat(vv, "translationY",
                    0,
                    vv.getMeasuredHeight() * (i + 1)
                            + ScreenUtils.px2dp(this, 10)).setDuration(DURATION);
            ObjectAnimator animFade = ObjectAnimator.ofFloat(vv, "alpha", 0, 1).setDuration(DURATION);
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(vv, "scaleX", 0, 1).setDuration(DURATION);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(vv, "scaleY", 0, 1).setDuration(DURATION);
            AnimatorSet aSet = new AnimatorSet();
            aSet.setStartDelay((i - 4) * 50);
            // All four animators start together for each button.
            aSet.play(animTrans).with(animFade).with(animScaleX).with(animScaleY);
            aSet.start();
        }
    }

    /**
     * Reverses expand: each button slides back from its slot while fading and shrinking. Button i
     * starts i × 50 ms late, so index 0 ends at 300 ms and index 4 at 500 ms.
     */
    private void collapse(Animator.AnimatorListener aniListener) {
        for (int i = 0; i < mButtonList.size(); i++) {
            View vv = mButtonList.get(i);
            // The buttons are laid out now, so getHeight is used here rather than measuring again.
            ObjectAnimator animTrans = ObjectAnimator.ofFloat(vv, "translationY",
                    vv.getHeight() * (i + 1)
                            + ScreenUtils.px2dp(this, 10),
                    0).setDuration(DURATION);
            ObjectAnimator animFade = ObjectAnimator.ofFloat(vv, "alpha", 1, 0).setDuration(DURATION);
            ObjectAnimator animScale = ObjectAnimator.ofFloat(vv, "scaleX", 1, 0).setDuration(DURATION);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(vv, "scaleY", 1, 0).setDuration(DURATION);
            // The listener goes on the slide animator only, so onAnimationEnd fires once per
            // button, and getTarget gives that button.
            if (aniListener != null)
                animTrans.addListener(aniListener);
            AnimatorSet aSet = new AnimatorSet();
            // Index 0 starts first, which the category listener relies on to reload after the
            // earliest end.
            aSet.setStartDelay(i * 50);
            aSet.play(animTrans).with(animFade).with(animScale).with(animScaleY);
            aSet.start();
        }
    }

    /**
     * Stops direction updates and shows the cover, which holds back the map until the user reports
     * a study status.
     */
    private void inChooseStatus() {
        mOrientationListener.stop();
        mCover.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the cover, so nothing underneath reacts while a
        // status is pending.
        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The three status buttons are routed to onClick, which passes each one's constant to
        // outChooseStatus.
        mBtnBefore.setOnClickListener(this);
        mBtnOn.setOnClickListener(this);
        mBtnAfter.setOnClickListener(this);
    }

    /**
     * Sends the chosen status to the server and changes the screen only once the server accepts
     * it.
     */
    private void outChooseStatus(final int status) {
        ProgressUtil.showProgressDialog(getContext());
        DemoContext.getInstance().getDemoApi().uploadStudyProgress(status, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // On success the status is saved locally, so onStart skips the cover from then on,
                // and direction updates start again.
                ProgressUtil.dismissProgressDialog();
                // After this is stored, InfoUtil.getUserStatus no longer returns -1, so onStart
                // skips the cover.
                InfoUtil.putUserStatus(getContext(), status);
                mOrientationListener.start();
                mCover.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                // On failure the cover stays up, so the user can pick again.
                VolleyErrorHelper.showVolleyError(volleyError, getContext());
            }
        });
    }

    /**
     * A stored status of -1 is treated as none reported yet; otherwise the cover is hidden and
     * direction tracking starts.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // inChooseStatus leaves the orientation listener stopped until outChooseStatus succeeds.
        if (InfoUtil.getUserStatus(getContext()) == -1) {
            inChooseStatus();
        } else {
            // The cover is hidden here, and onStop stops the orientation listener again.
            mCover.setVisibility(View.GONE);
            mOrientationListener.start();
        }
    }

    /**
     * Stops the orientation sensor while the activity is not visible.
     */
    @Override
    protected void onStop() {
        // Started again in onStart.
        mOrientationListener.stop();
        super.onStop();
    }

    /**
     * Pauses the MapView and stops locating. onResume does not start the location client again;
     * only onCreate and checkLoc start it.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        // Once stopped here, checkLoc sees that the client is not started and sets mIsFirstLoc
        // again before restarting it.
        mLocationClient.stop(); // 停止定位
        super.onPause();
    }

    /**
     * Resumes the MapView; the location client is not restarted here.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Stops and unregisters locating, then tears down the map and POI search.
     */
    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mLocationClient.stop();
        // Unregistering keeps further fixes from reaching mLocationListener.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // MyLocationListener checks mMapView for null, so any fix that still arrives is ignored.
        mMapView = null;
        // The POI search object is destroyed here; the geocoder is left as it is.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 2000 ms exit the app. mLastBackPressTime starts at 0, so the first
        // press always just shows the toast.
        if ((now - mLastBackPressTime) < 2000) {
            MyApplication.getInstance().exit();
        } else {
            mLastBackPressTime = now;
            showToast(getString(R.string.press_twice_to_exit));
        }
    }

    /**
     * Places the scale control 13 dp from the left and 25 dp above the top of the bottom tabs,
     * once the layout has positions.
     */
    @Override
    public void onMapLoaded() {
        View tabs = findViewById(R.id.bottom_tabs);
        // tabs.getTop is measured from the tabs' parent, so the point assumes that parent lines up
        // with the map.
        Point sp = new Point(ScreenUtils.dp2px(getContext(), 13),
                tabs.getTop() - ScreenUtils.dp2px(getContext(), 25));
        // The position is applied through the MapView rather than through the map object.
        mMapView.setScaleControlPosition(sp);
    }

    /**
     * Only a failure or a null result produces feedback; a successful result is not used.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null
                || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
        }
    }

    /**
     * On success, saves the city to mCity and stores the city and province as JSON, for example
     * {"City":"A","Province":"B"}; the list and apply buttons check for this stored region.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null
                && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            ReverseGeoCodeResult.AddressComponent adc = reverseGeoCodeResult.getAddressDetail();
            // mCity is what getAroundInfo and onKey pass to the city POI search.
            mCity = adc.city;
            // 用于上传到服务器
            Map<String, String> map = new HashMap<String, String>();
            // JSONObject built from the map keeps these two keys with the address component's
            // values.
            map.put("City", adc.city);
            map.put("Province", adc.province);
            JSONObject jo = new JSONObject(map);
            // From here on, InfoUtil.getUserRegion returns this JSON instead of null.
            InfoUtil.putUserRegion(MainActivity.this.getContext(), jo.toString());
        } else {
            showToast("抱歉，未能找到结果");
        }
    }

    /**
     * Takes results from both the category search and the search box. Pages are collected into
     * mPoiSchoolList, and the next page is requested until the last one.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        // With a null result or no match, only the dialog is closed, and any pages gathered
        // earlier stay unused.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ProgressUtil.dismissProgressDialog();
            return;
        }
        // On success the pages are chained: with 3 pages in total, pages 0 and 1 each request the
        // next, and page 2 posts POI_SEARCH_DONE.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int totalPage = result.getTotalPageNum();
            int page = result.getCurrentPageNum();
            // Page 0 starts a new search, so the earlier results are thrown away.
            if (page == 0) {
                mPoiSchoolList.clear();
            }
            // Each page's POIs are added after those already gathered.
            mPoiSchoolList.addAll(result.getAllPoi());
            // 还有下一页时继续检索
            if (page < totalPage - 1) {
                // ++page asks for the page after the current one, with the same city, keyword and
                // page size as the search box request.
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(mCity).pageNum(++page)
                        .pageCapacity(50)
                        .keyword("驾校"));
            } else {
                // The cluster items are built through mHandler instead of directly in this
                // callback.
                mHandler.sendEmptyMessage(POI_SEARCH_DONE);
            }
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // The toast lists every suggested city with a trailing comma after each, between the
            // fixed opening and closing text.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            // The dialog is closed on this branch and on the final else as well, so no path leaves
            // it open.
            ProgressUtil.dismissProgressDialog();
            Toast.makeText(MainActivity.this, strInfo, Toast.LENGTH_LONG).show();
        } else {
            ProgressUtil.dismissProgressDialog();
            showToast("抱歉，未能找到结果");
        }
    }

    /**
     * Closes the dialog and toasts either a failure message or the POI's name and address.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        ProgressUtil.dismissProgressDialog();
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MainActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(MainActivity.this,
                    result.getName() + ": " + result.getAddress(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a POI search for the text in the search box when Enter is released.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key events from any other view are not handled.
        if (v == mTxtSearch) {
            // Checking for ACTION_UP means one Enter press starts one search, not one for the down
            // event and another for the up event.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                ProgressUtil.showProgressDialog(getContext());
                // Focus is cleared before the search starts.
                mTxtSearch.clearFocus();
                // The typed text is searched in the city; onGetPoiResult closes the dialog.
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(mCity).pageCapacity(50).keyword(mTxtSearch.getText().toString()));
            }
        }
        // Returning false lets the EditText handle the key normally as well.
        return false;
    }

    /**
     * Called by a SparkView when it opens, so getAroundInfo knows which one to shrink.
     */
    @Override
    public void setShowingView(SparkView sparkView) {
        mShowingSparkView = sparkView;
    }

    /**
     * May return null when no SparkView has reported itself.
     */
    @Override
    public SparkView getShowingView() {
        return mShowingSparkView;
    }

    /**
     * 标记出我的位置图标
     *
     * @param latLng
     */
    private void markMyLoc(LatLng latLng) {
        // A view can have only one parent, so the shared SparkView is detached before it is added
        // again at the new point.
        if (mMyLocSparkView.getParent() != null)
            mMapView.removeView(mMyLocSparkView);
        // Map mode pins the view to the coordinate, so it moves with the map; it is 180 dp square,
        // which is 540 px at density 3.
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(latLng)
                .align(4, 32)
                .width((int) (180 * getResources().getDisplayMetrics().density))
                .height((int) (180 * getResources().getDisplayMetrics().density))
                .build();
        // The SparkView is a real child view over the map, not a marker overlay, so
        // mBaiduMap.clear does not remove it.
        mMapView.addView(mMyLocSparkView, params);

        // The head image is turned into the marker's bitmap through
        // BitmapDescriptorFactory.fromView.
        ImageView head = new ImageView(getContext());
        head.setImageResource(R.drawable.head_portrait);
        // Anchored at its center with z-index 2 and draggable, so the drag callbacks below can
        // move the SparkView with it.
        final MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(head))
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .zIndex(2)
                .draggable(true);
        // The overlay is kept so it can be raised above other overlays.
        mMyLocMarker = (Marker) mBaiduMap.addOverlay(options);
        // Keeps the head marker above the cluster markers.
        mMyLocMarker.setToTop();
    }

    /**
     * Only logs positions while the marker is being dragged.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        LogUtils.print("onMarkerDrag: " + marker.getPosition());
    }

    /**
     * Moves the location SparkView to the drop point, the same way markMyLoc places it.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (mMyLocSparkView.getParent() != null) {
            mMapView.removeView(mMyLocSparkView);
        }
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(marker.getPosition())
                .align(4, 32)
                .width((int) (180 * getResources().getDisplayMetrics().density))
                .height((int) (180 * getResources().getDisplayMetrics().density))
                .build();
        mMapView.addView(mMyLocSparkView, params);
        // Later searches measure distance from this dropped point. mCity is not looked up again
        // after a drag.
        mLatLng = marker.getPosition();
    }

    /**
     * The location SparkView is closed before the marker starts to move.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        mMyLocSparkView.doShrink();
    }

    /**
     * Opens a paging dialog with one page per item in the tapped cluster. mChoose decides which
     * adapter is used and what type the item data is assumed to have.
     */
    @Override
    public boolean onClusterClick(Cluster<MainActivity.MyItem> cluster) {
        Collection<MainActivity.MyItem> collection = cluster.getItems();
        Iterator<MainActivity.MyItem> it = collection.iterator();
        // An empty cluster opens no dialog, but the tap is still consumed.
        if (it != null && it.hasNext()) {
            // Clearing the shared list means the new adapter sees only this cluster's items.
            mDlgList.clear();
            // Each case assumes the data type that the matching loader stored: AddressItem for 0,
            // SchoolItem for 1, CoachItem for 2.
            switch (mChoose) {
                case 0:
                    while (it.hasNext()) {
                        MyItem<AddressItem> myItem = it.next();
                        AddressItem item = myItem.getData();
                        mDlgList.add(item);
                    }
                    if (mDlgList != null) {
                        mDlgAdapter = new SchoolPagerAdapter(this, mDlgList);
                    }
                    break;
                case 1:
                    while (it.hasNext()) {
                        MyItem<SchoolItem> myItem = it.next();
                        SchoolItem item = myItem.getData();
                        mDlgList.add(item);
                    }
                    if (mDlgList != null) {
                        mDlgAdapter = new JoinPagerAdapter(this, mDlgList);
                    }
                    break;
                case 2:
                    while (it.hasNext()) {
                        MyItem<CoachItem> myItem = it.next();
                        CoachItem item = myItem.getData();
                        mDlgList.add(item);
                    }
                    if (mDlgList != null) {
                        mDlgAdapter = new CoachPagerAdapter(this, mDlgList);
                    }
                    break;
                default:
                    break;
            }
            // The adapter is set again on every tap so the pager shows the new list.
            mDlgPager.setAdapter(mDlgAdapter);
            showPagerDialog();
        }
        // Returning true stops the map from handling the marker tap further.
        return true;
    }

    /**
     * Shows a SparkView for a tapped single item: null means the user's own location, a repeat tap
     * reuses the earlier SparkView, and a new item gets a new one.
     */
    @Override
    public boolean onClusterItemClick(MainActivity.MyItem item) {
        // A null item is handled as a tap on the user's own location SparkView.
        if (item == null) {
            mMyLocSparkView.centerImgClick();
        } else if (item == mPreItem) {
            mPreClickSparkView.centerImgClick();
        } else {
            // The builder is chosen to match the data type for the current mChoose.
            switch (mChoose) {
                case 0:
                    mCurClickSparkView = getSchoolSpark(item);
                    break;
                case 1:
                    mCurClickSparkView = getJoinSpark(item);
                    break;
                case 2:
                    mCurClickSparkView = getCoachSpark(item);
                    break;
                default:
                    break;
            }
            // Lets the new SparkView report itself as the open one.
            mCurClickSparkView.setCallback(this);

            // Item SparkViews are 120 dp square, smaller than the 180 dp location view.
            MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                    .position(item.getPosition())
                    .align(4, 32)
                    .width((int) (120 * getResources().getDisplayMetrics().density))
                    .height((int) (120 * getResources().getDisplayMetrics().density))
                    .build();
            // The item SparkView is added as a child view of the map and stays there until
            // getAroundInfo clears the map.
            mMapView.addView(mCurClickSparkView, params);
            // Measured before the call below, since it has not been laid out yet.
            mCurClickSparkView.measure(0, 0);
            mCurClickSparkView.centerImgClick();
            // Remembering the item and its view lets a second tap on it reach the reuse branch
            // above.
            mPreItem = item;
            mPreClickSparkView = mCurClickSparkView;
        }
        return true;
    }

    /**
     * 设置驾校类型的大头针View
     *
     * @param item
     * @return
     */
    private SparkView getSchoolSpark(final MyItem item) {
        // School SparkViews use the school layout; only the first image opens a screen.
        SparkView sparkView = new SparkView(this, R.layout.school_spark_marker);
        sparkView.setClickCallback(new SparkView.SparkImgClickCallback() {

            @Override
            public void onImg0Click() {
                // The cast holds because mChoose 0 items are built with AddressItem data in
                // mHandler.
                AddressItem adItem = (AddressItem) item.getData();
                if (adItem != null) {
                    Intent intent = new Intent(getContext(), BaiduSchoolDetailActivity.class);
                    intent.putExtra("KEY_BAIDU_SCHOOL_INFO", adItem);
                    startActivity(intent);
                }
            }

            @Override
            public void onImg1Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg2Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg3Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg4Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg5Click() {
                showToast(getString(R.string.waiting_for_us));
            }
        });
        return sparkView;
    }

    /**
     * 设置加盟驾校类型的大头针View
     *
     * @param item
     * @return
     */
    private SparkView getJoinSpark(final MyItem item) {
        // Joined-school SparkViews use the same school layout, but the first image opens
        // SchoolDetailActivity.
        SparkView sparkView = new SparkView(this, R.layout.school_spark_marker);
        sparkView.setClickCallback(new SparkView.SparkImgClickCallback() {

            @Override
            public void onImg0Click() {
                // The cast holds because getJoinedSchool stores SchoolItem data.
                SchoolItem school = (SchoolItem) item.getData();
                if (school != null) {
                    Intent intent = new Intent(getContext(), SchoolDetailActivity.class);
                    intent.putExtra("KEY_SCHOOL_INFO", school);
                    startActivity(intent);
                }
            }

            @Override
            public void onImg1Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg2Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg3Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg4Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg5Click() {
                showToast(getString(R.string.waiting_for_us));
            }
        });
        return sparkView;
    }

    /**
     * 设置教练类型的大头针View
     *
     * @param item
     * @return
     */
    private SparkView getCoachSpark(final MyItem item) {
        // Coach SparkViews use the coach layout; only the first image opens a screen.
        SparkView sparkView = new SparkView(this, R.layout.coach_spark_marker);
        sparkView.setClickCallback(new SparkView.SparkImgClickCallback() {
            @Override
            public void onImg0Click() {
                // The cast holds because getNearByCoach stores CoachItem data.
                CoachItem coach = (CoachItem) item.getData();
                if (coach != null) {
                    Intent intent = new Intent(getContext(), CoachDetailActivity.class);
                    intent.putExtra("KEY_COACH_INFO", coach);
                    startActivity(intent);
                }
            }

            @Override
            public void onImg1Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg2Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg3Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg4Click() {
                showToast(getString(R.string.waiting_for_us));
            }

            @Override
            public void onImg5Click() {
                showToast(getString(R.string.waiting_for_us));
            }
        });

        return sparkView;
    }

    /**
     * Toasts a waiting message and restarts locating if it is stopped; if the client is already
     * running, only the toast appears.
     */
    private void checkLoc() {
        showToast("定位中...请稍后");
        // Once the client is started again, the next fix goes through the full first-fix path:
        // re-centering, marking, reverse geocoding and uploading.
        if (!mLocationClient.isStarted()) {
            // Set before start, so that the next fix is not ignored.
            mIsFirstLoc = true;
            mLocationClient.start();
        }
    }

    /**
     * Called by the MarkerManager callback when a marker is added. Only POI school items get a
     * name label, placed 35 dp below the point.
     */
    @Override
    public void onAddMarker(Object item) {
        MainActivity.MyItem myItem = (MainActivity.MyItem) item;
        // Items built from server data have no label.
        if (myItem.getData() instanceof AddressItem) {
            AddressItem adItem = (AddressItem) myItem.getData();
            TextView tv = new TextView(getContext());
            tv.setText(adItem.getName());
            tv.setTextColor(getResources().getColor(R.color.gray_6));
            // setTextSize takes sp by default, so density 3 gives 12 sp text.
            tv.setTextSize(getResources().getDisplayMetrics().density * 4);
            tv.measure(0, 0);
            // The label is sized to its measured text and pinned to the marker's coordinate.
            MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                    .position(myItem.getPosition())
                    .align(16, 16)
                    .yOffset((int) (35 * getResources().getDisplayMetrics().density))
                    .width(tv.getMeasuredWidth())
                    .height(tv.getMeasuredHeight())
                    .build();
            mMapView.addView(tv, params);
            // The key is the item's hash code, which onRemoveMarker looks up again through the
            // marker's KEY_HASHCODE extra.
            mAddNameMap.put(item.hashCode(), tv);
        }
    }

    /**
     * Removes the name label of a marker that the cluster code takes away, using the hash code in
     * the marker's extra bundle.
     */
    @Override
    public void onRemoveMarker(Marker marker) {
        // Markers without an extra bundle are skipped.
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            // This value must equal the key onAddMarker used for the same item.
            int hashCode = bundle.getInt("KEY_HASHCODE");
            if (hashCode() != 0) {
                // A key with no stored label is simply skipped.
                View ol = mAddNameMap.get(hashCode);
                if (ol != null) {
                    mAddNameMap.remove(hashCode);
                    ol.setVisibility(View.GONE);
                    mMapView.removeView(ol);
                }
            }
        }
    }

    /**
     * 定位结果的监听事件
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Handles only the first fix after mIsFirstLoc is set, and ignores every fix once
         * onDestroy has cleared mMapView.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, or a map that has been destroyed, ends the callback without
            // changes.
            if (location != null && mMapView != null) {
                // Cleared before the work below, so later callbacks from the same run are skipped.
                if (mIsFirstLoc) {
                    mIsFirstLoc = false; // 防止多次进行location操作
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(LOCATION_ACCURACY).latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    // 设置定位数据
                    mBaiduMap.setMyLocationData(locData);
                    // From here on the POI distances and the location marker use this point.
                    mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Saved as latitude and longitude separated by a space, for example "39.9
                    // 116.4".
                    String latLng = mLatLng.latitude + " " + mLatLng.longitude;
                    InfoUtil.putUserLatLngString(getContext(), latLng);
                    // 根据定位结果的经纬度信息，达到地图的比例尺
                    MapStatus mapStatus = new MapStatus.Builder()
                            .target(mLatLng).zoom(mBaiduMap.getMaxZoomLevel()).build();
                    // Centers on the fix at the map's maximum zoom.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    // 标记出我的位置
                    markMyLoc(mLatLng);
                    // 根据经纬度获取所在城市等信息
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
                    // 上传地理位置到服务器
                    String longitude = String.valueOf(location.getLongitude());
                    // The coordinates are uploaded as decimal strings from the raw fix.
                    String latitude = String.valueOf(location.getLatitude());
                    // A successful upload sets mIsUploaded.
                    uploadInfo(longitude, latitude);
                }
            }
        }
    }

    /**
     * A cluster point pairing a position with any data object and a marker view. Its icon is
     * rendered from that view on every request, so items that share a marker view share its look.
     * Callers use the raw type and cast the data according to mChoose.
     */
    public class MyItem<T> implements ClusterItem {
        private final LatLng mPosition;
        private T data;
        private View markerView;

        public MyItem(LatLng latLng, T data, View markerView) {
            mPosition = latLng;
            this.data = data;
            this.markerView = markerView;
        }

        public T getData() {
            return data;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory.fromView(markerView);
        }
    }
}

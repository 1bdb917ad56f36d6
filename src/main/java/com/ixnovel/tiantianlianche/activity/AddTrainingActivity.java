/*
 * Drives a form that creates a practice-driving course or, when the launching Intent carries a
 * courseId, loads a saved course and edits it. onCreate builds the label sources and asks the
 * server for its current time. The date/hour/minute popup is built only when that reply arrives,
 * so until then the time field shows a wait message. Car type, subject and label choices come from
 * dialogs built once in initDialog, and mLabelIndex tells the shared label dialog whether it is
 * editing training projects or service content. Chosen labels live in mProjectList and
 * mServiceList and are mirrored into grids on the form. doRequest checks the fields in a fixed
 * order, joins the labels with commas and posts to an upload or a modify endpoint.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.LabelAdapter;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.LocationEntity;
import com.ixnovel.tiantianlianche.model.StuCourseModel;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.InputMethodUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.ixnovel.tiantianlianche.view.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加训练界面
 */
public class AddTrainingActivity extends TitleBaseActivity implements View.OnClickListener, View.OnKeyListener {

    private TextView mCourseName;//课程名
    private TextView mName;//名字
    private TextView mPhone;//手机号
    private TextView mCarType;//车型
    private TextView mSubject;//科目
    private TextView mProject;//培训项目
    private TextView mTrainingTime;//培训时长
    private TextView mTimePicker;//上车时间
    private TextView mService;//服务内容
    private TextView mAddress;//上车地点
    private TextView mPrice;//价格
    private TextView mNote;//备注
    private TextView mConfirm;//确定按钮
    private View mProjectGVHeadDivider;//培训项目标签gridView的头部分割线
    private GridView mProjectLabels;//培训项目的标签列表
    private View mServiceGVHeadDivider;//服务内容标签gridView的头部分割线
    private GridView mServiceLabels;//服务内容的标签列表
    /**
     * Labels chosen for subject index 1; doRequest turns this into the training content only when
     * the subject index is 1, so it is kept even after the user switches to another subject.
     */
    private List<String> mProjectList;//培训项目列表
    private List<String> mServiceList;//服务内容列表

    /**
     * Cleared in onCreate when the courseId extra is non-empty; decides both the endpoint
     * doRequest calls and its success toast.
     */
    private boolean mIsNew = true;//标识是否是新建
    private String mCourseId;//修改时的课程Id

    private Dialog mCarTypeDialog;//车类型对话框
    private TextView mType1;//C1
    private TextView mType2;//C2

    private Dialog mCourseDialog;//课程类型对话框
    /**
     * Lists the subject array; the position of a clicked row doubles as the key into
     * mTrainingContentMap.
     */
    private ListView mCourseList;

    private Dialog mProjectDialog;//标签对话框
    private GridView mLabels;//标签
    private TextView mConfirmDialog;//标签对话框的确定按钮

    /**
     * Null until getTime's reply is parsed; initTimePicker and loadHourPicker read it, so they run
     * only after that reply.
     */
    private Calendar mCurrentDay;//获取服务器时间
    private PickerView mDayPicker;//日期Picker
    private List<String> mDayList;//天列表
    /**
     * Maps the day-of-month text shown in mDayPicker back to its full unpadded year-month-day
     * string, so "7" maps to year-month-7.
     */
    private Map<String, String> mDateMap;
    private PickerView mHourPicker;//小时Picker
    private List<String> mHourList;//小时列表
    private PickerView mMinutePicker;//分钟Picker
    private List<String> mMinutesList;//分钟列表

    /**
     * Stays null until the server time arrives; onClick checks for that before showing it.
     */
    private PopupWindow mPopupWindow;
    private TextView mPopupCancel;
    private TextView mPopupConfirm;

    private List<String> mProjectOriginList;//原始培训内容项目标签列表（科目二的标签）
    /**
     * The list the label dialog currently shows; showProjectDialog sizes the dialog from its
     * length, so it must be set before that call.
     */
    private List<String> mLabelList;
    /**
     * Rebuilt each time the label dialog opens, so the dialog's confirm button reads the selection
     * of whichever list was opened last.
     */
    private LabelAdapter mLabelAdapter;
    /**
     * 0 means training projects and 1 means service content; it is set before the dialog opens and
     * read by the dialog's confirm button.
     */
    private int mLabelIndex; //标识服务标签还是培训标签

    /**
     * The same map object is handed to every project LabelAdapter, and fillData marks saved labels
     * in it by index, so each new adapter receives those marks.
     */
    private Map<Integer, Boolean> mProjectLabelStatusMap;//培训项目标签的选中状态
    private Map<Integer, Boolean> mServiceLabelStatusMap;//服务内容标签的选中状态

    /**
     * Keys 0 to 3 match positions in the subject array, and each value is that subject's training
     * content from resources.
     */
    private Map<Integer, List<String>> mTrainingContentMap;//培训内容（培训项目标签）

    private List<String> mServiceOriginList;//原始服务内容列表

    /**
     * Pickup coordinates from the address screen or from a loaded course; doRequest refuses to
     * submit while this is null.
     */
    private LatLng mLatLng;


    /**
     * Looks up the form views and wires them: text entries get the key listener that hides the
     * keyboard on Enter, and the selector fields and the confirm button send their clicks to
     * onClick. The dialogs are then built once by initDialog.
     */
    @Override
    public void initViewAndListener() {
        setCustomTitle("订制练车");
        mCourseName = findViewById(R.id.course_name_add_training);
        mName = findViewById(R.id.name_add_training);
        mPhone = findViewById(R.id.phone_add_training);
        mTrainingTime = findViewById(R.id.training_time_add_training);
        mPrice = findViewById(R.id.price_add_training);
        mNote = findViewById(R.id.note_add_training);
        mConfirm = findViewById(R.id.btn_confirm_add_training);
        mConfirm.setOnClickListener(this);
        mCarType = findViewById(R.id.car_type_add_training);
        mSubject = findViewById(R.id.course_add_training);
        mProject = findViewById(R.id.project_add_training);
        mService = findViewById(R.id.service_add_training);
        mTimePicker = findViewById(R.id.picker_time_add_training);
        mAddress = findViewById(R.id.address_add_training);
        mCourseName.setOnKeyListener(this);
        mName.setOnKeyListener(this);
        mPhone.setOnKeyListener(this);
        mTrainingTime.setOnKeyListener(this);
        mPrice.setOnKeyListener(this);
        mNote.setOnKeyListener(this);
        mCarType.setOnClickListener(this);
        mSubject.setOnClickListener(this);
        mProject.setOnClickListener(this);
        mService.setOnClickListener(this);
        mTimePicker.setOnClickListener(this);
        mAddress.setOnClickListener(this);

        mProjectGVHeadDivider = findViewById(R.id.divider_gv_project);
        mProjectLabels = findViewById(R.id.gv_project_add_training);
        mServiceGVHeadDivider = findViewById(R.id.divider_gv_service);
        mServiceLabels = findViewById(R.id.gv_service_add_training);

        initDialog();

    }

    /**
     * Prepares the label data and selection state, starts the server-time request and, in edit
     * mode, starts loading the course; both replies arrive later on callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化各科目的培训内容，按科目索引存放
        mTrainingContentMap = new HashMap<>();
        // Each subject's content comes from its own resource array and is stored under that
        // subject's index.
        String[] trainContent0 = getResources().getStringArray(R.array.train_content_0);
        String[] trainContent1 = getResources().getStringArray(R.array.train_content_1);
        String[] trainContent2 = getResources().getStringArray(R.array.train_content_2);
        String[] trainContent3 = getResources().getStringArray(R.array.train_content_3);
        mTrainingContentMap.put(0, Arrays.asList(trainContent0));
        mTrainingContentMap.put(1, Arrays.asList(trainContent1));
        mTrainingContentMap.put(2, Arrays.asList(trainContent2));
        mTrainingContentMap.put(3, Arrays.asList(trainContent3));

        //科目二的培训项目标签
        mProjectOriginList = mTrainingContentMap.get(1);
        mProjectLabelStatusMap = new HashMap<>();
        for(int i = 0; i < mProjectOriginList.size(); i++) {
            mProjectLabelStatusMap.put(i, false);//没有选中
        }

        //服务内容的标签
        String[] serviceStrings = getResources().getStringArray(R.array.server_content);
        // Service labels are available for every subject, with their own selection map, which also
        // starts all false.
        mServiceOriginList = Arrays.asList(serviceStrings);
        mServiceLabelStatusMap = new HashMap<>();
        for(int i = 0; i < mServiceOriginList.size(); i++) {
            mServiceLabelStatusMap.put(i, false);//没有选中
        }

        // Both lists start empty so that doRequest and the size checks can read them before any
        // dialog is confirmed.
        mProjectList = new ArrayList<>();
        mServiceList = new ArrayList<>();

        //设置时间选择
        getTime();

        //获取课程的Id
        String courseId = getIntent().getStringExtra("courseId");
        // A non-empty courseId switches to edit mode: the id is kept for modifyCourseToStore and
        // the form is filled from the server.
        if(!Utils.isEmpty(courseId)) {
            mIsNew = false;
            mCourseId = courseId;
            getCourseDetail(courseId);
        }
    }

    /**
     * Builds the three dialogs once; each is later positioned and shown by its show method, and
     * their buttons share onClick.
     */
    private void initDialog() {
        //车类型的dialog
        mCarTypeDialog = new Dialog(getContext(), R.style.CustomDialog);
        mCarTypeDialog.setContentView(R.layout.dialog_car_type);
        mType1 = mCarTypeDialog.findViewById(R.id.type1_dialog);
        mType2 = mCarTypeDialog.findViewById(R.id.type2_dialog);
        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);

        //课程的Dialog
        mCourseDialog = new Dialog(getContext(), R.style.CustomDialog);
        mCourseDialog.setContentView(R.layout.dialog_course);
        mCourseList = mCourseDialog.findViewById(R.id.lv_dialog_course);
        String[] courses = getResources().getStringArray(R.array.subject);
        mCourseList.setAdapter(new MyBaseAdapter(Arrays.asList(courses), AddTrainingActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_dialog_course, null);
                TextView textView = convertView.findViewById(R.id.text_item_lv_dialog);
                String course = (String) getItem(position);
                // Each row shows one subject name from the resource array.
                textView.setText(course);

                return convertView;
            }
        });
        mCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mCourseDialog.dismiss();

                //设置科目和培训的内容
                String courseOrigin = mSubject.getText().toString().trim();
                // The picked name comes from the adapter, and its position decides below whether
                // labels or a fixed project apply.
                String courseNow = (String) parent.getAdapter().getItem(position);

                // Picking the same subject again changes nothing, so any chosen project text or
                // label set is kept.
                if(!courseOrigin.equals(courseNow)) {
                    mSubject.setText(courseNow);
                    // Position 1 needs labels: the project text is cleared and, if labels were
                    // chosen before, their grid is shown again. mProjectList itself is not cleared
                    // here.
                    if(position == 1) { //培训项目需要选择
                        mProject.setText("");

                        if(mProjectList.size() > 0) {
                            showProjectLabel();
                        }
                    } else {
                        // Other subjects have a fixed project, the first entry of their content
                        // list, and the label grid is hidden; picking position 3, for example,
                        // writes mTrainingContentMap.get(3).get(0).
                        String trainContent = mTrainingContentMap.get(position).get(0);
                        mProject.setText(trainContent);

                        dismissProjectLabel();
                    }
                }
            }
        });

        //标签的dialog
        mProjectDialog = new Dialog(getContext(), R.style.CustomDialog);
        mProjectDialog.setContentView(R.layout.dialog_label_add_training);
        mConfirmDialog = mProjectDialog.findViewById(R.id.confirm_dialog_add_training);
        mConfirmDialog.setOnClickListener(this);
        mLabels = mProjectDialog.findViewById(R.id.gv_dialog_add_training);
        mLabels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips one label in the adapter now bound to the dialog; mProjectList or
                // mServiceList changes only when the confirm button is pressed.
                mLabelAdapter.toggle(position);
                mLabelAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取服务器当前时间
     */
    private void getTime() {
        // The request is asynchronous; everything that depends on the server time happens inside
        // the success callback.
        DemoContext.getInstance().getDemoApi().getTime(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty reply is ignored, which leaves the picker unbuilt and the time field
                // showing its wait message.
                if(!Utils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String timeStr = object.getString("Time");
                        // Keeps only the text before the first '.' of the server "Time" value,
                        // dropping the fraction of a second, if any, before it is parsed into a
                        // Calendar. The picker is built only after this succeeds. A failed request
                        // or a JSON error leaves mPopupWindow null.
                        timeStr = timeStr.split("\\.")[0];
                        mCurrentDay = DateUtil.getCalendarFromString(timeStr);

                        //初始化时间选择
                        initTimePicker();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a stack trace is printed, so the popup stays unavailable for the life of
                // the activity.
                error.printStackTrace();
            }
        });
    }

    /**
     * Builds the day/hour/minute popup from mCurrentDay. It is called only from getTime's success
     * path, so mCurrentDay is already set.
     */
    private void initTimePicker() {

        View popupView = getLayoutInflater().inflate(R.layout.popup_picker_add_training, null);

        mDayPicker = popupView.findViewById(R.id.picker_day);
        mHourPicker = popupView.findViewById(R.id.picker_hour);
        mMinutePicker = popupView.findViewById(R.id.picker_minute);
        mPopupCancel = popupView.findViewById(R.id.cancel_popup);
        mPopupConfirm = popupView.findViewById(R.id.confirm_popup);
        mPopupCancel.setOnClickListener(this);
        mPopupConfirm.setOnClickListener(this);

        mDayList = new ArrayList<>();
        mHourList = new ArrayList<>();
        mMinutesList = new ArrayList<>();
        mDateMap = new HashMap<>();

        //初始化LIst
        Calendar ca = Calendar.getInstance();
        // Copies the server time so the day loop can advance ca without moving mCurrentDay, which
        // loadHourPicker still compares against.
        ca.setTime(mCurrentDay.getTime());
        // From 22 o'clock on no hour of the server's day is bookable (see loadHourPicker), so the
        // days then start with the next day.
        if(mCurrentDay.get(Calendar.HOUR_OF_DAY) >= 22) {
            ca.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Builds seven consecutive days, starting with ca's day. The picker shows only the
        // day-of-month, and mDateMap maps it back to a full "year-month-day" string without zero
        // padding. Calendar.MONTH counts from 0, hence the +1. Keys stay unique because seven days
        // cannot contain the same day-of-month twice.
        for(int i = 0; i < 7; i++) {
            String date = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
            mDayList.add(date);
            String fullDate = ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH)+ 1) + "-" + ca.get(Calendar.DAY_OF_MONTH);
            mDateMap.put(date, fullDate);
            ca.add(Calendar.DAY_OF_MONTH, 1);//添加天数
        }
        if(mDayList.size() > 0) {
            mDayPicker.setData(mDayList);
        }
        // The first selectable day is the server's current day, or the next one from 22 o'clock on.
        mDayPicker.setSelected(mDayList.get(0));
        String selectedDate = mDayPicker.getSelected();
        loadHourPicker(selectedDate);

        // Minutes come in ten-minute steps starting at 00, and every day offers the same six
        // values.
        mMinutesList.add("00");
        mMinutesList.add("10");
        mMinutesList.add("20");
        mMinutesList.add("30");
        mMinutesList.add("40");
        mMinutesList.add("50");
        mMinutePicker.setData(mMinutesList);
        mMinutePicker.setSelected(mMinutesList.get(0));

        //日期选择器的监听
        mDayPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                loadHourPicker(text);
                mMinutePicker.setSelected("00");//设置分钟为0
            }
        });


        // Focusable popup as wide as the screen; setting a background drawable together with
        // outside-touchable lets a tap outside the popup dismiss it.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_bottom);
    }

    /**
     * Refills the shared mHourList for the chosen day-of-month and selects its first hour. The
     * seven listed days never repeat a day-of-month, so a match with the server's day-of-month
     * means the server's current day.
     */
    private void loadHourPicker(String selectedDate) {
        String date = String.valueOf(mCurrentDay.get(Calendar.DAY_OF_MONTH));

        mHourList.clear();
        if(date.equals(selectedDate)) {
            int currentHour = mCurrentDay.get(Calendar.HOUR_OF_DAY);

            // On the server's current day, the earliest bookable hour is two hours after the
            // current hour. At 21 o'clock only "23" is offered. From 22 o'clock on that day is not
            // listed (initTimePicker), so the list is never left empty.
            for(int i = currentHour+2; i < 24; i++) {
                mHourList.add(String.valueOf(i));
            }
        } else {
            // Every later day offers all hours from 0 to 23, unpadded, so the picker shows "9"
            // rather than "09".
            for(int i = 0; i < 24; i++) {
                mHourList.add(String.valueOf(i));
            }
        }

        if(mHourList.size() > 0) {
            // The picker gets the same list object that is cleared on each call, and the first
            // hour is then selected.
            mHourPicker.setData(mHourList);
            mHourPicker.setSelected(mHourList.get(0));
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_add_training;
    }

    /**
     * Only result code 11 is handled, reading the Address and LatLng extras. mLatLng takes
     * whatever the result holds, while the text is updated only when both values are present, so
     * doRequest can still catch a missing location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 11) {
            if(data != null) {
                String address = data.getStringExtra("Address");
                mLatLng = data.getParcelableExtra("LatLng");
                if(!Utils.isEmpty(address) && mLatLng != null) {
                    mAddress.setText(address);
                }
            }
        }
    }

    /**
     * Single dispatcher for the form fields, the car-type and label dialog buttons, and the two
     * buttons of the time popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_type_add_training:
                //车型,C1和C2
                showCarTypeDialog();
                break;
            case R.id.course_add_training:
                //科目
                showCourseDialog();
                break;
            case R.id.project_add_training:
                //培训项目，只有科目二需要选择标签
                mLabelIndex = 0;
                // Only 科目二 opens the label dialog; for any other subject the project text was
                // already fixed by the subject choice, so the click does nothing more.
                String course = mSubject.getText().toString().trim();
                if(Utils.isEmpty(course)) {
                    showToast("请先选择科目");
                    return;
                }
                if("科目二".equals(course)) {
                    mLabelAdapter = null;
                    // A fresh adapter over the same origin list and status map is bound each time
                    // the dialog opens.
                    mLabelAdapter = new LabelAdapter(mProjectOriginList, getContext(), mProjectLabelStatusMap);
                    mLabels.setAdapter(mLabelAdapter);
                    mLabelList = mProjectOriginList;

                    showProjectDialog();
                }

                break;
            case R.id.service_add_training:
                //服务标签的识别标志
                mLabelIndex = 1;
                mLabelAdapter = null;
                mLabelAdapter = new LabelAdapter(mServiceOriginList, getContext(), mServiceLabelStatusMap);
                mLabels.setAdapter(mLabelAdapter);
                mLabelList = mServiceOriginList;
                showProjectDialog();

                break;
            case R.id.picker_time_add_training:
                InputMethodUtils.hideIM(getContext(), v);
                // The popup exists only after the server time has arrived.
                if(mPopupWindow == null) {
                    showToast("获取数据中...请稍等");
                } else {
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.address_add_training:
                //上车地点，出现一个新的界面图
                InputMethodUtils.hideIM(getContext(), v);
                Intent intent = new Intent(this, PickAddressActivity.class);
                // Request code 0; the answer comes back in onActivityResult, which checks only the
                // result code.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_confirm_add_training:
                //开始提交请求
                doRequest();
                break;




            case R.id.type1_dialog:
                //C1
                mCarType.setText(R.string.car_type_c1);
                mCarTypeDialog.dismiss();
                break;
            case R.id.type2_dialog:
                //C2
                mCarType.setText(R.string.car_type_c2);
                mCarTypeDialog.dismiss();
                break;

            case R.id.confirm_dialog_add_training:
                //标签的确定按钮
                if(mLabelIndex == 0) {
                    mProjectList = mLabelAdapter.getSelectedLabels();
                    if(mProjectList != null && mProjectList.size() > 0) {
                        showProjectLabel();
                    } else {
                        dismissProjectLabel();
                    }
                } else if(mLabelIndex == 1) {
                    mServiceList = mLabelAdapter.getSelectedLabels();
                    if(mServiceList != null && mServiceList.size() > 0) {
                        showServiceLabel();
                    } else {
                        dismissServiceLabel();
                    }
                }

                mProjectDialog.dismiss();
                break;

            case R.id.cancel_popup:
                mPopupWindow.dismiss();
                break;
            case R.id.confirm_popup:
                mPopupWindow.dismiss();

                // Builds the begin time as the full date, the unpadded hour and the padded minute:
                // day "7" with hour "9" and minute "30" gives year-month-7 9:30.
                String selectedDay = mDayPicker.getSelected();
                String date = mDateMap.get(selectedDay);
                String selectedTime = date + " " + mHourPicker.getSelected() + ":" + mMinutePicker.getSelected();
                mTimePicker.setText(selectedTime);

                break;
            default:
                break;
        }
    }

    /**
     * 显示培训项目label
     */
    private void showProjectLabel() {
        mProjectLabels.setVisibility(View.VISIBLE);
        mProjectGVHeadDivider.setVisibility(View.VISIBLE);

        mProjectLabels.setAdapter(new MyBaseAdapter(mProjectList, getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_dialog, null);
                CheckBox checkBox = convertView.findViewById(R.id.cb_item_gv_dialog);
                String label = (String) getItem(position);
                checkBox.setText(label);
                checkBox.setChecked(true);

               return convertView;
            }
        });

        setGridViewHeight(mProjectLabels, mProjectList);
    }

    /**
     * 不显示培训项目label
     */
    private void dismissProjectLabel() {
        mProjectLabels.setVisibility(View.GONE);
        mProjectGVHeadDivider.setVisibility(View.GONE);
    }

    /**
     * 显示服务内容label
     */
    private void showServiceLabel() {
        mServiceLabels.setVisibility(View.VISIBLE);
        mServiceGVHeadDivider.setVisibility(View.VISIBLE);

        mServiceLabels.setAdapter(new MyBaseAdapter(mServiceList, getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_dialog, null);
                CheckBox checkBox = convertView.findViewById(R.id.cb_item_gv_dialog);
                String label = (String) getItem(position);
                checkBox.setText(label);
                checkBox.setChecked(true);

                return convertView;
            }
        });

        setGridViewHeight(mServiceLabels, mServiceList);
    }

    /**
     * 取消显示服务内容label
     */
    private void dismissServiceLabel() {
        mServiceLabels.setVisibility(View.GONE);
        mServiceGVHeadDivider.setVisibility(View.GONE);
    }

    /**
     * 按每行4个计算行数，设置GridView的高度
     */
    public void setGridViewHeight(GridView gridView, List<?> items) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        View listItem = listAdapter.getView(0, null, gridView);
        // Passing 0 for both specs measures unconstrained, because an UNSPECIFIED spec of size 0
        // encodes as 0.
        listItem.measure(0, 0);
        int totalHeight = 0;
        // 获取GridView的行数
        int row = (int) Math.ceil(items.size() / 4d);
        totalHeight = row * listItem.getMeasuredHeight();

        // 获取GridView布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // 设置GridView布局参数
        gridView.setLayoutParams(params);
    }

    /**
     * 选择车的类型dialog，自定义dialog位置
     */
    private void showCarTypeDialog() {
        Window dialogWindow = mCarTypeDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP);

        LayoutInflater inflater = mCarTypeDialog.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_car_type, null);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int height = layout.getMeasuredHeight();

        params.x = (int) mCarType.getX();
        params.y = ScreenUtils.dp2px(getContext(), 144);
        params.width = mCarType.getWidth() - 18;
        params.height = height;
        dialogWindow.setAttributes(params);
        mCarTypeDialog.show();

    }

    /**
     * 选择课程的Dialog
     */
    private void showCourseDialog() {
        Window dialogWindow = mCourseDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP);

        params.x = (int) mSubject.getX();
        params.y = ScreenUtils.dp2px(getContext(), 176);
        params.width = mSubject.getWidth() - 18;
        params.height = Utils.getListViewRealHeight(mCourseList);
        dialogWindow.setAttributes(params);

        mCourseDialog.show();
    }

    /**
     * 标签的Dialog
     */
    private void showProjectDialog() {
        Window dialogWindow = mProjectDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        LayoutInflater inflater = mProjectDialog.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_label_add_training, null);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);

        params.x = 0;
        params.y = (int) (mConfirm.getY()+mConfirm.getMeasuredHeight());
        params.width = ScreenUtils.getWidth(getContext());
        int row = (int) Math.ceil(mLabelList.size()/4.0);
        params.height = ScreenUtils.dp2px(getContext(), row * 40+36);
        dialogWindow.setAttributes(params);

        mProjectDialog.show();
    }

    /**
     * 获取课程详情
     */
    private void getCourseDetail(String id) {
        ProgressUtil.showProgressDialog(this);
        DemoContext.getInstance().getDemoApi().getStudentCourseDetail(id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                StuCourseModel stuCourseModel = gson.fromJson(response, StuCourseModel.class);
                if(stuCourseModel != null) {
                    fillData(stuCourseModel);
                }

                ProgressUtil.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        });
    }

    /**
     * 显示课程详情的内容
     *
     * @param model
     */
    private void fillData(StuCourseModel model) {
        //拿到数据
        String courseName = model.getCourseName();
        String name = model.getFullName();
        String phone = model.getPhoneNumber();
        String carType;
        if(model.getCarType() == 0) {
            carType = "C1手动档";
        } else {
            carType = "C2自动档";
        }
        String[] courseList = getResources().getStringArray(R.array.subject);
        String course = null;
        int subjectIndex = model.getSubject();
        String service = model.getServiceContent(); //逗号隔开的标签
        // The server format yyyy-MM-dd'T'HH:mm:ss becomes the form's padded yyyy-MM-dd HH:mm,
        // while the picker writes unpadded fields, so both shapes can reach doRequest.
        String time = DateUtil.parseStr2Str(model.getBeginTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");
        String trainTime = String.valueOf(model.getTrainTime());
        String address = model.getAddress();
        String price = String.valueOf(model.getPrice());
        String note = model.getNotes();
        LocationEntity locationEntity = model.getLocation();
        if(locationEntity != null) {
            LocationEntity.GeographyEntity geographyEntity = locationEntity.getGeography();
            if(geographyEntity != null) {
                String location = geographyEntity.getWellKnownText();
                mLatLng = Utils.getLatLngFromString(location);
            }

        }

        String project = null;
        // An index outside 0 to 3 leaves course and project null, and setText(null) then shows
        // both fields empty.
        if(subjectIndex >= 0 && subjectIndex < 4) {
            course = courseList[subjectIndex];
            String trainContent = model.getTrainContent();
            if(!Utils.isEmpty(trainContent)) {
               if(subjectIndex == 1) {
                   // For subject index 1 the project text stays empty, because its labels appear
                   // in the grid instead.
                   project = "";
                   trainContent = trainContent.trim();
                   String[] projects;
                   // A string without commas becomes a one-element array, the same result split
                   // would give.
                   if(trainContent.contains(",")) {
                       projects = trainContent.split(",");
                   } else {
                       projects = new String[1];
                       projects[0] = trainContent;
                   }

                   for(int i = 0; i < projects.length; i++) {
                       String projectLabel = projects[i];
                       // Labels missing from the origin list are dropped. A matched label both
                       // marks its index in the status map and joins mProjectList, so "A,B" with
                       // only B at index 2 marks index 2 and adds B.
                       int index = mProjectOriginList.indexOf(projectLabel);
                       if(index != -1) {
                           mProjectLabelStatusMap.put(index, true); //添加标签
                           mProjectList.add(projectLabel);
                       }
                   }
                   if(mProjectList.size() > 0) {
                       showProjectLabel();
                   }
               } else {
                   project = trainContent.trim();
               }

            }
        }

        //显示数据
        mCourseName.setText(courseName);
        mName.setText(name);
        mPhone.setText(phone);
        mCarType.setText(carType);
        mSubject.setText(course);

        mProject.setText(project);
        mTrainingTime.setText(trainTime);
        mTimePicker.setText(time);
        mAddress.setText(address);
        mPrice.setText(price);
        mNote.setText(note);

        //服务内容
        if(!Utils.isEmpty(service)) {
          service = service.trim();
            String[] services;
            if(service.contains(",")) {
                services = service.split(",");
            } else {
                services = new String[1];
                services[0] = service;
            }

            for(int i = 0; i < services.length; i++) {
                String serviceLabel = services[i];
                int index = mServiceOriginList.indexOf(serviceLabel);
                if(index != -1) {
                    mServiceLabelStatusMap.put(index, true); //添加标签
                    mServiceList.add(serviceLabel);
                }
            }
            if(mServiceList.size() > 0) {
                showServiceLabel();
            }

        }



    }

    /**
     * 上传数据到服务器，后当前页面关闭
     * 由于新建和修改都使用这个，所以参数必须存在
     */
    private void doRequest() {
        String courseName = mCourseName.getText().toString().trim();
        if(Utils.isEmpty(courseName)) {
            showToast("课程名不能为空");
            return;
        }

        String name = mName.getText().toString().trim();
        if(Utils.isEmpty(name)) {
            showToast("名字不能为空");
            return;
        }

        String phone = mPhone.getText().toString().trim();
        if(Utils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        String carTypeStr = mCarType.getText().toString();
        Integer carType;
        if(Utils.isEmpty(carTypeStr)) {
            showToast("请选择车型");
            return;
        } else {
            // Any text other than the literal C1 label maps to 1, mirroring fillData's 0-or-else
            // mapping in reverse.
            if("C1手动档".equals(carTypeStr)) {
                carType = 0;
            } else {
                carType = 1;
            }
        }

        String subjectStr = mSubject.getText().toString().trim();
        Integer subject;
        if(Utils.isEmpty(subjectStr)) {
            showToast("请选择科目");
            return;
        } else {
            String[] courseList = getResources().getStringArray(R.array.subject);
            List<String> subjectList = Arrays.asList(courseList);
            // The subject is sent as its position in the resource array, the same index that
            // fillData reads back.
            subject = subjectList.indexOf(subjectStr);
        }

        String trainContent = mProject.getText().toString().trim();//培训项目
        // For index 1 the project labels replace the project text, joined with commas: ["A","B"]
        // becomes "A,B", and an empty list gives an empty string.
        if(subject == 1 && mProjectList != null) {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < mProjectList.size(); i++) {
                String label = mProjectList.get(i);
                sb.append(label).append(",");
            }
            if(sb.length() > 0) {
                sb.deleteCharAt(sb.length()-1);
            }
            trainContent = sb.toString();
        }

        //服务内容
        String serviceContent = null;
        // Services are joined the same way, so having no service labels sends an empty string.
        if(mServiceList != null) {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < mServiceList.size(); i++) {
                String label = mServiceList.get(i);
                sb.append(label).append(",");
            }
            if(sb.length() > 0) {
                sb.deleteCharAt(sb.length()-1);
            }
            serviceContent = sb.toString();
        }


        String beginTime = mTimePicker.getText().toString().trim();
        if(Utils.isEmpty(beginTime)) {
            showToast("请选择练车开始时间");
            return;
        }

        String trainTime = mTrainingTime.getText().toString().trim();
        if(Utils.isEmpty(trainTime)) {
            showToast("请输入练车时长");
            return;
        }



        String address = mAddress.getText().toString().trim();
        if(Utils.isEmpty(address)) {
            showToast("请选择上车地点");
            return;
        }

        // An address text without coordinates is rejected and cleared, so the user has to pick the
        // address again.
        if(mLatLng == null) {
            showToast("地址有误，请重新选择");
            mAddress.setText("");
            return;
        }

        String lat = String.valueOf(mLatLng.latitude);
        String lng = String.valueOf(mLatLng.longitude);

        String price = mPrice.getText().toString().trim();
        if(Utils.isEmpty(price)) {
            showToast("请输入价格");
            return;
        }

        String attendNumber = "1"; // 默认1
        String notes = mNote.getText().toString().trim();

        //开始提交到服务器
        Map<String, String> params = new HashMap<>();
        params.put("FullName", name);
        params.put("PhoneNumber", phone);
        params.put("CourseName", courseName);
        params.put("Subject", String.valueOf(subject));
        params.put("AttendNumber", attendNumber);
        params.put("TrainContent", trainContent);
        params.put("TrainTime", trainTime);
        params.put("BeginTime", beginTime);
        params.put("Price", price);
        params.put("CarType", String.valueOf(carType));
        params.put("ServiceContent", serviceContent);
        params.put("PaymentMethod", "0");
        params.put("CourseType", "4");

        params.put("Address", address);
        params.put("Longitude", lng);
        params.put("Latitude", lat);

        params.put("Notes", notes);
        Log.i("map", params.toString());

        // On success the result code 1 is set and the activity closes, so the caller can tell that
        // a course was saved.
        Response.Listener<String> rsListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = mIsNew ? "上传成功" : "修改成功";
                showToast(result);
                setResult(1);
                finish();
            }
        };
        Response.ErrorListener erListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        };
        // New courses and edits send the same params; an edit also passes the id kept in onCreate.
        if(mIsNew) {
            DemoContext.getInstance().getDemoApi().uploadCourseToStore(params, rsListener, erListener);
        } else {
            DemoContext.getInstance().getDemoApi().modifyCourseToStore(mCourseId, params, rsListener, erListener);
        }
    }

    /**
     * 回车时隐藏软键盘
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            //隐藏软键盘
            InputMethodUtils.hideIM(getContext(), v);
        }
        // Returning false lets the key event continue to the view's own handling after the
        // keyboard is hidden.
        return false;
    }
}

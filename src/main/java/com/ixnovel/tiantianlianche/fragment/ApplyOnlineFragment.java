/*
 * Online sign-up form. onCreate reads the user's saved province and city and starts two
 * asynchronous requests: one for the district names of that city and one for a list of schools.
 * Their success callbacks fill the lists and set the loaded flags. Tapping the district or school
 * field opens one shared bottom popup whose PickerView is loaded with the matching list.
 * mIsRegionOnClick records which field the popup's confirm button writes to. Submit validates the
 * fields, maps the chosen school name back to its id, and posts the sign-up. Two more buttons
 * start a support chat or open the dialer.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.RegionEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.InputMethodUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.ixnovel.tiantianlianche.view.PickerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线报名.
 */
public class ApplyOnlineFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    private TextView mTxtName;
    private TextView mTxtPhone;
    private TextView mTxtRegion;
    private TextView mTxtSchool;

    private PickerView mPicker;
    private PopupWindow mPopupWindow;

    /**
     * District names offered in the picker; getRegion's success callback appends to it.
     */
    private List<String> mRegions;
    /**
     * mSchoolNames and mSchoolIds are parallel lists: the same index means the same school. Submit
     * depends on this to turn a name into an id. If two schools share a name, indexOf returns the
     * first one, so the first id is used.
     */
    private List<String> mSchoolNames;
    private List<String> mSchoolIds;

    /**
     * Read from the saved region JSON. If either one ends up empty, getRegion shows an error toast
     * and sends no request.
     */
    private String mProvince;
    private String mCity;

    /**
     * Set on every field tap, before the popup opens, so confirm writes the selection back to the
     * field that opened it.
     */
    private boolean mIsRegionOnClick;

    /**
     * Set only by the success callbacks. After a failed request they stay false, and every later
     * tap on that field shows the loading toast.
     */
    private boolean mIsRegionLoaded = false;
    private boolean mIsSchoolLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String regionJson = InfoUtil.getUserRegion(getActivity());
        try {
            // If parsing throws, or a key is missing (getString throws), the catch leaves the
            // province, the city or both null. getRegion then skips the request.
            JSONObject jo = new JSONObject(regionJson);
            if (jo != null) {
                mProvince = jo.getString("Province");
                mCity = jo.getString("City");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The lists must exist before the requests start, because the callbacks append to them.
        mRegions = new ArrayList<>();
        mSchoolNames = new ArrayList<>();
        mSchoolIds = new ArrayList<>();
        // The requests start before any view exists. Their success callbacks touch only the lists
        // and flags, so they work whenever the reply arrives.
        getRegion();
        getSchools();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_apply_online, container, false);
        mTxtName = v.findViewById(R.id.txt_name_apply);
        mTxtPhone = v.findViewById(R.id.txt_phone_apply);
        mTxtRegion = v.findViewById(R.id.txt_pick_region_apply);
        mTxtSchool = v.findViewById(R.id.txt_pick_school_apply);
        mTxtName.setOnKeyListener(this);
        mTxtPhone.setOnKeyListener(this);
        mTxtRegion.setOnClickListener(this);
        mTxtSchool.setOnClickListener(this);
        v.findViewById(R.id.btn_submit_apply).setOnClickListener(this);
        // Inflated against the fragment's root so its layout params resolve, but not attached; the
        // PopupWindow hosts it.
        View popupView = inflater.inflate(R.layout.popup_picker_apply, (ViewGroup) v, false);
        mPicker = popupView.findViewById(R.id.picker_popup);
        popupView.findViewById(R.id.cancel_popup_apply).setOnClickListener(this);
        popupView.findViewById(R.id.confirm_popup_apply).setOnClickListener(this);
        // The popup is focusable, so it takes touches and the back key while it is shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is what lets outside touches dismiss a PopupWindow on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_bottom);
        v.findViewById(R.id.contact_online_apply).setOnClickListener(this);
        v.findViewById(R.id.call_apply).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_pick_region_apply:
                InputMethodUtils.hideIM(getActivity(), v);
                // The flag is set even while data is still loading. This is harmless, because the
                // popup only opens once the data has arrived.
                mIsRegionOnClick = true;
                if (!mIsRegionLoaded) {
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.data_loading));
                } else {
                    if (mRegions != null && mRegions.size() > 0) {
                        mPicker.setData(mRegions);
                        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_data));
                    }
                }
                break;

            case R.id.txt_pick_school_apply:
                InputMethodUtils.hideIM(getActivity(), v);
                mIsRegionOnClick = false;
                if (!mIsSchoolLoaded) {
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.data_loading));
                } else {
                    if (mSchoolNames != null && mSchoolNames.size() > 0) {
                        try {
                            // The same picker serves both fields, so its data is replaced with the
                            // school list on each tap.
                            mPicker.setData(mSchoolNames);
                            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.getInstance(getActivity()).showToast(getString(R.string.no_data));
                    }
                }
                break;

            case R.id.btn_submit_apply:
                String name = mTxtName.getText().toString().trim();
                String phone = mTxtPhone.getText().toString().trim();
                String region = mTxtRegion.getText().toString().trim();
                String schoolName = mTxtSchool.getText().toString().trim();
                // The checks run in order; the first one that fails shows its toast and nothing is
                // sent.
                if (Utils.isEmpty(name) || Utils.isEmpty(phone) || Utils.isEmpty(phone) || Utils.isEmpty(region) || Utils.isEmpty(schoolName)) {
                    ToastUtil.getInstance(getActivity()).showToast("有部分信息为空，请检查");
                } else if (!Utils.isPhoneNumber(phone)) {
                    ToastUtil.getInstance(getActivity()).showToast("请输入正确的手机号");
                } else if (Utils.isEmpty(region)) {
                    ToastUtil.getInstance(getActivity()).showToast("请选择区域");
                } else if (Utils.isEmpty(schoolName)) {
                    ToastUtil.getInstance(getActivity()).showToast("请选择驾校");
                } else {
                    // The school text comes from the picker, whose items are mSchoolNames entries,
                    // so its index gives the matching id in mSchoolIds.
                    int index = mSchoolNames.indexOf(schoolName);
                    String schoolId = mSchoolIds.get(index);
                    doSignUp(schoolId, name, phone);

                }
                break;

            case R.id.contact_online_apply:
                // Opens a private chat with a fixed target id and title, but only if the chat
                // client instance exists.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(), "11111", "客服");
                }
                break;

            case R.id.call_apply:
                String servicePhone = getString(R.string.customer_service_number);
                Uri uri = Uri.parse("tel:" + servicePhone);
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is used.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;

            case R.id.cancel_popup_apply:
                mPopupWindow.dismiss();
                break;

            case R.id.confirm_popup_apply:
                // The picker's current selection goes into whichever field last opened the popup.
                if (mIsRegionOnClick) {
                    mTxtRegion.setText(mPicker.getSelected());
                } else {
                    mTxtSchool.setText(mPicker.getSelected());
                }
                mPopupWindow.dismiss();
                break;
        }

    }

    private void getRegion() {
        if (!Utils.isEmpty(mProvince) && !Utils.isEmpty(mCity)) {
            DemoContext.getInstance().getDemoApi().getRegion(mProvince, mCity, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The reply is parsed as a JSON array of RegionEntity, and only each name is
                    // kept for the picker.
                    List<RegionEntity> list = new Gson().fromJson(s, new TypeToken<List<RegionEntity>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        RegionEntity entity = list.get(i);
                        mRegions.add(entity.getName());
                    }
                    mIsRegionLoaded = true;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyErrorHelper.showVolleyError(volleyError, getActivity());
                }
            });
        } else {
            ToastUtil.getInstance(getActivity()).showToast("地理信息有误");
        }
    }

    private void getSchools() {
        // A single request with the filter arguments left null. The loop below appends each
        // school's full name and user id at the same position, keeping the two lists aligned.
        DemoContext.getInstance().getDemoApi().getFilterSchools(1, 1000, null, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                List<SchoolItem> list = new Gson().fromJson(s, new TypeToken<List<SchoolItem>>() {
                }.getType());
                for (int i = 0; i < list.size(); i++) {
                    SchoolItem item = list.get(i);
                    mSchoolNames.add(item.getFullName());
                    mSchoolIds.add(item.getUserId());
                }
                mIsSchoolLoaded = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                VolleyErrorHelper.showVolleyError(volleyError, getActivity());
            }
        });
    }

    /**
     * The progress dialog is dismissed in both callbacks. On success the hosting activity is
     * closed; a reply that comes after the fragment was detached does nothing more.
     */
    private void doSignUp(String schoolId, String name, String phone) {
        ProgressUtil.showProgressDialog(getActivity());
        DemoContext.getInstance().getDemoApi().signUp2School(schoolId, name, phone, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ProgressUtil.dismissProgressDialog();
                // The user may have left the screen before the reply; then nothing is left to
                // tell or close.
                if (!isAdded()) return;
                ToastUtil.getInstance(getActivity()).showToast("报名成功");
                getActivity().finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                if (!isAdded()) return;
                VolleyErrorHelper.showVolleyError(volleyError, getActivity());
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode , KeyEvent event) {
        // Acts only on the release of Enter, so the keyboard is hidden once per press. Returning
        // false leaves the key to the view's normal handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            //hide the keyboard
            InputMethodUtils.hideIM(getActivity(), v);
        }
        return false;
    }
}

/*
 * Collects the phone number for the first step of a password reset, checks it locally, and asks
 * the server what kind of account it belongs to. Only an account whose UserType is "Student" has
 * its number handed to the host through getCallBack().setPhoneNumber, and then doNext moves the
 * flow on. Every other outcome keeps the user on this step.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.fragment.base.ApplyBaseFragment;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordFragment1Apply extends ApplyBaseFragment {
    // 手机号
    private TextView mTxtPhone;
    // 下一步
    private Button mBtnNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_forget_password_1, container, false);
        mTxtPhone = v.findViewById(R.id.txt_forget_phone_1);
        mBtnNext = v.findViewById(R.id.btn_forget_next_1);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a number typed with surrounding spaces is checked
                // and sent without them, and input of only spaces counts as empty.
                String phoneNumber = mTxtPhone.getText().toString().trim();
                // The checks run in order and only the first failure shows a toast: empty input
                // first, then the format test in Utils.isPhoneNumber.
                if (Utils.isEmpty(phoneNumber)) {
                    showToast(getString(R.string.ysh_telephone_empty));
                } else if (!Utils.isPhoneNumber(phoneNumber)) {
                    showToast(getString(R.string.publish_info_phone_check_toast));
                } else {
                    // Disabled while the role lookup runs, so repeated taps send a single request.
                    // Only a reply that moves on to the next step leaves it off.
                    mBtnNext.setEnabled(false);
                    getRoleType(phoneNumber);
                }
            }
        });
        return v;
    }

    private void getRoleType(final String phoneNumber) {
        // This progress dialog is closed by both listeners below: on any reply, and on a network
        // error.
        ProgressUtil.showProgressDialog(getActivity());
        DemoContext.getInstance().getDemoApi().getRoleType(
                phoneNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ProgressUtil.dismissProgressDialog();
                        try {
                            // A body that is not a JSON object, or that lacks UserType, throws
                            // JSONException. The catch only logs it, and control falls through to
                            // the failure path below.
                            JSONObject ob = new JSONObject(s);
                            if (ob != null) {
                                String roleType = ob.getString("UserType");
                                // Any other UserType, or a reply without that key, leaves the user
                                // on this step with the button back on and a message, as login
                                // shows for another role.
                                if ("Student".equals(roleType)) {
                                    // The number is stored before doNext, so the next step can
                                    // read it from the callback when it builds its view.
                                    getCallBack().setPhoneNumber(phoneNumber);
                                    getCallBack().doNext();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mBtnNext.setEnabled(true);
                        showToast("信息有误");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mBtnNext.setEnabled(true);
                        ProgressUtil.dismissProgressDialog();
                        VolleyErrorHelper.showVolleyError(volleyError, getActivity());
                    }
                }
        );
    }
}

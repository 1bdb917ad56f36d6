/*
 * Changes the account's phone number in two steps. The get-code button checks the number typed in
 * the phone field, asks the DemoContext API to send a verification code and starts a countdown
 * that locks that button until it ends. The verify button checks the stored old number, the typed
 * new number and the code, then sends all three through changePhone behind a progress dialog.
 * Success clears user data and opens LoginActivity; failure shows the Volley error. The timer is
 * an inner class, so it also reads the activity's get-code view and resources.
 */
package com.ixnovel.tiantianlianche.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

/**
 * 更换手机号码
 */

public class ChangePhoneActivity extends TitleBaseActivity implements View.OnClickListener {

    private TextView mPhone;
    private TextView mGetCode;
    private TextView mCode;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mGetCode is only assigned in initViewAndListener, which must already have run here. A
        // null view would make onFinish fail, since only onTick checks for null.
        super.onCreate(savedInstanceState);
        mCountDownTimer = new MyCountDownTimer(mGetCode, 60000, 1000);
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("更换手机号");
        mPhone = findViewById(R.id.phone_change_phone);
        mGetCode = findViewById(R.id.get_code_change_phone);
        mCode = findViewById(R.id.input_code_change_phone);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.verify_change_phone).setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_change_phone: {
                String phoneNumber = mPhone.getText().toString().trim();
                if (Utils.isEmpty(phoneNumber)) {
                    showToast(getString(R.string.ysh_telephone_empty));
                } else if (!Utils.isPhoneNumber(phoneNumber)) {
                    showToast(getString(R.string.publish_info_phone_check_toast));
                } else {
                    // No listener is passed, so the countdown starts as soon as the request is
                    // issued, whatever its outcome.
                    DemoContext.getInstance().getDemoApi().getVerifyCode(phoneNumber);
                    mGetCode.setTextColor(getResources().getColor(R.color.gray_d2));
                    mCountDownTimer.start();
                }
                break;
            }
            case R.id.verify_change_phone: {
                // 核实验证码
                String oldPhone = InfoUtil.getUserInfo(getContext()).getUser().getPhoneNumber();
                if (Utils.isEmpty(oldPhone)) {
                    showToast("用户信息有误");
                    return;
                }
                // The new number is read from the same field used to request the code and goes
                // through the same empty and format checks.
                String newPhone = mPhone.getText().toString().trim();
                if (Utils.isEmpty(newPhone)) {
                    showToast(getString(R.string.ysh_telephone_empty));
                } else if (!Utils.isPhoneNumber(newPhone)) {
                    showToast(getString(R.string.publish_info_phone_check_toast));
                } else {
                    String code = mCode.getText().toString().trim();
                    if (Utils.isEmpty(code)) {
                        showToast("请输入验证码");
                    } else {
                        doChangePhone(oldPhone, newPhone, code);
                    }
                }
                break;
            }
        }
    }

    private void doChangePhone(String oldPhone, String newPhone, String code) {
        ProgressUtil.showProgressDialog(getContext());
        DemoContext.getInstance().getDemoApi().changePhone(oldPhone, newPhone, code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                showToast("手机号码修改成功，请重新登录");
                Utils.clearUserData(getContext());
                goToActivity(LoginActivity.class);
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
     * 验证码倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        private TextView textView;

        public MyCountDownTimer(TextView v, long millisInFuture, long countDownInterval) {
            // The total is stretched by two milliseconds per tick: 60000 * 2 / 1000 + 60000 =
            // 60120 ms, ticking every 1000 ms. Integer division of the remaining time makes the
            // label count down from 60s.
            super(millisInFuture * 2 / countDownInterval + millisInFuture, countDownInterval);
            textView = v;// 将按钮对象传入，在倒计时过程中按钮不可用。
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textView != null) {
                textView.setEnabled(false);// 设置不可用
                // Disabling on every tick keeps the button locked for the whole countdown, so a
                // second tap cannot restart the timer or request another code.
                textView.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }
        }

        @Override
        public void onFinish() {
            // Restores the label, the yellow colour replaced when the code was requested, and the
            // enabled state; textView and mGetCode are the same view here.
            this.cancel();
            textView.setText(R.string.get_validate_code);
            mGetCode.setTextColor(getResources().getColor(R.color.font_message_yellow));
            textView.setEnabled(true);
        }
    }

}

/*
 * Runs the second step of the password reset: it shows where the code was sent, requests a
 * verification code on tap, and submits the code with the new password typed twice. The phone
 * number comes from getCallBack().getPhoneNumber, which the previous step sets. A countdown timer
 * disables the code link for about a minute after each request, and its onFinish restores the
 * link. On success the hosting activity finishes with result code 11, carrying the phone number
 * and password as extras.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class ForgetPasswordFragment2Apply extends ApplyBaseFragment implements View.OnClickListener {
    private TextView mTxtGetCode;
    private Button mBtnDone;
    // 提示 - 发送验证码到xxx
    private TextView mHint;
    private TextView mTxtCode;
    private TextView mPassword1;
    private TextView mPassword2;

    /**
     * Created once per view in onCreateView and reused: each code request calls start() on it
     * again.
     */
    private CountDownTimer mCountDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_forget_password_2, container, false);
        mHint = v.findViewById(R.id.hint_2_forget_password);
        mTxtCode = v.findViewById(R.id.code_2_forget_password);
        mPassword1 = v.findViewById(R.id.password_1_fragment_forget_password);
        mPassword2 = v.findViewById(R.id.password_2_fragment_forget_password);
        mTxtGetCode = v.findViewById(R.id.get_code_fragment_forget_password);
        mTxtGetCode.setOnClickListener(this);
        mBtnDone = v.findViewById(R.id.btn_done_2_forget_password);
        mBtnDone.setOnClickListener(this);
        // 设置 发送验证码的手机号
        String phoneNumber = getCallBack().getPhoneNumber();
        // When the callback holds no number, the hint keeps the text from the layout.
        if(!Utils.isEmpty(phoneNumber)) {
            String hint = getResources().getString(R.string.hint_phone_forget_password);
            // The masked number from Utils.getFuzzyPhoneNumber is substituted into the placeholder
            // of the hint_phone_forget_password string through String.format.
            String formatPhoneNumber = Utils.getFuzzyPhoneNumber(phoneNumber);
            hint = String.format(hint, formatPhoneNumber);
            mHint.setText(hint);
        }
        mCountDownTimer = new MyCountDownTimer(mTxtGetCode, 60 * 1000, 1000);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.get_code_fragment_forget_password: {
                // 获取验证码
                String phoneNumber = getCallBack().getPhoneNumber();
                // No listener is passed, so the countdown starts whether or not the code request
                // succeeds.
                DemoContext.getInstance().getDemoApi().getVerifyCode(phoneNumber);
                mTxtGetCode.setTextColor(getResources().getColor(R.color.gray_d2));
                // Disabled until onFinish, so a tap during the countdown sends no new code.
                mTxtGetCode.setEnabled(false);
                // 开始倒计时
                mCountDownTimer.start();
                break;
            }
            case R.id.btn_done_2_forget_password: {
                final String phoneNumber = getCallBack().getPhoneNumber();
                String code = mTxtCode.getText().toString().trim();
                String password = mPassword1.getText().toString().trim();
                String password2 = mPassword2.getText().toString().trim();
                // Checks stop at the first failure with one toast: empty code, empty password, the
                // Utils.isPasswordAvailable rule, then the two entries matching. Only the first
                // entry is tested against the rule; the equality check makes the second one follow
                // it.
                if (Utils.isEmpty(code)) {
                    showToast(getString(R.string.ysh_code_empty));
                    return;
                }
                if (Utils.isEmpty(password)) {
                    showToast(getString(R.string.ysh_password_empty));
                    return;
                }
                if (!Utils.isPasswordAvailable(password)) {
                    showToast(getString(R.string.hint_register_password));
                    return;
                }

                if (!password.equals(password2)) {
                    showToast(getString(R.string.password_not_inconformity));
                    return;
                }
                // Disabled before the request so a second tap cannot submit twice. Only the error
                // listener turns it back on, because success finishes the activity.
                mBtnDone.setEnabled(false);
                ProgressUtil.showProgressDialog(getActivity());
                DemoContext.getInstance().getDemoApi().resetPassword(
                        phoneNumber,
                        password,
                        password2,
                        code,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The reply body is not read; reaching this listener is taken as
                                // success.
                                ProgressUtil.dismissProgressDialog();
                                showToast("重置密码成功!");
                                Intent intent = new Intent();
                                intent.putExtra("phoneNumber", phoneNumber);
                                intent.putExtra("password", password);
                                // Result code 11 with the phoneNumber and password extras is what
                                // the calling activity receives in its result callback.
                                getActivity().setResult(11, intent);
                                getActivity().finish();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                VolleyErrorHelper.showVolleyError(volleyError, getActivity());
                                ProgressUtil.dismissProgressDialog();
                                mBtnDone.setEnabled(true);
                            }
                        }
                );
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling onFinish directly runs its cancel(), which stops any ticks still pending. It
        // also resets the link's text, colour and enabled state.
        mCountDownTimer.onFinish();
    }

    private class MyCountDownTimer extends CountDownTimer {
        private TextView textView;

        // 总时长比 millisInFuture 略长
        public MyCountDownTimer(TextView v, long millisInFuture, long countDownInterval) {
            // Adds 2 ms per interval to the total. With 60 * 1000 and 1000 this gives 2 * 60000 /
            // 1000 + 60000 = 60120 ms.
            super(2L * millisInFuture / countDownInterval + millisInFuture, countDownInterval);
            textView = v;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(textView != null)
                textView.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
        }

        @Override
        public void onFinish() {
            cancel();
            textView.setText(R.string.get_validate_code);
            // This colours mTxtGetCode from the outer fragment rather than textView. They are the
            // same view, because onCreateView passes mTxtGetCode in.
            mTxtGetCode.setTextColor(getResources().getColor(R.color.font_message_yellow));
            textView.setEnabled(true);
        }
    }
}

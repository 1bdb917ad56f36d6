/*
 * Changes the password. A confirm button validates the three fields in turn and, only when all
 * pass, sends the old, new and confirm values through the shared DemoContext API with a progress
 * dialog up. Both callbacks dismiss the dialog first. Success clears stored user data and sends
 * the user to LoginActivity; a failure is shown through VolleyErrorHelper and leaves the screen as
 * it was.
 */
package com.ixnovel.tiantianlianche.activity;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

/**
 * 更改密码
 */

public class ChangePasswordActivity extends TitleBaseActivity {

    private EditText mOldPWD;
    private EditText mNewPWD1;
    private EditText mNewPWD2;

    @Override
    public void initViewAndListener() {
        setCustomTitle("修改密码");
        mOldPWD = findViewById(R.id.old_pwd_setting);
        mNewPWD1 = findViewById(R.id.new_pwd_1_setting);
        mNewPWD2 = findViewById(R.id.new_pwd_2_setting);
        findViewById(R.id.confirm_cp_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read untrimmed, so spaces count toward the length and the equality
                // check.
                String oldPassword = mOldPWD.getText().toString();
                String newPassword = mNewPWD1.getText().toString();
                String confirmPassword = mNewPWD2.getText().toString();
                // Checks run in this order and show only the first failure. Only newPassword's
                // length is checked, because the equality check then covers confirmPassword.
                if (Utils.isEmpty(oldPassword)) {
                    ToastUtil.getInstance(getContext()).showToast("请输入旧密码");
                } else if (Utils.isEmpty(newPassword) || Utils.isEmpty(confirmPassword)) {
                    ToastUtil.getInstance(getContext()).showToast("密码不能为空,请确认!");
                } else if (newPassword.length() < 6) {
                    ToastUtil.getInstance(getContext()).showToast("密码长度至少6位,请重输!");
                    mNewPWD1.setText("");
                    mNewPWD1.requestFocus();
                } else if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.getInstance(getContext()).showToast("密码不一致,请重输!");
                    mNewPWD2.setText("");
                    mNewPWD2.requestFocus();
                } else {
                    doChangePassword(oldPassword, newPassword, confirmPassword);
                }
            }
        });
    }

    /**
     * newPassword and confirmPassword are equal by the time this is called, but both are sent.
     */
    private void doChangePassword(String oldPassword, String newPassword, String confirmPassword) {
        ProgressUtil.showProgressDialog(getContext());
        DemoContext.getInstance().getDemoApi().changePassword(oldPassword, newPassword, confirmPassword, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ProgressUtil.dismissProgressDialog();
                showToast("密码修改成功,请使用新密码，重新登录!");
                // Stored user data is cleared before the jump to LoginActivity, so the user must
                // sign in again with the new password.
                Utils.clearUserData(getContext());
                goToActivity(LoginActivity.class);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(volleyError, getContext());
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_change_password;
    }
}

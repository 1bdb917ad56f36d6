/*
 * Runs the password reset as two fragments in one container and holds the phone number they share:
 * the first fragment stores it through setPhoneNumber and calls doNext, which replaces that
 * fragment with the second, and the second reads the number back with getPhoneNumber.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.fragment.ForgetPasswordFragment1Apply;
import com.ixnovel.tiantianlianche.fragment.ForgetPasswordFragment2Apply;
import com.ixnovel.tiantianlianche.interfaces.ApplyCallBack;

/**
 * 忘记密码
 * Hosts the two reset steps: the phone number check, then the code and the new password. The
 * second step sets result 11 with phoneNumber and password for LoginActivity and closes this
 * screen.
 */
public class ForgetPasswordActivity extends TitleBaseActivity implements ApplyCallBack {

    // 第一步核实过的手机号
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment f1 = new ForgetPasswordFragment1Apply();
        // Step one goes in with add; doNext later swaps it out with replace, so the container
        // never holds both steps.
        getFragmentManager().beginTransaction().add(R.id.container_forget_password, f1).commit();
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("忘记密码");
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_forget_password;
    }

    /**
     * Called by the first step once the number belongs to a student: shows the second step.
     */
    @Override
    public void doNext() {
        Fragment f2 = new ForgetPasswordFragment2Apply();
        getFragmentManager().beginTransaction().replace(R.id.container_forget_password, f2).commit();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Kept on the activity rather than in a fragment, so it survives the replace in doNext.
        mPhoneNumber = phoneNumber;
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}

/*
 * Routes four rows to their screens; the logout row first clears the saved user data and then
 * opens the login screen.
 */
package com.ixnovel.tiantianlianche.activity;

import android.view.View;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.util.Utils;

/**
 * 设置
 * The way to change the password or the phone number, the about page, and logging out.
 */
public class SettingActivity extends TitleBaseActivity implements View.OnClickListener {

    @Override
    public void initViewAndListener() {
        setCustomTitle("设置");
        // All four rows share this activity as their listener; onClick tells them apart by view
        // id.
        findViewById(R.id.change_password_setting).setOnClickListener(this);
        findViewById(R.id.change_phone_setting).setOnClickListener(this);
        findViewById(R.id.about_us_setting).setOnClickListener(this);
        findViewById(R.id.logout_setting).setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed match no case and do nothing.
        switch (v.getId()) {
            case R.id.change_password_setting:
                goToActivity(ChangePasswordActivity.class);
                break;
            case R.id.change_phone_setting:
                goToActivity(ChangePhoneActivity.class);
                break;
            case R.id.about_us_setting:
                goToActivity(AboutUsActivity.class);
                break;
            case R.id.logout_setting:
                // 退出登录: the stored login is cleared, so the next start asks for it again.
                Utils.clearUserData(getContext());
                goToActivity(LoginActivity.class);
                break;
        }
    }
}

/*
 * Shows the about-us screen: the base activity's hooks supply only the about_us title resource and
 * the activity_about_us layout.
 */
package com.ixnovel.tiantianlianche.activity;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends TitleBaseActivity {

    @Override
    public void initViewAndListener() {
        setCustomTitle(R.string.about_us);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_about_us;
    }
}

/*
 * Shows the activity_scan layout under the title 扫一扫. Nothing else is set up, so the screen holds
 * only what that layout declares.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;

/**
 * 扫一扫: the scanning frame over the camera's picture. The camera is the device's and is not
 * part of this app, so the frame stays empty.
 */
public class ScanActivity extends TitleBaseActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_scan;
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("扫一扫");
    }
}

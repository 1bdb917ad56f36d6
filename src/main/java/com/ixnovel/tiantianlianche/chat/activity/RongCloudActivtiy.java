/*
 * Adds nothing to its base activity: onCreate only calls through to the superclass.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.os.Bundle;

public class RongCloudActivtiy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

package com.ixnovel.tiantianlianche.chat.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the chat package's own screens (RongCloudActivtiy, PublicServiceSearchActivity,
 * BaseApiActivity): each sets its own layout.
 */
public class BaseActivity extends AppCompatActivity {
}

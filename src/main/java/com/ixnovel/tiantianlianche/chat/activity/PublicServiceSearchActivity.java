/*
 * Shows the de_pub_search layout and adds no behaviour of its own beyond its base activity.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.os.Bundle;

import com.ixnovel.tiantianlianche.R;

public class PublicServiceSearchActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_pub_search);

    }
}

/*
 * Shows the safety-belt screen from its layout; initUI and initData do nothing, and onClick
 * finishes the activity when the safety_belt_back view is clicked.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjecttwo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixnovel.tiantianlianche.R;

public class SubjecttwosafetybeltActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjecttwosafetybelt);

        initUI();
        initData();
    }

    private void initData() {
    }

    private void initUI() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.safety_belt_back) {
            finish();
        }
    }
}

/*
 * Sets one layout on create and closes on a click of rule_back; it loads and saves nothing.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectthree;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixnovel.tiantianlianche.R;

/**
 * 科三:通用规则. The rules are static text in the layout; the back view closes the screen.
 */
public class SubjectthreeruleActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectthreerule);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.rule_back) {
            finish();
        }
    }
}

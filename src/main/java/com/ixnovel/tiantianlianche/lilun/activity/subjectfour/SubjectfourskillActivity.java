/*
 * Shows the subject-four exam-tips layout; the back icon, its only wired view, closes the screen.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixnovel.tiantianlianche.R;

/**
 * 科四:考试技巧
 */

public class SubjectfourskillActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView skillBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourskill);
        initUI();
        initData();
    }

    private void initData() {
    }

    private void initUI() {
        // The back icon is kept in a field and registered with this activity as its click
        // listener.
        skillBack = (ImageView) findViewById(R.id.skill_back_four);
        skillBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.skill_back_four) {
            finish();
        }
    }
}

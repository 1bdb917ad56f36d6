/*
 * Displays a static skills layout with no data loading. initUI keeps the back ImageView and
 * registers the activity as its click listener, and tapping it finishes the screen.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixnovel.tiantianlianche.R;

public class SubjectskillActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView skillBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectskill);
        initUI();
        initData();
    }

    private void initData() {

    }

    private void initUI() {
        skillBack = (ImageView) findViewById(R.id.skill_back);
        skillBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.skill_back:
                finish();
                break;
        }
    }
}

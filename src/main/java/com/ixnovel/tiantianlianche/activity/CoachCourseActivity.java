/*
 * Hosts the coach timetable screen: it binds a close button in the title bar and, when an intent
 * is present, adds one CoachCourseFragment to the container, handing it the intent's extras as its
 * arguments.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.fragment.CoachCourseFragment;

/**
 * 教练课程表
 */
public class CoachCourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            Fragment fragment = new CoachCourseFragment();
            // The caller's extras, such as KEY_COACH_ID from the coach detail screen, become the
            // fragment's arguments.
            fragment.setArguments(intent.getExtras());
            getFragmentManager().beginTransaction()
                    .add(R.id.container_coach_course, fragment).commit();
        }
    }

    @Override
    public void initViewAndListener() {
        findViewById(R.id.img_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_coach_course;
    }
}

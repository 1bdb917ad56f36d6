/*
 * Displays the self-exam detail layout and does nothing else. The self-exam list opens it without
 * any extras.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixnovel.tiantianlianche.R;

public class SubjectselfexamdetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectselfexamdetail);
    }
}

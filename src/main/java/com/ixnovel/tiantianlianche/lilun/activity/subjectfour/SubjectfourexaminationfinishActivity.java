/*
 * Shows the result of a finished subject-four exam and records it. onCreate reads the elapsed
 * milliseconds and the correct-answer count from the intent extras. initData then shows the
 * formatted time, a score of twice the count, and a title, colour and image tier. It saves a
 * UserExamGrade row of type 4 locally and posts the seconds and score to the rank endpoint. The
 * buttons close the screen, restart the exam, or open the error review.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SubjectfourexaminationfinishActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView mTv_time;
    private TextView mTv_grade;
    private TextView mTv_name;
    private ImageView mImg;
    //考试所用时间
    private int mUsedTime;
    /**
     * Count read from the "num" extra, worth two points each, so 50 gives the full score of 100.
     */
    private int mNum;
    /**
     * Form parameters for the rank POST, filled just before the request in initData.
     */
    private Map<String,String> mExamMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourexaminationfinish);
        Intent intent = getIntent();
        // getInt returns 0 for a missing key, but getExtras() is dereferenced directly, so the
        // intent must carry an extras bundle.
        mUsedTime = intent.getExtras().getInt("time");
        mNum = intent.getExtras().getInt("num");
        // initUI must run first because initData writes into the views it looks up.
        initUI();
        initData();
    }

    private void initData() {
        mTv_time.setText(getTimeFromInt(mUsedTime));
        // For example, 43 correct gives "86分". Any count above 50 gives a score over 100 that
        // matches no branch below, so the layout's own title and image stay.
        mTv_grade.setText(mNum*2 + "分");
        // Three tiers of the shown score: below 90, 90 to 99, and exactly 100.
        if (mNum * 2 < 90) {
            mTv_name.setText("马路杀手");
            mTv_name.setTextColor(0xffff0000);
            mImg.setImageResource(R.drawable.examination_end_smiley);
        } else if (mNum * 2 >= 90 && mNum * 2 < 100) {
            mTv_name.setText("新手上路");
            mTv_name.setTextColor(0xff00ff00);
            mImg.setImageResource(R.drawable.examination_end_smiley2);
        } else if (mNum * 2 == 100) {
            mTv_name.setText("木仓车神");
            mTv_name.setTextColor(0xffffff00);
            mImg.setImageResource(R.drawable.examination_end_smiley3);
        }
        // The pattern keeps only month and day, so records carry no year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        String day = format.format(new Date());
        // The stored grade and name are the displayed texts, suffix included; time stays in
        // milliseconds; 4 is the type the performance screen filters on.
        UserExamGrade userExamGrade = new UserExamGrade(day, mTv_grade.getText().toString(), mUsedTime,
                mTv_name.getText().toString(), 4);
        // Saved locally before the upload starts, so the record exists whatever the request's
        // outcome.
        userExamGrade.save();
        // mUsedTime is in milliseconds, sent as whole seconds, so 90000 becomes "90".
        mExamMap.put("Subject4TakenSecond", mUsedTime / 1000 + "");
        mExamMap.put("Subject4Score", mNum * 2 + "");
        // Success only shows a toast; the empty error listener means a failed upload gives the
        // user no message.
        MyApplication.getInstance().addStringRequest(Request.Method.POST, "http://app.example/api/Rank",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ToastUtil.showToast(SubjectfourexaminationfinishActivity.this, "成绩已上传，可在排行榜查看具体排行");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {}
                }, mExamMap);
    }

    private void initUI() {
        findViewById(R.id.examinationfinish_back_four).setOnClickListener(this);
        findViewById(R.id.examination_again_four).setOnClickListener(this);
        findViewById(R.id.examination_showerror_four).setOnClickListener(this);
        mTv_time = (TextView) findViewById(R.id.examination_finish_time_four);
        mTv_grade = (TextView) findViewById(R.id.examination_finish_grade_four);
        mTv_name = (TextView) findViewById(R.id.examination_finish_name_four);
        mImg = (ImageView) findViewById(R.id.examination_end_smiley_four);
    }

    /**
     * Turns milliseconds into m:ss with uncapped minutes and two-digit seconds: 65000 gives
     * "1:05", 754000 gives "12:34", and zero or negative gives "0:00".
     */
    public String getTimeFromInt(long m_time) {
        String timeText;
        if (m_time <= 0) {
            timeText = "0:00";
        } else {
            long minute = m_time / 1000 / 60;
            long second = m_time / 1000 % 60;
            String min = String.valueOf(minute);
            String sec = second >= 10 ? String.valueOf(second) : "0" + String.valueOf(second);
            timeText = min + ":" + sec;
        }
        return timeText;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.examinationfinish_back_four) {
            finish();
        }else if (view.getId() == R.id.examination_again_four) {
            // Finishing first keeps this result screen off the back stack behind the new exam.
            finish();
            startActivity(new Intent(this, SubjectfourexaminationActivity.class));
        }else if(view.getId() == R.id.examination_showerror_four) {
            // The error review opens on top, so back returns here.
            startActivity(new Intent(this, SubjectfourerrorexeActivity.class));
        }
    }
}

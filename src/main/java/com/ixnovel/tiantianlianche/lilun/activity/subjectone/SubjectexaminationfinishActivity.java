/*
 * Shows the result of a finished exam from the launching intent, which carries elapsed
 * milliseconds and a score. onCreate binds the views, then initData formats the time and picks a
 * tier label, colour and image from the score. Unless the screen was restored, it also stores the
 * grade locally and posts the time and score to a ranking endpoint. The buttons leave the screen,
 * open the error-review screen, or restart the exam.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class SubjectexaminationfinishActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView mTv_time;
    private TextView mTv_grade;
    private TextView mTv_name;
    private ImageView mImg;
    /**
     * Elapsed exam time in milliseconds, since both the formatter and the upload divide it by
     * 1000.
     */
    private int mUsedTime;
    private int mNum;
    private Map<String, String> mExamMap =new HashMap<>();
    private boolean mRecorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectexaminationfinish);
        Intent intent = getIntent();
        // The intent must carry a non-null extras bundle; Bundle.getInt returns 0 for a missing
        // key, which shows as 0:00 and falls into the lowest tier.
        mUsedTime = intent.getExtras().getInt("time");
        mNum = intent.getExtras().getInt("num");
        // A screen recreated from saved state (e.g. after rotation) has saved and posted the grade already.
        mRecorded = savedInstanceState != null;
        initUI();
        initData();
    }

    private void initData(){
        mTv_time.setText(getTimeFromInt(mUsedTime));
        mTv_grade.setText(mNum + "分");
        // The tiers are under 90, 90 to 99, and exactly 100; a score above 100 matches none of
        // them and keeps the label and image from the layout.
        if (mNum<90) {
            mTv_name.setText("马路杀手");
            mTv_name.setTextColor(0xffff0000);
            mImg.setImageResource(R.drawable.examination_end_smiley);
        }else if (mNum>=90&&mNum<100){
            mTv_name.setText("新手上路");
            mTv_name.setTextColor(0xff00ff00);
            mImg.setImageResource(R.drawable.examination_end_smiley2);
        }else if (mNum==100){
            mTv_name.setText("木仓车神");
            mTv_name.setTextColor(0xffffff00);
            mImg.setImageResource(R.drawable.examination_end_smiley3);
        }
        if (mRecorded) {
            return;
        }
        SimpleDateFormat simpdate = new SimpleDateFormat("MM-dd");
        String date = simpdate.format(new Date());
        // The record is built from the displayed grade and tier texts, so the tier branches above
        // must run before this line.
        UserExamGrade userExamGrade = new UserExamGrade(date,mTv_grade.getText().toString(),mUsedTime,mTv_name.getText().toString(),1);
        userExamGrade.save();

        // The upload sends whole seconds, truncated by integer division, so 125900 ms becomes 125.
        mExamMap.put("Subject1TakenSecond",""+mUsedTime/1000);
        mExamMap.put("Subject1Score",""+mNum);
        mExamMap.put("RegionId","350200");

        // On success the user sees a toast, and on failure the error is only logged.
        MyApplication.getInstance().addStringRequest(Request.Method.POST, "http://server.example/api/Rank", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.showToast(SubjectexaminationfinishActivity.this,"成绩已上传，可在排行榜查看具体排行");
                Log.e("1","Response");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("2","onErrorResponse");
            }
        },mExamMap);
    }

    private void initUI(){
        findViewById(R.id.examinationfinish_back).setOnClickListener(this);
        findViewById(R.id.examination_again).setOnClickListener(this);
        findViewById(R.id.examination_showerror).setOnClickListener(this);
        mTv_time = (TextView) findViewById(R.id.examination_finish_time);
        mTv_grade = (TextView) findViewById(R.id.examination_finish_grade);
        mTv_name = (TextView) findViewById(R.id.examination_finish_name);
        mImg = (ImageView) findViewById(R.id.examination_end_smiley);
    }

    /**
     * Splits milliseconds into minutes and zero-padded seconds, so 125000 gives minute 2 and
     * second 5, shown as "2:05". Zero or negative input gives "0:00". Minutes are not capped, so
     * 3600000 gives "60:00".
     */
    public String getTimeFromInt(long totaltime){
        String timestring = "0:00";
        if (totaltime <= 0)
            return timestring;
        else {
            long minute,second;
            minute = totaltime/1000/60;
            second = (totaltime/1000)%60;
            String strMinute = String.valueOf(minute);
            String strSecond = second>=10? String.valueOf(second):"0"+String.valueOf(second);
            return strMinute + ":" + strSecond;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.examinationfinish_back:
                finish();
                break;
            case R.id.examination_showerror:
                startActivity(new Intent(this,SubjecterrorexeActivity.class));
                break;
            case R.id.examination_again:
                // Closes this screen before starting a new exam, so the result screen is not left
                // on the back stack.
                finish();
                startActivity(new Intent(this,SubjectexaminationActivity.class));
                break;
            default:
                break;
        }
    }
}

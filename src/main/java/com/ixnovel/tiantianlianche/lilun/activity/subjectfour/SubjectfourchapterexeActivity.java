/*
 * Lists the seven subject-four chapters with their question counts and opens practice for a chosen
 * chapter. onCreate shows the progress dialog, binds the click handlers and count labels, then
 * requests the full question list. The response tallies questions by chapter number into seven
 * counters and writes each one into its label. Tapping a chapter starts
 * SubjectfourorderexeActivity with the extra "code_four" naming that chapter.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectfour;
import com.ixnovel.tiantianlianche.lilun.util.ApiClient;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.util.List;

public class SubjectfourchapterexeActivity extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;
    private TextView mTv_chapter1;
    private TextView mTv_chapter2;
    private TextView mTv_chapter3;
    private TextView mTv_chapter4;
    private TextView mTv_chapter5;
    private TextView mTv_chapter6;
    private TextView mTv_chapter7;

    /**
     * Per-chapter question counts, starting at 0 and only incremented in onResponse. Example:
     * chapters [1, 1, 3, 9] leave chapter 1 at 2, chapter 3 at 1 and the rest at 0, while the 9
     * matches no branch and is not counted.
     */
    private int mNum_chapter1;
    private int mNum_chapter2;
    private int mNum_chapter3;
    private int mNum_chapter4;
    private int mNum_chapter5;
    private int mNum_chapter6;
    private int mNum_chapter7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourchapterexe);
        // The progress dialog opened here is dismissed in the response handler once the counts are
        // shown, or in the error handler.
        ProgressUtil.showProgressDialog(this);
        initUI();
        initData();
    }

    private void initData() {
        // The anonymous listener reaches this activity's fields and views, and it handles both the
        // failure and the string response of this one request.
        ApiClient.getQuizSubjectfourData(this, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectfourchapterexeActivity.this, "加载失败，请稍后再试");
            }

            @Override
            public void onResponse(String result) {
                // The anonymous TypeToken subclass keeps the generic List<QuizSubjectfour> type
                // for Gson; a null result skips the whole block below.
                List<QuizSubjectfour> list = GsonUtils.parseJSONArray(result, new TypeToken<List<QuizSubjectfour>>() {
                }.getType());
                if(list!=null){
                    for (int i = 0; i < list.size(); i++) {
                        QuizSubjectfour mQuizSubjectfour = list.get(i);
                        // The comparisons unbox the Integer, so each question needs a non-null
                        // chapter value.
                        Integer chapter = mQuizSubjectfour.getChapter();
                        if(chapter==1){
                            mNum_chapter1++;
                        }else if(chapter==2){
                            mNum_chapter2++;
                        } else if(chapter==3){
                            mNum_chapter3++;
                        }else if(chapter==4){
                            mNum_chapter4++;
                        }else if(chapter==5) {
                            mNum_chapter5++;
                        }else if(chapter==6){
                            mNum_chapter6++;
                        }else if(chapter==7){
                            mNum_chapter7++;
                        }
                    }
                    // Labels are written once, after the full tally, each as the count followed by
                    // 题, for example 2题.
                    mTv_chapter1.setText(String.valueOf(mNum_chapter1)+"题");
                    mTv_chapter2.setText(String.valueOf(mNum_chapter2)+"题");
                    mTv_chapter3.setText(String.valueOf(mNum_chapter3)+"题");
                    mTv_chapter4.setText(String.valueOf(mNum_chapter4)+"题");
                    mTv_chapter5.setText(String.valueOf(mNum_chapter5)+"题");
                    mTv_chapter6.setText(String.valueOf(mNum_chapter6)+"题");
                    mTv_chapter7.setText(String.valueOf(mNum_chapter7)+"题");
                    ProgressUtil.dismissProgressDialog();
                }
            }
        });
    }

    private void initUI() {
        // The back button and all seven chapter rows share onClick, which tells them apart by view
        // id.
        findViewById(R.id.chapterexe_back_four).setOnClickListener(this);
        findViewById(R.id.chapter_four_1).setOnClickListener(this);
        findViewById(R.id.chapter_four_2).setOnClickListener(this);
        findViewById(R.id.chapter_four_3).setOnClickListener(this);
        findViewById(R.id.chapter_four_4).setOnClickListener(this);
        findViewById(R.id.chapter_four_5).setOnClickListener(this);
        findViewById(R.id.chapter_four_6).setOnClickListener(this);
        findViewById(R.id.chapter_four_7).setOnClickListener(this);
        // Count labels in chapter order, filled in by onResponse.
        mTv_chapter1= (TextView) findViewById(R.id.num_chapter_four1);
        mTv_chapter2= (TextView) findViewById(R.id.num_chapter_four2);
        mTv_chapter3= (TextView) findViewById(R.id.num_chapter_four3);
        mTv_chapter4= (TextView) findViewById(R.id.num_chapter_four4);
        mTv_chapter5= (TextView) findViewById(R.id.num_chapter_four5);
        mTv_chapter6= (TextView) findViewById(R.id.num_chapter_four6);
        mTv_chapter7= (TextView) findViewById(R.id.num_chapter_four7);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built on each click, back included, but only the chapter rows start it;
        // the "code_four" extra carries the chapter key, chapter1 to chapter7, to
        // SubjectfourorderexeActivity.
        intent = new Intent(this, SubjectfourorderexeActivity.class);
        if (v.getId() == R.id.chapterexe_back_four) {
            finish();
        } else if (v.getId() == R.id.chapter_four_1) {
            intent.putExtra("code_four", "chapter1");
            startActivity(intent);
        } else if (v.getId() == R.id.chapter_four_2) {
            intent.putExtra("code_four", "chapter2");
            startActivity(intent);
        } else if (v.getId() == R.id.chapter_four_3) {
            intent.putExtra("code_four", "chapter3");
            startActivity(intent);
        } else if (v.getId() == R.id.chapter_four_4) {
            intent.putExtra("code_four", "chapter4");
            startActivity(intent);
        } else if (v.getId() == R.id.chapter_four_5) {
            intent.putExtra("code_four", "chapter5");
            startActivity(intent);
        }else if (v.getId() == R.id.chapter_four_6) {
            intent.putExtra("code_four", "chapter6");
            startActivity(intent);
        }else if (v.getId() == R.id.chapter_four_7) {
            intent.putExtra("code_four", "chapter7");
            startActivity(intent);
        }
    }
}

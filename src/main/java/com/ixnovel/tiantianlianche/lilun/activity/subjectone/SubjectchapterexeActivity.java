/*
 * Counts the questions in each of four chapters and opens practice for the chapter the user taps.
 * onCreate shows a progress dialog, binds the views, then asks ApiClient for the full question
 * list. The response handler parses that list, tallies it by chapter into the four counters and
 * writes each count into its label. Tapping a chapter row starts SubjectorderexeActivity with a
 * "code" extra naming that chapter, and the back view finishes the screen.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;
import com.ixnovel.tiantianlianche.lilun.util.ApiClient;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.util.List;

/**
 练习模块
 */
public class SubjectchapterexeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Labels that show the per-chapter question counts; initUI binds them before any response can
     * write to them.
     */
    private TextView mTv_chapter1, mTv_chapter2, mTv_chapter3, mTv_chapter4;
    /**
     * Counters start at zero as field defaults and are only incremented, inside onResponse.
     */
    private int mNum_chapter1, mNum_chapter2, mNum_chapter3, mNum_chapter4;
    private Intent intent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectchapterexe);
        // The dialog is dismissed after a parsed list has been counted, or when the request fails.
        ProgressUtil.showProgressDialog(this);
        initUI();
        initData();
    }

    private void initData() {

        ApiClient.getQuizSubjectoneData(this, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                // Parses the raw response into question objects; when this yields null, nothing
                // below runs, so the labels keep their layout text and the dialog stays up.
                List<QuizSubjectone> mList = GsonUtils.parseJSONArray(response, new TypeToken<List<QuizSubjectone>>() {
                }.getType());
                if (mList != null) {

                    for (int i = 0; i < mList.size(); i++) {
                        QuizSubjectone mQuizSubjectone = mList.get(i);
                        // Only chapters 1 to 4 are counted and any other value is skipped; for
                        // example chapters [1, 1, 3, 5] leave the counters at 2, 0, 1 and 0.
                        Integer chapter = mQuizSubjectone.getChapter();
                        if (chapter.equals(1)) {
                            mNum_chapter1++;
                        } else if (chapter.equals(2)) {
                            mNum_chapter2++;
                        } else if (chapter.equals(3)) {
                            mNum_chapter3++;
                        } else if (chapter.equals(4)) {
                            mNum_chapter4++;
                        }
                    }
                    // Each label shows the count followed by "题", for example "2题".
                    mTv_chapter1.setText(String.valueOf(mNum_chapter1) + "题");
                    mTv_chapter2.setText(String.valueOf(mNum_chapter2) + "题");
                    mTv_chapter3.setText(String.valueOf(mNum_chapter3) + "题");
                    mTv_chapter4.setText(String.valueOf(mNum_chapter4) + "题");
                    ProgressUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectchapterexeActivity.this, "加载失败，请稍后再试");
            }
        });

    }

    private void initUI() {
        findViewById(R.id.chapterexe_back).setOnClickListener(this);
        findViewById(R.id.chapter_1).setOnClickListener(this);
        findViewById(R.id.chapter_2).setOnClickListener(this);
        findViewById(R.id.chapter_3).setOnClickListener(this);
        findViewById(R.id.chapter_4).setOnClickListener(this);
        mTv_chapter1 = (TextView) findViewById(R.id.num_chapter1);
        mTv_chapter2 = (TextView) findViewById(R.id.num_chapter2);
        mTv_chapter3 = (TextView) findViewById(R.id.num_chapter3);
        mTv_chapter4 = (TextView) findViewById(R.id.num_chapter4);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on every click, including back, and kept in the field; only the
        // chapter cases use it.
        intent = new Intent(this, SubjectorderexeActivity.class);
        switch (v.getId()) {
            case R.id.chapterexe_back:
                finish();
                break;
            case R.id.chapter_1:
                // The "code" extra tells SubjectorderexeActivity which set to load; chapter_2
                // sends "chapter2" and so on.
                intent.putExtra("code", "chapter1");
                startActivity(intent);
                break;
            case R.id.chapter_2:
                intent.putExtra("code", "chapter2");
                startActivity(intent);
                break;
            case R.id.chapter_3:
                intent.putExtra("code", "chapter3");
                startActivity(intent);
                break;
            case R.id.chapter_4:
                intent.putExtra("code", "chapter4");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

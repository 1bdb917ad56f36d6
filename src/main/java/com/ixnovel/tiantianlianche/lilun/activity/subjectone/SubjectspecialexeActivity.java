/*
 * Fetches the subject-one questions through ApiClient on creation and counts them into six
 * categories, then writes each count into its TextView. Each of the six project buttons opens
 * SubjectorderexeActivity with a "code" extra that names a category. The counters are fields that
 * only ever increase. They are filled once, by the single request that onCreate starts.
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

public class SubjectspecialexeActivity extends AppCompatActivity implements View.OnClickListener {
        /**
         * Counter 1 counts questions with a null media URL and counter 2 the rest. Counter 5
         * counts questions whose third answer is null or empty, and those are split into counter 3
         * when the correct answer is "A" and counter 4 otherwise. Counter 6 counts the rest. So
         * shape1+shape2 and shape5+shape6 each equal the total, and shape3+shape4 equals shape5.
         * For example, 10 questions, 3 with media and 4 without a third answer, 1 of them correct
         * "A", give 7, 3, 1, 3, 4, 6.
         */
        private int mNum_shape1 = 0;
        private int mNum_shape2 = 0;
        private int mNum_shape3 = 0;
        private int mNum_shape4 = 0;
        private int mNum_shape5 = 0;
        private int mNum_shape6 = 0;
        private TextView mTv_shape1,mTv_shape2,mTv_shape3,mTv_shape4,mTv_shape5,mTv_shape6;
        /**
         * This field is replaced on every click.
         */
        private Intent intent ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectspecialexe);
        // The dialog is dismissed when the parsed list is non-null, or when the request fails.
        ProgressUtil.showProgressDialog(this);
        initUI();
        // initUI must come first, because the response handler writes into the mTv_shape views
        // that it finds.
        initData();
    }

    private void initData() {
        ApiClient.getQuizSubjectoneData(this, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectspecialexeActivity.this, "加载失败，请稍后再试");
            }
            @Override
            public void onResponse(String s) {
                List<QuizSubjectone> list = GsonUtils.parseJSONArray(s, new TypeToken<List<QuizSubjectone>>() {}.getType());
                if(list != null){
                    for (int i = 0; i < list.size(); i++) {
                        QuizSubjectone mQuizSubjectone = list.get(i);
                        // Only null counts as having no media, so an empty media URL is counted in
                        // counter 2.
                        if(mQuizSubjectone.getMediaUrl() == null){
                            mNum_shape1 ++;
                        }else{
                            mNum_shape2 ++;
                        }
                        if(mQuizSubjectone.getAnswer3() == null||mQuizSubjectone.getAnswer3().equals("")){
                            mNum_shape5 ++;
                            // getCorrect is only read for questions without a third answer, and it
                            // must be non-null there, because equals is called on it.
                            if(mQuizSubjectone.getCorrect().equals("A")){
                                mNum_shape3 ++;
                            }else{
                                mNum_shape4 ++;
                            }
                        }else{
                            mNum_shape6 ++;
                        }
                    }
                    // Each count is shown with the 题 suffix, so 7 shows as "7题".
                    mTv_shape1.setText(String.valueOf(mNum_shape1)+"题");
                    mTv_shape2.setText(String.valueOf(mNum_shape2)+"题");
                    mTv_shape3.setText(String.valueOf(mNum_shape3)+"题");
                    mTv_shape4.setText(String.valueOf(mNum_shape4)+"题");
                    mTv_shape5.setText(String.valueOf(mNum_shape5)+"题");
                    mTv_shape6.setText(String.valueOf(mNum_shape6)+"题");
                    ProgressUtil.dismissProgressDialog();
                }
            }
        });
    }

    private void initUI() {
        findViewById(R.id.specialexe_back).setOnClickListener(this);
        findViewById(R.id.special_project_1).setOnClickListener(this);
        findViewById(R.id.special_project_2).setOnClickListener(this);
        findViewById(R.id.special_project_3).setOnClickListener(this);
        findViewById(R.id.special_project_4).setOnClickListener(this);
        findViewById(R.id.special_project_5).setOnClickListener(this);
        findViewById(R.id.special_project_6).setOnClickListener(this);
        mTv_shape1 = (TextView) findViewById(R.id.num_shape1);
        mTv_shape2 = (TextView) findViewById(R.id.num_shape2);
        mTv_shape3 = (TextView) findViewById(R.id.num_shape3);
        mTv_shape4 = (TextView) findViewById(R.id.num_shape4);
        mTv_shape5 = (TextView) findViewById(R.id.num_shape5);
        mTv_shape6 = (TextView) findViewById(R.id.num_shape6);
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click, including back, but it is started only in the six
        // project cases.
        intent = new Intent(this,SubjectorderexeActivity.class);
        switch (v.getId()){
            case R.id.specialexe_back:
                finish();
                break;
            case R.id.special_project_1:
                // The six buttons pass the codes text, photo, right, wrong, judge and single in
                // order, and the opened activity reads them under the key "code".
                intent.putExtra("code","text");
                startActivity(intent);
                break;
            case R.id.special_project_2:
                intent.putExtra("code","photo");
                startActivity(intent);
                break;
            case R.id.special_project_3:
                intent.putExtra("code","right");
                startActivity(intent);
                break;
            case R.id.special_project_4:
                intent.putExtra("code","wrong");
                startActivity(intent);
                break;
            case R.id.special_project_5:
                intent.putExtra("code","judge");
                startActivity(intent);
                break;
            case R.id.special_project_6:
                intent.putExtra("code","single");
                startActivity(intent);
                break;
        }
    }
}

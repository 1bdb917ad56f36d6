/*
 * Fetches all subject-four questions once, counts them into eight categories, and shows each count
 * on a tile. Tapping a tile opens SubjectfourorderexeActivity with a "code_four" extra naming that
 * category. A progress dialog goes up in onCreate before the request and is dismissed in the
 * callbacks. The counters are fields that start at zero and are only incremented, so they assume
 * one response per activity.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class SubjectfourspecialexeActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView mTv_shape1;
    private TextView mTv_shape2;
    private TextView mTv_shape3;
    private TextView mTv_shape4;
    private TextView mTv_shape5;
    private TextView mTv_shape6;
    private TextView mTv_shape7;
    private TextView mTv_shape8;
    /**
     * Tiles 1 to 3 count by media URL (none, ".jpg", ".mp4"). Tiles 4 to 8 count by option count
     * and answer. In a response, 6 equals 4 plus 5, and 6, 7 and 8 together equal the total.
     */
    private int mNum_shape1;
    private int mNum_shape2;
    private int mNum_shape3;
    private int mNum_shape4;
    private int mNum_shape5;
    private int mNum_shape6;
    private int mNum_shape7;
    private int mNum_shape8;
    /**
     * Rebuilt on every click in onClick.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourspecialexe);
        // The dialog is dismissed after a non-null parse of the response, or on an error. On an
        // unparsable body it stays up.
        ProgressUtil.showProgressDialog(this);
        initUI();
        // initUI must run first because the response handler writes into the tile views.
        initData();
    }

    private void initData() {
        //先集体去请求一遍所有题目，然后再进行分类取数据并计算
        ApiClient.getQuizSubjectfourData(this, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectfourspecialexeActivity.this, "加载失败，请稍后再试");
            }
            @Override
            public void onResponse(String s) {
                // The parse yields null for a body it cannot read; that case skips all counting
                // and the dialog dismissal.
                List<QuizSubjectfour>  mAllQuizSubjectfour = GsonUtils.parseJSONArray(s, new TypeToken<List<QuizSubjectfour>>() {}.getType());
                if (mAllQuizSubjectfour != null) {
                    for (int i = 0; i < mAllQuizSubjectfour.size(); i++) {
                        QuizSubjectfour mQuizSubjectfour = mAllQuizSubjectfour.get(i);
                        // A question with no media URL counts as text only.
                        if (mQuizSubjectfour.getMediaUrl() == null) {
                            mNum_shape1++;
                        } else {
                            // Suffix matching is case-sensitive, so ".JPG" or any other ending
                            // falls to the log branch and counts in none of tiles 1 to 3.
                            if(mQuizSubjectfour.getMediaUrl().toString().endsWith(".jpg")) {
                                mNum_shape2++;
                            }else if(mQuizSubjectfour.getMediaUrl().toString().endsWith(".mp4")) {
                                mNum_shape3++;
                            } else {
                                Log.e("i", ""+mQuizSubjectfour.getQuizId());
                            }
                        }
                        // A non-empty third answer puts the question in tile 7 or 8 by the length
                        // of its correct answer. For example, "B" counts in 8 and "ABD" counts in
                        // 7.
                        if (mQuizSubjectfour.getAnswer3() != null && !mQuizSubjectfour.getAnswer3().equals("")) {
                            if (mQuizSubjectfour.getCorrect().length() == 1) {
                                mNum_shape8++;
                            } else {
                                mNum_shape7++;
                            }
                        } else {
                            // Otherwise it always counts in 6, and also in 4 when the correct
                            // answer is exactly "A", or in 5 for anything else. So answer3 "" with
                            // correct "B" adds to 6 and 5.
                            mNum_shape6++;
                            if (mQuizSubjectfour.getCorrect().equals("A")) {
                                mNum_shape4++;
                            }else{
                                mNum_shape5++;
                            }
                        }
                    }
                    // The labels are written once, after the whole list is counted.
                    mTv_shape1.setText(String.valueOf(mNum_shape1) + "题");
                    mTv_shape2.setText(String.valueOf(mNum_shape2) + "题");
                    mTv_shape3.setText(String.valueOf(mNum_shape3) + "题");
                    mTv_shape4.setText(String.valueOf(mNum_shape4) + "题");
                    mTv_shape5.setText(String.valueOf(mNum_shape5) + "题");
                    mTv_shape6.setText(String.valueOf(mNum_shape6) + "题");
                    mTv_shape7.setText(String.valueOf(mNum_shape7) + "题");
                    mTv_shape8.setText(String.valueOf(mNum_shape8) + "题");
                    // On a parsed response the dialog closes only here, after the labels are set.
                    ProgressUtil.dismissProgressDialog();
                }
            }
        });
    }

    private void initUI() {
        findViewById(R.id.specialexe_back_four).setOnClickListener(this);
        findViewById(R.id.special_four_1).setOnClickListener(this);
        findViewById(R.id.special_four_2).setOnClickListener(this);
        findViewById(R.id.special_four_3).setOnClickListener(this);
        findViewById(R.id.special_four_4).setOnClickListener(this);
        findViewById(R.id.special_four_5).setOnClickListener(this);
        findViewById(R.id.special_four_6).setOnClickListener(this);
        findViewById(R.id.special_four_7).setOnClickListener(this);
        findViewById(R.id.special_four_8).setOnClickListener(this);
        mTv_shape1 = (TextView) findViewById(R.id.num_shape_four1);
        mTv_shape2 = (TextView) findViewById(R.id.num_shape_four2);
        mTv_shape3 = (TextView) findViewById(R.id.num_shape_four3);
        mTv_shape4 = (TextView) findViewById(R.id.num_shape_four4);
        mTv_shape5 = (TextView) findViewById(R.id.num_shape_four5);
        mTv_shape6 = (TextView) findViewById(R.id.num_shape_four6);
        mTv_shape7 = (TextView) findViewById(R.id.num_shape_four7);
        mTv_shape8 = (TextView) findViewById(R.id.num_shape_four8);
    }

    @Override
    public void onClick(View view) {
        // A fresh intent per click keeps extras from an earlier tap from carrying over; the back
        // button builds one too but only finishes.
        intent  = new Intent(this, SubjectfourorderexeActivity.class);
        int id = view.getId();
        if (id == R.id.specialexe_back_four) {
            finish();
        } else if (id == R.id.special_four_1) {
            intent.putExtra("code_four", "text");
            startActivity(intent);
        } else if (id == R.id.special_four_2) {
            intent.putExtra("code_four", "photo");
            startActivity(intent);
        } else if (id == R.id.special_four_3) {
            intent.putExtra("code_four", "anim");
            startActivity(intent);
        } else if (id == R.id.special_four_4) {
            intent.putExtra("code_four", "right");
            startActivity(intent);
        } else if (id == R.id.special_four_5) {
            intent.putExtra("code_four", "wrong");
            startActivity(intent);
        } else if (id == R.id.special_four_6) {
            intent.putExtra("code_four", "judge");
            startActivity(intent);
        } else if (id == R.id.special_four_7) {
            intent.putExtra("code_four", "much");
            startActivity(intent);
        } else if (id == R.id.special_four_8) {
            intent.putExtra("code_four", "single");
            startActivity(intent);
        }
    }
}

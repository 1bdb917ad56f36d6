/*
 * Shows practice statistics as counts, two-decimal percentages and a circle chart. The total comes
 * from the size of the question list fetched through ApiClient. The right and wrong counts come
 * from locally stored ExeNum rows whose type is "1", read through LitePal. Undone is the total
 * minus right minus wrong. The clean button zeroes the fields and labels and deletes those rows,
 * so a later visit finds nothing answered.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;
import com.ixnovel.tiantianlianche.lilun.model.ExeNum;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;
import com.ixnovel.tiantianlianche.lilun.util.ApiClient;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.view.CircleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 练习统计
 */
public class SubjectchartActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mUndonum, mUndonum_per, mRightnum, mRightnum_per, mWrongnum, mWrongnum_per, mAccuracy, mAccuracy_per;
    private CircleView mCircleView;
    /**
     * Holds the indices 0..n-1 of the fetched list; only its size is read, as the question total.
     */
    private List<Integer> mNumAllData = new ArrayList<Integer>();
    /**
     * rightNum and wrongNum are rebuilt from the database in onResponse and zeroed by the clean
     * button.
     */
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Whole-number percentages passed to the circle chart; the labels use the two-decimal values
     * from div instead.
     */
    private double undonePercent, rightPercent, wrongPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectchart);
        ProgressUtil.showProgressDialog(this);
        initUI();
        initData();
    }

    private void initData() {
        ApiClient.getQuizSubjectoneData(this, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                List<QuizSubjectone> mList = GsonUtils.parseJSONArray(response, new TypeToken<List<QuizSubjectone>>() {
                }.getType());
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        mNumAllData.add(i);
                    }
                    // LitePal query for stored answers of type "1"; each row's status string is
                    // "right" or "wrong", and any other value counts as neither.
                    List<ExeNum> data = DataSupport.where("type = ?", "1").find(ExeNum.class);
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).getS().equals("right")) {
                            rightNum++;
                        } else if (data.get(j).getS().equals("wrong")) {
                            wrongNum++;
                        }
                    }
                    // The counts are scaled by 100 before div so that the quotient is a
                    // percentage. For example, with a total of 200, 50 right and 10 wrong, undone
                    // is 140, giving 70.0%, 25.0% and 5.0%.
                    double n = mNumAllData.size();
                    double n1 = (mNumAllData.size() - rightNum - wrongNum) * 100.0;
                    double n2 = rightNum * 100;
                    double n3 = wrongNum * 100;
                    mUndonum.setText((mNumAllData.size() - rightNum - wrongNum) + "");
                    mUndonum_per.setText(div(n1, n, 2) + "%");
                    mRightnum.setText(rightNum + "");
                    mRightnum_per.setText(div(n2, n, 2) + "%");
                    mWrongnum.setText(wrongNum + "");
                    mWrongnum_per.setText(div(n3, n, 2) + "%");
                    mAccuracy.setText(rightNum + "/" + mNumAllData.size());
                    // The accuracy percentage is the right count over the whole total, not over
                    // the answered questions, so it matches the right percentage.
                    mAccuracy_per.setText(div(n2, n, 2) + "%");
                    // These divisions are done in int arithmetic and the result is then widened to
                    // double, so fractions are dropped: 1 right out of 3 gives 33.0 here, while
                    // the label shows 33.33.
                    undonePercent = ((mNumAllData.size() - rightNum - wrongNum) * 100) / mNumAllData.size();
                    rightPercent = (rightNum * 100) / mNumAllData.size();
                    wrongPercent = (wrongNum * 100) / mNumAllData.size();
                    // The chart takes the values in the order wrong, right, undone.
                    mCircleView.repaint(wrongPercent, rightPercent, undonePercent);
                    ProgressUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectchartActivity.this, "加载失败，请稍后再试");
            }
        });
    }


    private void initUI() {
        findViewById(R.id.chart_back).setOnClickListener(this);
        findViewById(R.id.chart_clean).setOnClickListener(this);
        mUndonum = (TextView) findViewById(R.id.undonum);
        mUndonum_per = (TextView) findViewById(R.id.undonum_per);
        mRightnum = (TextView) findViewById(R.id.rightnum);
        mRightnum_per = (TextView) findViewById(R.id.rightnum_per);
        mWrongnum = (TextView) findViewById(R.id.wrongnum);
        mWrongnum_per = (TextView) findViewById(R.id.wrongnum_per);
        mAccuracy = (TextView) findViewById(R.id.accuracy);
        mAccuracy_per = (TextView) findViewById(R.id.accuracy_per);
        mCircleView = (CircleView) findViewById(R.id.circleview);
    }

    /**
     * Converts each double through Double.toString, so that BigDecimal gets its shortest decimal
     * form and not the exact binary expansion. It then divides to `scale` digits, rounding half
     * up. For example, div(200.0, 3.0, 2) gives 66.67. A zero v2 makes BigDecimal.divide throw
     * ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {//除法

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen and leaves the stored records untouched.
            case R.id.chart_back:
                finish();
                break;
            // Zeroes the counters and labels, then deletes the type-1 ExeNum records, so the next
            // visit counts nothing as answered. The chart is redrawn with 100 in the undone slot.
            case R.id.chart_clean:
                rightNum = 0;
                wrongNum = 0;
                mUndonum.setText("0");
                mUndonum_per.setText("0%");
                mRightnum.setText("0");
                mRightnum_per.setText("0%");
                mWrongnum.setText("0");
                mWrongnum_per.setText("0%");
                mAccuracy.setText("0");
                mAccuracy_per.setText("0%");
                DataSupport.deleteAll(ExeNum.class, "type = ?", "1");
                mCircleView.repaint(0, 0, 100);
                break;
            default:
                break;

        }
    }
}

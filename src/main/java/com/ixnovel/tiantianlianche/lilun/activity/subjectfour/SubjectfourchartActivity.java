/*
 * Shows subject-four progress statistics. The question list fetched from the server gives the
 * total, and locally stored type-4 answer records marked right or wrong give the other two
 * tallies. From these it shows undone, right and wrong counts with two-decimal percentages, and
 * passes whole-number percentages to a circle chart. onCreate opens the progress dialog, binds the
 * views and then starts the request, and the figures are computed in the response callback. The
 * clear button zeroes the display and deletes the stored type-4 records.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;
import com.ixnovel.tiantianlianche.lilun.model.ExeNum;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectfour;
import com.ixnovel.tiantianlianche.lilun.util.ApiClient;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.view.CircleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SubjectfourchartActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mUndonum;
    private TextView mUndonum_per;
    private TextView mRightnum;
    private TextView mRightnum_per;
    private TextView mWrongnum;
    private TextView mWrongnum_per;
    private TextView mAccuracy;
    private TextView mAccuracy_per;
    private CircleView mCircleView;
    /**
     * Holds indices 0 to n-1 of the fetched questions; only its size is read, as the total
     * question count.
     */
    private List<Integer> mNumAllData = new ArrayList<>();
    /**
     * Right and wrong tallies taken from stored records; the response handler adds to them and the
     * clear button resets them.
     */
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Whole-number shares for the chart; the int division result is widened to double on
     * assignment.
     */
    private double undonePercent;
    private double rightPercent;
    private double wrongPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourchart);
        ProgressUtil.showProgressDialog(this);
        initUI();
        initData();
    }

    private void initData() {
        ApiClient.getQuizSubjectfourData(this, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectfourchartActivity.this, "加载失败，请稍后再试");
            }

            @Override
            public void onResponse(String result) {
                List<QuizSubjectfour> list = GsonUtils.parseJSONArray(result, new TypeToken<List<QuizSubjectfour>>() {
                }.getType());
                if(list!=null){
                    for (int i = 0; i < list.size(); i++) {
                        // The total comes from the server's question list, while the right and
                        // wrong counts come from the locally stored ExeNum records of type 4.
                        mNumAllData.add(i);
                    }

                    // LitePal query returning each stored ExeNum row whose type column is "4".
                    List<ExeNum> mNumRecord = DataSupport.where("type = ?", "4").find(ExeNum.class);
                    for (int j = 0; j < mNumRecord.size(); j++) {
                        // Records whose getS() is neither "right" nor "wrong" enter neither tally,
                        // so they end up in the undone figure.
                        if (mNumRecord.get(j).getS().equals("right")) {
                            rightNum++;
                        } else if (mNumRecord.get(j).getS().equals("wrong")) {
                            wrongNum++;
                        }
                    }
                    // Counts are scaled by 100 before div, so the quotient is already a
                    // percentage. Example: 7 questions with 3 right and 1 wrong leave 3 undone;
                    // 300.0/7 shows 42.86% for both undone and right, and 100.0/7 shows 14.29% for
                    // wrong.
                    double numall = mNumAllData.size();
                    double numall_un = (mNumAllData.size()-rightNum-wrongNum)*100.0;
                    double numall_right = rightNum*100;
                    double numall_wrong = wrongNum*100;
                    mUndonum.setText(""+(mNumAllData.size()-rightNum-wrongNum));
                    mUndonum_per.setText(div(numall_un,numall,2)+"%");
                    mRightnum.setText(""+rightNum);
                    mRightnum_per.setText(div(numall_right,numall,2)+"%");
                    mWrongnum.setText(""+wrongNum);
                    mWrongnum_per.setText(div(numall_wrong,numall,2)+"%");
                    // Accuracy is measured against all questions, not only answered ones, so its
                    // percentage equals the right percentage.
                    mAccuracy.setText(rightNum+"/"+mNumAllData.size());
                    mAccuracy_per.setText(div(numall_right,numall,2)+"%");
                    // integer percentages for the chart
                    undonePercent = (mNumAllData.size()-rightNum-wrongNum)*100/mNumAllData.size();
                    // Integer division truncates each share: with the numbers above,
                    // undonePercent = 81, rightPercent = 12 and wrongPercent = 6, which sum to 99.
                    rightPercent = rightNum*100/mNumAllData.size();
                    wrongPercent = wrongNum*100/mNumAllData.size();
                    // Arguments go in the order wrong, right, undone; in the 7-question example
                    // they are 14.0, 42.0 and 42.0.
                    mCircleView.repaint(wrongPercent,rightPercent,undonePercent);
                    ProgressUtil.dismissProgressDialog();
                }
            }
        });
    }

    private void initUI() {
        findViewById(R.id.chart_back_four).setOnClickListener(this);
        findViewById(R.id.chart_clean_four).setOnClickListener(this);
        mUndonum = (TextView) findViewById(R.id.undonum_four);
        mUndonum_per = (TextView) findViewById(R.id.undonum_per_four);
        mRightnum = (TextView) findViewById(R.id.rightnum_four);
        mRightnum_per = (TextView) findViewById(R.id.rightnum_per_four);
        mWrongnum = (TextView) findViewById(R.id.wrongnum_four);
        mWrongnum_per = (TextView) findViewById(R.id.wrongnum_per_four);
        mAccuracy = (TextView) findViewById(R.id.accuracy_four);
        mAccuracy_per = (TextView) findViewById(R.id.accuracy_per_four);
        mCircleView = (CircleView) findViewById(R.id.circleview_four);
    }

    /**
     * Going through Double.toString makes BigDecimal start from the short decimal text rather than
     * the exact binary value; the quotient is then rounded half-up to two decimal places, so 300.0
     * and 7.0 give 42.86.
     */
    public static double div(double v1,double v2,int scale){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chart_back_four) {
            finish();
        }else if (view.getId() == R.id.chart_clean_four) {
            // Clearing resets counters and labels and deletes the type-4 ExeNum rows, so the next
            // visit counts all questions as undone.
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
            DataSupport.deleteAll(ExeNum.class, "type = ?", "4");
            // Zero wrong, zero right and 100 undone, in repaint's wrong, right, undone order,
            // match the cleared counts.
            mCircleView.repaint(0,0,100);
        }
    }
}

/*
 * Shows the result of a paid order passed in the intent, then lists courses on sale that are
 * stored in the local LitePal table. initViewAndListener binds the views and sets a placeholder
 * adapter of ten empty rows. onCreate fills the order fields and, when the course query returns a
 * list, replaces that adapter and opens a course's detail on tap. Back, from the title bar or the
 * device, leads to OrderActivity.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.CourseAdapter;
import com.ixnovel.tiantianlianche.database.OnSellCourseBean;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PayDoneActivity extends TitleBaseActivity {
    private TextView mResult;
    private TextView mTradeNumber;
    private TextView mStudentName;
    private TextView mCoachName;
    private TextView mCourseName;
    private TextView mPayType;
    private TextView mPrice;
    private TextView mTime;
    private List mList;
    private ListView mListView;
    private OrderBean mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // mOrder is read without a null check, so the caller must put an order under this key.
            mOrder = intent.getParcelableExtra("KEY_ORDER_INFO");
            mResult.setText("支付成功");
            String[] payTypeArray = getResources().getStringArray(R.array.pay_type);
            String tradeNumber = mOrder.getTradeNumber();
            String studentName = mOrder.getStudentFirstName();
            String coachName = mOrder.getTrainerFirstName();
            String courseName = mOrder.getCourseName();
            // The payment method is used as an index into the pay_type array, so it must lie
            // within that array's bounds.
            String payType = payTypeArray[mOrder.getCoursePaymentMethod()];
            String price = "￥" + mOrder.getCoursePrice()+"/小时";
            // DateUtil combines the course's start time and training time into one text.
            String time = DateUtil.getCNFormatOrderTime(mOrder.getCourseBeginTime(), mOrder.getCourseTrainTime());
            mTradeNumber.setText(tradeNumber);
            mStudentName.setText(studentName);
            mCoachName.setText(coachName);
            mCourseName.setText(courseName);
            mPayType.setText(payType);
            mPrice.setText(price);
            mTime.setText(time);

            final List<OnSellCourseBean> courseList = DataSupport.findAll(OnSellCourseBean.class);
            // Any non-null list, even an empty one, replaces the placeholder adapter set in
            // initViewAndListener.
            if (courseList != null && courseList.size() >= 0) {
                mListView.setAdapter(new CourseAdapter(courseList, this));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OnSellCourseBean course = courseList.get(position);
                        Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                        // NO_HISTORY keeps the course detail screen out of the back stack once the
                        // user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("KEY_COURSE_INFO", course);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle(R.string.title_activity_pay_done);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mResult = findViewById(R.id.pay_result_pay_done);
        mTradeNumber = findViewById(R.id.trade_number_pay_done);
        mStudentName = findViewById(R.id.student_name_pay_done);
        mCoachName = findViewById(R.id.coach_name_pay_done);
        mCourseName = findViewById(R.id.course_name_pay_done);
        mPayType = findViewById(R.id.pay_type_pay_done);
        mPrice = findViewById(R.id.price_pay_done);
        mTime = findViewById(R.id.time_pay_done);

        // Ten dummy entries only give the placeholder adapter a count; its rows carry no data and
        // getItem returns null.
        mList = new ArrayList();
        for (int i = 0; i < 10; i++) {
            mList.add(i);
        }
        mListView = findViewById(R.id.lv_pay_done);
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Inflates a fresh row on every call and ignores the recycled view, so each row is
                // an empty course item.
                return LayoutInflater.from(getContext()).inflate(R.layout.item_lv_course_list, null);
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_pay_done;
    }
    @Override
    public void onBackPressed() {
        // Back always opens the order list instead of returning to the previous screen; the title
        // bar's back button goes through here too.
        goToActivity(OrderActivity.class);
    }
}

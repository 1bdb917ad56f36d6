/*
 * Lists the locally saved subject-four exam records through an inner adapter, with a placeholder
 * view when there are none. The activity and adapter share mGradeData: the adapter reads it on
 * every getCount and getView. Any change to the list must therefore be followed by
 * notifyDataSetChanged, as the clear button does. The start button replaces this screen with a new
 * exam.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Lists the saved subject-four UserExamGrade rows with row number, date, grade, time and title. It
 * also offers clearing the list and starting a new exam.
 */
public class SubjectfourperformanceActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView mListView;
    /**
     * Loaded once in onCreate, so records saved afterwards appear only when the activity is
     * created again.
     */
    private List<UserExamGrade> mGradeData;
    private MyListAdapter myListAdapter;
    /**
     * Placeholder view toggled by initData and the clear button.
     */
    private View empty_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourperformance);
        // initUI must run first so initData can attach the adapter and toggle the placeholder.
        initUI();
        initData();
    }


    private void initData() {
        // Loads the subject-four rows (type 4) in table order.
        mGradeData = DataSupport.where("type = ?", "4").find(UserExamGrade.class);
        // The adapter is created after the query so its first getCount reads a loaded list.
        myListAdapter = new MyListAdapter();
        mListView.setAdapter(myListAdapter);
        // The empty placeholder is shown only when no subject-four rows exist.
        if (mGradeData.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        findViewById(R.id.performance_back_four).setOnClickListener(this);
        findViewById(R.id.performance_clean_four).setOnClickListener(this);
        findViewById(R.id.performance_button_four).setOnClickListener(this);
        empty_layout = findViewById(R.id.performance_empty_layout_four);
        mListView = (ListView) findViewById(R.id.performance_list_four);
    }

    /**
     * Milliseconds to m:ss, the same as on the result screen: 65000 gives "1:05", and zero or
     * negative gives "0:00".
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
        int id = view.getId();
        if (id == R.id.performance_back_four) {
            finish();
        } else if (id == R.id.performance_clean_four) {
            // Deletes the subject-four rows, the ones listed. The in-memory list is
            // cleared before the notify so getCount returns 0 on redraw.
            DataSupport.deleteAll(UserExamGrade.class, "type = ?", "4");
            mGradeData.clear();
            myListAdapter.notifyDataSetChanged();
            // Shown directly, since the list was just emptied.
            empty_layout.setVisibility(View.VISIBLE);
        } else if (id == R.id.performance_button_four) {
            // Finishing first removes this screen from the back stack behind the new exam.
            finish();
            startActivity(new Intent(this, SubjectfourexaminationActivity.class));
        }
    }

    /**
     * Reads rows by position straight from mGradeData. getItem and getItemId return null and 0,
     * and nothing shown reads them.
     */
    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGradeData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // The row layout is inflated only for a new row, and its child views are cached in a
            // ViewHolder tag. Recycled rows reuse the holder, and every text below is rewritten.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.performance_list_item, null);
                holder.mNum = (TextView) convertView.findViewById(R.id.performance_num);
                holder.mDate = (TextView) convertView.findViewById(R.id.performance_date);
                holder.mGrade = (TextView) convertView.findViewById(R.id.performance_grade);
                holder.mTime = (TextView) convertView.findViewById(R.id.performance_time);
                holder.mName = (TextView) convertView.findViewById(R.id.performance_name);
                holder.mNext = (ImageView) convertView.findViewById(R.id.performance_icon_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row numbers are 1-based: position 0 shows "1".
            holder.mNum.setText(""+(i+1));
            //先判断
            if (mGradeData.size()>0) {
                holder.mDate.setText(mGradeData.get(i).getDate());
                holder.mGrade.setText(mGradeData.get(i).getGrade());
                // Stored times are milliseconds, so they pass through the m:ss formatter.
                holder.mTime.setText(getTimeFromInt(mGradeData.get(i).getTime()));
                holder.mName.setText(mGradeData.get(i).getName());
            }
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder{
            TextView mNum;
            TextView mDate;
            TextView mGrade;
            TextView mTime;
            TextView mName;
            ImageView mNext;
        }
    }
}

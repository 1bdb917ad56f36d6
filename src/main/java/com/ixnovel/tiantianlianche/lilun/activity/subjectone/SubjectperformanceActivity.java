/*
 * Reads the stored grade records whose type column is "1" through LitePal when the screen is
 * created, shows them through the inner adapter, and switches a placeholder view on or off. The
 * adapter has no list of its own: it reads mGradeData from the activity. So the clear button only
 * has to empty that list and notify the adapter for the rows to disappear. The clear button also
 * deletes the same rows from the database. getTimeFromInt turns each record's millisecond time
 * into a minutes:seconds label for its row.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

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
 * Lists subject one's exam grades saved locally, lets the user delete them all, and starts a
 * new exam.
 */
public class SubjectperformanceActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mListView ;
    private View empty_layout;
    /**
     * Shared with MyListAdapter, whose getCount returns this list's size. Change it in place and
     * then call notifyDataSetChanged, or the row count and the data can disagree.
     */
    private List<UserExamGrade> mGradeData;
    private MyListAdapter myListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectperformance);
        // initUI has to run first, because initData uses mListView and empty_layout.
        initUI();
        initData();
    }

    private void initData() {
        mGradeData = DataSupport.where("type = ?", "1").find(UserExamGrade.class);
        myListAdapter = new MyListAdapter();
        mListView.setAdapter(myListAdapter);
        // The placeholder shows only when no subject-one grades are stored. The list still gets an
        // adapter, which reports 0 rows.
        if(mGradeData.size() == 0){
            empty_layout.setVisibility(View.VISIBLE);
        }else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        findViewById(R.id.performance_back).setOnClickListener(this);
        findViewById(R.id.performance_clean).setOnClickListener(this);
        findViewById(R.id.performance_button).setOnClickListener(this);
        empty_layout = findViewById(R.id.performance_empty_layout);
        mListView = (ListView) findViewById(R.id.performance_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.performance_back:
                finish();
                break;
            case R.id.performance_clean:
                // The delete is run twice, once on the database so the rows stay gone when the
                // screen is reopened, and once on the in-memory list (next line) so the adapter
                // reports 0 rows now.
                DataSupport.deleteAll(UserExamGrade.class, "type = ?", "1");
                mGradeData.clear();
                myListAdapter.notifyDataSetChanged();
                empty_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.performance_button:
                // Finishing this screen before the exam starts removes it from the back stack, so
                // going back from the exam skips this list.
                finish();
                startActivity(new Intent(SubjectperformanceActivity.this,SubjectexaminationActivity.class));
                break;
        }
    }

    /**
     * Formats a duration given in milliseconds as m:ss, with minutes not capped at 60. For
     * example, 125000 gives m=2 and s=5, so "2:05", and 3700000 gives "61:40". Zero or negative
     * input gives "0:00".
     */
    public String getTimeFromInt(long time){
        String timeText ;
        if (time <=0){
            timeText="0:00";
        }else{
            long m =(time / 1000 / 60);
            long s =(time /1000 % 60);
            timeText =String.valueOf(m)+":"+(s>=10 ? String.valueOf(s):"0"+String.valueOf(s));
        }
        return  timeText;
    }


    /**
     * getItem returns null and getItemId returns 0, so callers must read rows from mGradeData by
     * position rather than through the adapter.
     */
    class MyListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mGradeData.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when no recycled view is offered. Its child views are
            // looked up once, kept in a ViewHolder tag, and reused on later binds.
            if (convertView == null){
                holder =new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.performance_list_item,null);
                holder.mNum = (TextView) convertView.findViewById(R.id.performance_num);
                holder.mDate = (TextView) convertView.findViewById(R.id.performance_date);
                holder.mGrade = (TextView) convertView.findViewById(R.id.performance_grade);
                holder.mTime = (TextView) convertView.findViewById(R.id.performance_time);
                holder.mName = (TextView) convertView.findViewById(R.id.performance_name);
                holder.mNext = (ImageView) convertView.findViewById(R.id.performance_icon_right);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row number is 1-based: position 0 shows "1".
            holder.mNum.setText(""+(position+1));
            // The text fields are filled from the record at the same position as the row, so
            // mGradeData's order sets the display order.
            if (mGradeData.size()>0){
                holder.mDate.setText(mGradeData.get(position).getDate());
                holder.mGrade.setText(mGradeData.get(position).getGrade());
                holder.mTime.setText(getTimeFromInt(mGradeData.get(position).getTime()));
                holder.mName.setText(mGradeData.get(position).getName());
            }

            return convertView;
        }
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

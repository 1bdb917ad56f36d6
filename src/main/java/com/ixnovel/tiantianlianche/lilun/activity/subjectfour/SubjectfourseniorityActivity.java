/*
 * Builds a ranking screen with four tabs, each holding a list. The header shows the time and grade
 * of the last UserExamGrade row of any type. Each list gets its own adapter instance reporting a
 * fixed 100 rows, with only the row number filled in. updateTab recolours the tab indicators; it
 * runs once after the tabs are added and again on every tab change.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SubjectfourseniorityActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mName;
    private TextView mNum;
    private TextView mTime;
    private TextView mGrade;
    private TabHost mTabHost;
    private ListView mCity_list;
    private ListView mSchool_list;
    private ListView mSchoolmate_list;
    private ListView mFriend_list;
    private MyListAdapter mCityAdapter;
    private MyListAdapter mSchoolAdapter;
    private MyListAdapter mSchoolmateAdapter;
    private MyListAdapter mFriendAdapter;
    /**
     * Every stored record, not just type 4, because findAll has no filter.
     */
    private List<UserExamGrade> mGradeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourseniority);
        initUI();
        initData();
    }

    private void initData() {
        // The header uses the last element of this list, which is the last row in the order the
        // store returns.
        mGradeData = DataSupport.findAll(UserExamGrade.class);
        if (mGradeData.size()>0) {
            // The raw stored milliseconds are shown as a number without m:ss formatting, so 90000
            // displays as "90000".
            mTime.setText(mGradeData.get(mGradeData.size()-1).getTime()+"");
            // The grade is the stored text, such as "86分".
            mGrade.setText(mGradeData.get(mGradeData.size()-1).getGrade().toString());
        }
        //初始化Tabhost
        mTabHost.setup();
        //从xml装入容器相关布局
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("全市排名").setContent(R.id.tab1_four));
        // Each tag pairs an indicator label with a content view id from the layout.
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("驾校排名").setContent(R.id.tab2_four));
        mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("同学排名").setContent(R.id.tab3_four));
        mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("好友排名").setContent(R.id.tab4_four));

        // Colours the initial tab, index 0, before any change event fires.
        updateTab(mTabHost);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Setting the tab again when the listener fires leaves it unchanged; updateTab
                // then recolours the indicators.
                mTabHost.setCurrentTabByTag(tabId);
                updateTab(mTabHost);
            }
        });
        mCityAdapter = new MyListAdapter();
        mCity_list.setAdapter(mCityAdapter);
        mSchoolAdapter = new MyListAdapter();
        mSchool_list.setAdapter(mSchoolAdapter);
        mSchoolmateAdapter = new MyListAdapter();
        mSchoolmate_list.setAdapter(mSchoolmateAdapter);
        mFriendAdapter = new MyListAdapter();
        mFriend_list.setAdapter(mFriendAdapter);
    }

    private void initUI() {
        findViewById(R.id.seniority_back_four).setOnClickListener(this);
        mName = (TextView) findViewById(R.id.seniority_name_four);
        mNum = (TextView) findViewById(R.id.seniority_num_four);
        mTime = (TextView) findViewById(R.id.seniority_time_four);
        mGrade = (TextView) findViewById(R.id.seniority_grade_four);

        mTabHost = (TabHost) findViewById(R.id.tabHost);
        mCity_list = (ListView) findViewById(R.id.seniority_city_list_four);
        mSchool_list = (ListView) findViewById(R.id.seniority_school_list_four);
        mSchoolmate_list = (ListView) findViewById(R.id.seniority_schoolmate_list_four);
        mFriend_list = (ListView) findViewById(R.id.seniority_friend_list_four);
    }

    private void updateTab(TabHost tabHost){
        // Walks every indicator view; the one at the current index turns yellow, and all others
        // turn white.
        for(int i = 0; i < tabHost.getTabWidget().getChildCount(); ++i){
            View view = tabHost.getTabWidget().getChildAt(i);
            if(tabHost.getCurrentTab() == i){
                // A colour resource passed to getDrawable yields a plain colour drawable used as
                // the background.
                view.setBackgroundDrawable(getResources().getDrawable(R.color.yellow));
            }else{
                view.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.seniority_back_four) {
            finish();
        }
    }


    /**
     * All four lists share this class, each through its own instance; none of them reads
     * mGradeData.
     */
    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always 100 rows, regardless of stored data.
            return 100;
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
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated only for a new row; recycled rows reuse the holder stored in the tag.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.seniority_list_item, null);
                holder.mNum = (TextView) convertView.findViewById(R.id.seniority_item_num);
                holder.mphoto = (ImageView) convertView.findViewById(R.id.seniority_item_phoato);
                holder.mName = (TextView) convertView.findViewById(R.id.seniority_item_name);
                holder.mTime = (TextView) convertView.findViewById(R.id.seniority_item_time);
                holder.mGrade = (TextView) convertView.findViewById(R.id.seniority_item_grade);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the 1-based number is set (position 0 shows "1"); the other views keep their
            // layout defaults.
            holder.mNum.setText(""+(i+1));
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder{
            TextView mNum;
            ImageView mphoto;
            TextView mName;
            TextView mGrade;
            TextView mTime;
        }
    }
}

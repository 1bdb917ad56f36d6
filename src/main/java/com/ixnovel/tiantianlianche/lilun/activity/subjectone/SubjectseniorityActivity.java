/*
 * Shows four ranking tabs, each backed by its own ListView. initUI builds the TabHost and calls
 * updateTab, which colours the tab indicators and calls loadRanking with the URL for the current
 * tab. Every tab change runs updateTab again, so each switch fetches that tab's ranking again.
 * loadRanking sends a Volley GET through the application singleton and parses the JSON array into
 * RankingModel objects. It maps them to Rank entries and attaches a new adapter to the ListView it
 * was given. It also writes the current user's row into the shared header TextViews.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.model.Rank;
import com.ixnovel.tiantianlianche.lilun.model.RankingModel;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.ImageUtils;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectseniorityActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mCity_list,mSchool_list,mSchoolmate_list,mFriend_list;
    private MyListAdapter mCityAdapter,mSchoolAdapter,mSchoolmateAdapter,mFriendAdapter;
    private List<UserExamGrade> mGradeData = new ArrayList<>();
    private TabHost mTabHost;
    private TextView mTime, mNum ,mGrade ,mName;
    /**
     * Each response gives this field a fresh list, so an adapter already set on another tab keeps
     * the list it was built with.
     */
    private List<Rank> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectseniority);
        // The dialog is dismissed when the first ranking arrives or its request fails.
        ProgressUtil.showProgressDialog(this);
        // initUI starts the first load, of tab 0, the city ranking, so it must run after the
        // dialog is shown.
        initUI();
    }

    /**
     * listview is final because the anonymous response listener captures it and fills it when the
     * response comes back. If parsing gives null, the listener does nothing further.
     */
    private void loadRanking(String url, final ListView listview) {
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                List<RankingModel> list = GsonUtils.parseJSONArray(s, new TypeToken<List<RankingModel>>() {}.getType());
                mData = new ArrayList<>();
                if (list != null){
                    for (int i = 0; i <list.size(); i++) {
                        RankingModel mRankingModel = list.get(i);
                        String name ;
                        // The nickname is used when it is present. When it is null, the full name
                        // is shown instead.
                        if(mRankingModel.getStudent().getNickName() == null){
                            name = mRankingModel.getStudent().getFullName();
                        }else{
                            name = mRankingModel.getStudent().getNickName();
                        }
                        String mImgUrl = mRankingModel.getStudent().getHeadImgUrl();
                        int mScore = mRankingModel.getSubject1Score();
                        int mSecond = mRankingModel.getSubject1TakenSecond();
                        String mSchool =mRankingModel.getSchoolName();
                        Rank rank =new Rank(name,mImgUrl,mScore,mSecond,mSchool);
                        // The entry is inserted at index i. mData holds this response's entries
                        // only, in server order.
                        mData.add(i,rank);
                        UserEntity user = InfoUtil.getUserInfo(SubjectseniorityActivity.this).getUser();
                        // Show the current user's own ranking in the header
                        if (mRankingModel.getStudent().getUserId().equals(user.getUserId())){
                            mName.setText(name);
                            mGrade.setText(""+mScore);
                            // The server gives seconds, and getTimeFromInt expects milliseconds.
                            // For example, 95 seconds becomes 95000, which shows as "1:35".
                            mTime.setText(getTimeFromInt(mSecond*1000));
                            // The rank is the entry's 1-based place in server order: i=0 shows
                            // "1".
                            mNum.setText(""+(i+1));
                        }
                    }
                    // Whichever tab loaded, the new adapter is stored in mCityAdapter, so this
                    // field holds the most recently created adapter.
                    mCityAdapter = new MyListAdapter(mData);
                    listview.setAdapter(mCityAdapter);
                    ProgressUtil.dismissProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectseniorityActivity.this, "加载失败，请稍后再试");
            }
        }, null);


    }

    private void initUI() {
        findViewById(R.id.seniority_back).setOnClickListener(this);
        mName = (TextView) findViewById(R.id.seniority_name);
        mNum = (TextView) findViewById(R.id.seniority_num);
        mTime = (TextView) findViewById(R.id.seniority_time);
        mGrade = (TextView) findViewById(R.id.seniority_grade);
        mTabHost = (TabHost) findViewById(R.id.tabHost);
        mCity_list = (ListView) findViewById(R.id.seniority_city_list);
        mSchool_list = (ListView) findViewById(R.id.seniority_school_list);
        mSchoolmate_list =(ListView) findViewById(R.id.seniority_schoolmate_list);
        mFriend_list =(ListView) findViewById(R.id.seniority_friend_list);
        // setup() must be called before addTab when the TabHost comes from a layout instead of a
        // TabActivity.
        mTabHost.setup();
        // Tabs are added in the order city, driving school, classmates, friends. That order gives
        // indices 0 to 3, which updateTab's switch relies on.
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("全市排名").setContent(R.id.tab1));
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("驾校排名").setContent(R.id.tab2));
        mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("同学排名").setContent(R.id.tab3));
        mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("好友排名").setContent(R.id.tab4));
        // Right after the tabs are added the current tab is index 0, so this call loads the city
        // ranking.
        updateTab(mTabHost);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                mTabHost.setCurrentTabByTag(tabId);
                // Every tab selection, including a return to a tab already loaded, colours the
                // tabs again and sends a new request.
                updateTab(mTabHost);
            }
        });

    }
    /**
     * Takes milliseconds and returns m:ss. For example, 61000 gives "1:01". Zero or negative input
     * gives "0:00".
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
    private void updateTab(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            if (tabHost.getCurrentTab() == i) {//选中
                // getDrawable on a colour resource gives a solid colour drawable. The selected tab
                // gets the yellow background and every other tab gets white.
                view.setBackgroundDrawable(getResources().getDrawable(R.color.yellow_bg));//选中后背景
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            }
        }
        // The four URLs differ only in RankMode, 0 to 3, and each one fills the ListView of the
        // tab at the same index.
        switch (tabHost.getCurrentTab()){
            case 0:
                loadRanking("http://rank-api.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=0",mCity_list);
                break;
            case 1:
                loadRanking("http://rank-api.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=1",mSchool_list);
                break;
            case 2:
                loadRanking("http://rank-api.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=2",mSchoolmate_list);
                break;
            case 3:
                loadRanking("http://rank-api.example/api/Rank?RegionId=350200&RankTimeMode=0&Subject=0&RankMode=3",mFriend_list);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.seniority_back:
                finish();
                break;
        }
    }

    class MyListAdapter extends BaseAdapter{

        /**
         * This list is the one the adapter was built with, so it hides the activity's mData and
         * stays the same even when a later response replaces that field.
         */
        private List<Rank> mData;
        public MyListAdapter(List<Rank> data) {
            mData = data;
        }
        @Override
        public int getCount() {
            return mData.size();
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
            if (convertView == null){
                holder =new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.seniority_list_item,null);
                holder.mNum = (TextView) convertView.findViewById(R.id.seniority_item_num);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.seniority_item_phoato);
                holder.mName = (TextView) convertView.findViewById(R.id.seniority_item_name);
                holder.mTime = (TextView) convertView.findViewById(R.id.seniority_item_time);
                holder.mGrade = (TextView) convertView.findViewById(R.id.seniority_item_grade);
                holder.mSchoolname = (TextView) convertView.findViewById(R.id.seniority_item_schoolname);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row number is 1-based and follows the list order, which matches the server's
            // ranking order.
            holder.mNum.setText(""+(position+1));
            if (mData.size()>0){

                ImageUtils.displayImage(SubjectseniorityActivity.this, mData.get(position).getImgUrl(), holder.mPhoto);
                holder.mName.setText(mData.get(position).getName());
                // The seconds are multiplied by 1000 because getTimeFromInt takes milliseconds.
                // For example, 125 seconds shows as "2:05".
                holder.mTime.setText(getTimeFromInt(mData.get(position).getSecond()*1000));
                // The score is shown with the 分 suffix, so 90 shows as "90分".
                holder.mGrade.setText(mData.get(position).getScore()+"分");
                holder.mSchoolname.setText(mData.get(position).getSchoolname());
            }
            return convertView;
        }
        class ViewHolder{
            TextView mNum;
            ImageView mPhoto;
            TextView mName;
            TextView mTime;
            TextView mGrade;
            TextView mSchoolname;
        }
    }
}

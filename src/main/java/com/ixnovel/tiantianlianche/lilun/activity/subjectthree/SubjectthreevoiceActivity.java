/*
 * Shows an 18-cell grid of driving-test voice prompts, each cell taking its icon from mImgData and
 * its caption from mTvData at the same position. initData only sets the adapter on the grid, so
 * the cells are for display. onClick finishes the activity for the back view's id.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectthree;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.view.MyGridView;

public class SubjectthreevoiceActivity extends AppCompatActivity implements View.OnClickListener {

    // 定义成员变量
    private MyGridView mGridView;

    // GridView数据
    private String[] mTvData = {"考试准备", "起步", "直行", "变更车道", "公共汽车站", "学校", "直线行驶", "左转",
            "右转", "加减档", "会车", "超车", "减速", "限速", "人行横道", "隧道", "掉头", "靠边停车"};

    // Img_item
    private int[] mImgData = {R.drawable.voice_prepare, R.drawable.voice_start, R.drawable.voice_straight_on,
            R.drawable.voice_alteration, R.drawable.voice_bus_station, R.drawable.voice_school, R.drawable.voice_straight_line,
            R.drawable.voice_turn_left, R.drawable.voice_turn_right, R.drawable.voice_modified, R.drawable.voice_meeting,
            R.drawable.voice_overtaking, R.drawable.voice_decelerate, R.drawable.voice_rate_limiting, R.drawable.voice_pedestrian_crossing,
            R.drawable.voice_tunnel, R.drawable.voice_turn_round, R.drawable.voice_stop};

    /**
     * Built in initData once mGridView has been looked up in initUI.
     */
    private MyGridViewAdapter myGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectthreevoice);

        // initUI runs first because initData needs mGridView to be set.
        initUI();
        initData();
    }

    private void initData() {
        myGridViewAdapter = new MyGridViewAdapter();
        mGridView.setAdapter(myGridViewAdapter);
    }

    private void initUI() {
        mGridView = (MyGridView) findViewById(R.id.voice_gridView);
    }

    @Override
    public void onClick(View v) {

        // Any view id other than voice_back is ignored.
        if (v.getId() == R.id.voice_back) {
            finish();
        }


    }

    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() { // 此方法返回长度，决定GridView布局中的Item个数个数
            // getView reads mTvData at the same position, so the two arrays must stay the same
            // length; both have 18 entries now.
            return mImgData.length;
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

            // 创建layout、img、tv对应GridView里的三个布局
            View layout = getLayoutInflater().inflate(R.layout.subjecttwo_gridview_item, null);
            ImageView mImg = (ImageView) layout.findViewById(R.id.img_item);
            TextView mTv = (TextView) layout.findViewById(R.id.tv_item);

            // 根据名字显示对应的图片和文字
            mImg.setImageResource(mImgData[position]);
            mTv.setText(mTvData[position]);

            return layout;
        }
    }

    // GridView 监听
    class MyGridViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}

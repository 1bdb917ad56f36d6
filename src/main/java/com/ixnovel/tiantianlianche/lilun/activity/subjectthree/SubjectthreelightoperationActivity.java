/*
 * Shows a grid of eight light-operation cells, each tied to a looping sound; tapping a cell starts
 * or pauses its sound and swaps its icon, while any other playing cell is paused and rewound. The
 * adapter draws each cell from mImgData and mTvData by position, and the click listener changes
 * mImgData and then calls notifyDataSetChanged so the grid redraws with the new icons. Players are
 * kept in mMediaPlayerList, one per cell in order, and all of them are released in onDestroy.
 * onClick finishes the screen or toggles a detail panel whose label and arrow follow isShow.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectthree;

import android.media.MediaPlayer;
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

import java.util.ArrayList;
import java.util.List;

public class SubjectthreelightoperationActivity extends AppCompatActivity implements View.OnClickListener {

    // 定义成员变量
    private MyGridView mGridView;
    private View mRotation_layout;
    private TextView mTv_rotation;
    private ImageView mImg_rotation;
    /**
     * Shown or hidden by onClick together with the text of mTv_rotation and the arrow in
     * mImg_rotation.
     */
    private View mDetail_layout;

    // GridView数据
    private String[] mTvData = {"灯光一", "灯光二", "灯光三", "灯光四", "灯光五", "灯光六", "灯光七", "灯光八"};
    /**
     * Each sound lines up by index with mTvData and mImgData. The click loop reads mSoundData[i] for
     * every grid cell, so this array needs at least as many entries as mImgData.
     */
    private int[] mSoundData = {R.raw.lightoperation_1, R.raw.lightoperation_2, R.raw.lightoperation_3,
            R.raw.lightoperation_4, R.raw.lightoperation_5, R.raw.lightoperation_6,
            R.raw.lightoperation_7, R.raw.lightoperation_8};

    // Img_item
    private int[] mImgData = {R.drawable.lamplight_lamplight, R.drawable.lamplight_lamplight,
            R.drawable.lamplight_lamplight, R.drawable.lamplight_lamplight,
            R.drawable.lamplight_lamplight, R.drawable.lamplight_lamplight,
            R.drawable.lamplight_lamplight, R.drawable.lamplight_lamplight};

    /**
     * Kept as a field so the click listener can call notifyDataSetChanged on the same adapter the
     * grid uses.
     */
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Entry i is the player for grid cell i; because the click loop fills it in index order over
     * every cell, the first tap creates all eight players at once.
     */
    private List<MediaPlayer> mMediaPlayerList = new ArrayList<>();
    /**
     * Scratch value rewritten for each cell in the click loop, so after a tap it only holds the
     * state of the last cell checked.
     */
    private boolean isPlaying;

    /**
     * Starts false, so the first tap on the rotation layout expands the detail panel.
     */
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectthreelightoperation);

        // initUI must run first because initData sets the adapter on mGridView, which initUI looks
        // up.
        initUI();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        myGridViewAdapter = new MyGridViewAdapter();
        mGridView.setAdapter(myGridViewAdapter);
        mGridView.setOnItemClickListener(new MyGridViewItemClickListener());
    }

    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() { // 此方法返回长度，决定GridView布局中的Item个数个数
            // The count comes from mImgData, but getView also reads mTvData and the click loop
            // reads mSoundData at the same positions, so both must be at least this long.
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
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

            for (int i = 0; i < parent.getCount(); i++) {
                // Each cell's player is created on the first tap and kept for the later ones.
                if (mMediaPlayerList.size() <= i) {
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // be called on it later without a prepare step.
                    MediaPlayer mMediaPlayer = MediaPlayer.create(SubjectthreelightoperationActivity.this, mSoundData[i]);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayerList.add(mMediaPlayer);
                }
                // Read before the branch so the tapped cell's toggle depends on its state at the
                // moment of the tap.
                isPlaying = mMediaPlayerList.get(i).isPlaying();

                // Only the tapped cell gets the lamplight_voice icon. Every other cell is paused
                // if it is playing and reset to lamplight_lamplight, so at most one cell shows the
                // sound icon.
                if (position == i) {
                    if(isPlaying) {
                        // Paused without rewinding, so tapping the same cell again resumes the
                        // sound where it stopped. For example, tap cell 3: it starts. Tap cell 3
                        // again: it pauses. Tap cell 5: cell 3 is already paused, and cell 5
                        // starts.
                        mMediaPlayerList.get(i).pause();
                        isPlaying = false;
                        mImgData[i] = R.drawable.lamplight_lamplight;
                    } else {
                        mMediaPlayerList.get(i).start();
                        mMediaPlayerList.get(i).setLooping(true);
                        isPlaying = true;
                        // The tapped cell's icon is kept in mImgData, so it survives the redraw
                        // that notifyDataSetChanged triggers.
                        mImgData[i] = R.drawable.lamplight_voice;
                    }
                    mMediaPlayerList.get(i).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });
                } else {
                    if (mMediaPlayerList.get(i).isPlaying()) {
                        // pause and rewind, not stop: a stopped player cannot start again unprepared.
                        mMediaPlayerList.get(i).pause();
                        mMediaPlayerList.get(i).seekTo(0);
                    }
                    mImgData[i] = R.drawable.lamplight_lamplight;
                }
            }

            // Called once after the loop, so all eight icon changes appear in a single redraw.
            myGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Only players already created are in the list, so leaving before any tap releases
        // nothing.
        for (MediaPlayer mMediaPlayer : mMediaPlayerList) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mGridView = (MyGridView) findViewById(R.id.lightoper_gridView);
        mRotation_layout = findViewById(R.id.lightoper_rotation_layout);
        mTv_rotation = (TextView) findViewById(R.id.tv_lightoper_rotation);
        mImg_rotation = (ImageView) findViewById(R.id.img_lightoper_rotation);
        mDetail_layout = findViewById(R.id.lightoper_detail_layout);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.lightoper_back) {
            finish();
        } else if (v.getId() == R.id.lightoper_rotation_layout) {
            // The text and arrow give the action the next tap will do: while the panel is shown
            // they read collapse with an up arrow, otherwise expand with a down arrow.
            if (isShow) {
                mTv_rotation.setText("展开");
                mImg_rotation.setImageResource(R.drawable.down);
                mDetail_layout.setVisibility(View.GONE);
                isShow = false;
            } else {
                mTv_rotation.setText("收起");
                mImg_rotation.setImageResource(R.drawable.up);
                mDetail_layout.setVisibility(View.VISIBLE);
                isShow = true;
            }
        }
    }
}

/*
 * Runs a review session over the questions stored locally through LitePal. Each question gets its
 * own PagerItemFragment in a ViewPager, and a toggled popup grid of question numbers lets the user
 * jump to any page. The fragments report back through PagerCallback: doNext moves to the next
 * page, isRight and isWrong update the counters and colour the current grid cell, and isShow
 * restyles the detail button. The delete button removes the current question from the database,
 * from mListerror and from the pager. It then rebuilds the grid labels, so the question list,
 * fragment list and number list stay the same length.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.fragment.PagerItemFragment;
import com.ixnovel.tiantianlianche.lilun.interfaces.PagerCallback;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 错题练习
 */
public class SubjecterrorexeActivity extends AppCompatActivity implements View.OnClickListener, PagerCallback {
    private View error_exe_layout, empty_error_layout;
    private GridView mGridView;
    private MyGridAdapter mGridAdapter;
    private MyPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private TextView mTable, mDetail, mDelete, mRight, mWrong;
    /**
     * Grid labels "1".."n", one per remaining question; rebuilt after each delete.
     */
    private List<String> mNumData = new ArrayList<>();
    /**
     * Tracks whether the number popup is visible; the table button and grid clicks keep it in step
     * with the popup's visibility.
     */
    private boolean isShowNum;
    /**
     * The same list object is handed to MyPagerAdapter, so deletePage's removal also shrinks this
     * list and the two never drift apart.
     */
    private List<PagerItemFragment> mFragmentList = new ArrayList<>();
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Position of the page on screen, set in onPageSelected; the callbacks use it to choose which
     * grid cell to mark.
     */
    private int Index = 0;
    private List<QuizSubjectone> mListerror;
    private View popup_exenum_layout_error;
    /**
     * Maps a pager position to the background drawable of its grid cell. Keys are positions at the
     * time of answering, and deleting a question does not rekey them.
     */
    private Map<Integer, Integer> mImgMap = new HashMap<>();
    /**
     * Keyed by fragment hashCode; false means the page is live, and true marks a page being
     * deleted so that getItemPosition drops it.
     */
    private Map<Integer, Boolean> mFragmentsDeleteFlagMap = new HashMap<>();
    private int createdPageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjecterrorexe);
        initUI();
        initData();
    }

    private void initData() {
        mListerror = DataSupport.findAll(QuizSubjectone.class);
        // When the table is empty, only the empty layout is shown and neither adapter is created.
        if (mListerror.size() == 0) {
            empty_error_layout.setVisibility(View.VISIBLE);
            error_exe_layout.setVisibility(View.GONE);
        } else {
            empty_error_layout.setVisibility(View.GONE);
            error_exe_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mListerror.size(); i++) {
                mNumData.add("" + (i + 1));
                mImgMap.put(i, R.drawable.examination_shape_roundness);
                // Each stored question gets a fragment in "exe" mode and is registered as not
                // deleted, and its grid cell starts with the plain round background.
                PagerItemFragment mPagerItemFragment = new PagerItemFragment(mListerror.get(i), "exe");
                mFragmentList.add(i, mPagerItemFragment);
                mFragmentsDeleteFlagMap.put(mPagerItemFragment.hashCode(), false);
            }
            mGridAdapter = new MyGridAdapter();
            mGridView.setAdapter(mGridAdapter);
            mPagerAdapter = new MyPagerAdapter(getFragmentManager(), mFragmentList);
            mPager.setAdapter(mPagerAdapter);
            mPager.addOnPageChangeListener(new MyPagerChangeListener());
            // The counter starts at the first page, for example "1/5".
            mTable.setText("1/" + mListerror.size());
        }

    }

    private void initUI() {
        mRight = (TextView) findViewById(R.id.right);
        mWrong = (TextView) findViewById(R.id.wrong);
        error_exe_layout = findViewById(R.id.error_exe_layout);
        empty_error_layout = findViewById(R.id.empty_error_layout);
        findViewById(R.id.error_back).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.error_pager);
        mTable = (TextView) findViewById(R.id.error_table);
        mTable.setOnClickListener(this);
        mDetail = (TextView) findViewById(R.id.error_detail);
        mDetail.setOnClickListener(this);
        mDelete = (TextView) findViewById(R.id.error_delete);
        mDelete.setOnClickListener(this);
        popup_exenum_layout_error = findViewById(R.id.popup_exenum_layout_error);
        mGridView = (GridView) popup_exenum_layout_error.findViewById(R.id.exe_gridView);
        findViewById(R.id.error_img_button).setOnClickListener(this);
        mGridView.setOnItemClickListener(new MyGridItemClickListener());
    }

    class MyGridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid positions and pager indices line up one to one, so the tapped cell's position
            // is the page to show; the popup then closes.
            mPager.setCurrentItem(position);
            popup_exenum_layout_error.setVisibility(View.GONE);
            isShowNum = false;
        }
    }

    //接口回调
    @Override
    public void doNext() {
        // With 5 questions, Index 4 is the last page, so a toast is shown instead of moving.
        if (Index == mNumData.size() - 1) {
            ToastUtil.showToast(this, "这已经是最后一道题了");
        } else {
            mPager.setCurrentItem(Index + 1);
            mGridAdapter.notifyDataSetChanged();
        }
    }

    //接口回调
    @Override
    public void isRight() {
        rightNum += 1;
        mRight.setText(String.valueOf(rightNum));
        // Marks the current page's grid cell with the correct-answer background;
        // notifyDataSetChanged makes the grid redraw it.
        mImgMap.put(Index, R.drawable.examination_shape_roundness_true);
        mGridAdapter.notifyDataSetChanged();
    }

    //接口回调
    @Override
    public void isWrong() {
        wrongNum += 1;
        mWrong.setText(String.valueOf(wrongNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_wrong);
        mGridAdapter.notifyDataSetChanged();
    }

    //接口回调
    @Override
    public void isShow(boolean isShow) {
        setDetailDrawable(mDetail, isShow);
    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Index must follow the visible page, because isRight, isWrong and doNext all act on
            // it.
            Index = position;
            mTable.setText((mPager.getCurrentItem() + 1) + "/" + mListerror.size());

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<PagerItemFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<PagerItemFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        // 仅当对象在mFragmentsDeleteFlagMap中标记为未删除时保留其位置,否则返回POSITION_NONE
        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged in deletePage calls this for each live fragment. A survivor
            // reports its new index in the shrunken list: with pages [A, B, C], deleting B makes C
            // report 1. A flagged or unknown fragment returns POSITION_NONE, so the pager destroys
            // it.
            Boolean isDelete = mFragmentsDeleteFlagMap.get(object.hashCode());
            if (isDelete != null && !isDelete) {
                return fragmentList.indexOf(object);
            }
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        //删除Fragment页面
        public void deletePage(int position) {
            // Removes the fragment from the shared list before refreshing, so getCount and indexOf
            // already reflect the deletion.
            fragmentList.remove(position);
            notifyDataSetChanged();
        }

    }

    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNumData.size();
        }

        @Override
        public Object getItem(int position) {
            return mNumData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses an inflated cell through its ViewHolder tag, so findViewById runs only once
            // for each new view.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.exam_girdview_item, null);
                holder.mExe_num = (TextView) convertView.findViewById(R.id.exam_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mNumData.size() != 0) {
                holder.mExe_num.setText((CharSequence) getItem(position));
                // initData gives every starting position an entry, so positions still shown after
                // a delete always find a background here.
                if (mImgMap.containsKey(position)) {
                    holder.mExe_num.setBackgroundResource(mImgMap.get(position));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView mExe_num;
        }
    }

    /**
     * Shows the green icon and text colour while the fragment's answer is visible, and the grey
     * ones otherwise; the icon sits above the text.
     */
    public void setDetailDrawable(TextView tv, boolean isShowAnswer) {
        if (isShowAnswer) {
            //修改字体样式
            Drawable drawable = getResources().getDrawable(R.drawable.error_recognition_explain_in_detail_green);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            tv.setTextColor(Color.parseColor("#8acb00"));

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.error_recognition_explain_in_detail);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            tv.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_back:
                finish();
                break;
            case R.id.error_table:
                if (isShowNum) {
                    popup_exenum_layout_error.setVisibility(View.GONE);
                    isShowNum = false;
                } else {
                    popup_exenum_layout_error.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.error_detail:
                // Asks the fragment on the current page to show its answer, then styles the button
                // from the state the fragment reports.
                PagerItemFragment mFragment = mFragmentList.get(mPager.getCurrentItem());
                mFragment.showAnswer();
                setDetailDrawable(mDetail, mFragment.getIsShowAnswer());
                break;
            case R.id.error_delete:
                // Visibility is chosen from the size before removal: more than one question means
                // some remain, and exactly one means this delete empties the list.
                if (mListerror.size() > 1) {
                    empty_error_layout.setVisibility(View.GONE);
                    error_exe_layout.setVisibility(View.VISIBLE);
                } else if (mListerror.size() == 1) {
                    empty_error_layout.setVisibility(View.VISIBLE);
                    error_exe_layout.setVisibility(View.GONE);
                }
                // The fragment is flagged as deleted before deletePage, so getItemPosition returns
                // POSITION_NONE for it during the refresh. The database row is deleted before the
                // in-memory entry is removed.
                int curItem = mPager.getCurrentItem();
                Fragment fragment = mFragmentList.get(curItem);
                mFragmentsDeleteFlagMap.put(fragment.hashCode(), true);
                mListerror.get(curItem).delete();
                mListerror.remove(curItem);
                mPagerAdapter.deletePage(curItem);
                // Renumbers the grid from the remaining count; going from 5 questions to 4 gives
                // the labels "1".."4".
                mNumData.clear();
                for (int i = 0; i < mFragmentList.size(); i++) {
                    mNumData.add("" + (i + 1));
                }
                if (Index == 0 || mPager.getCurrentItem() == 0) {
                    // On the first page, or when Index is 0, the counter reads from 1, for example
                    // "1/4"; otherwise it uses the page the pager now shows.
                    mTable.setText("1/" + mFragmentList.size());
                } else {
                    mTable.setText((mPager.getCurrentItem() + 1) + "/" + mFragmentList.size());
                }
                mGridAdapter.notifyDataSetChanged();
                ToastUtil.showToast(this, "删除成功");
                break;
            case R.id.error_img_button:
                // Closes this screen and opens SubjectorderexeActivity with "code" set to "error".
                finish();
                Intent intent = new Intent(this, SubjectorderexeActivity.class);
                intent.putExtra("code", "error");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

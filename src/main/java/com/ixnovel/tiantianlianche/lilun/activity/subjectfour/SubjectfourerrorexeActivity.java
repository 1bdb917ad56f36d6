/*
 * Lists every stored QuizSubjectfour row from LitePal as a swipeable page of
 * PagerFourItemFragment, with a popup grid of question numbers whose backgrounds show each
 * answer's result. Each page reports back through PagerCallback: isRight and isWrong bump the
 * counters and recolour the grid cell at Index, doNext advances the pager, and isShow updates the
 * detail button. The lists and maps mNumData, mImgMap, mFragmentList and mFragmentsDeleteFlagMap
 * are all keyed by page position and must stay aligned. Deleting rebuilds them from the database,
 * shifts the colours down one slot and flags pages so the pager adapter swaps in fresh fragments.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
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
import com.ixnovel.tiantianlianche.lilun.fragment.PagerFourItemFragment;
import com.ixnovel.tiantianlianche.lilun.interfaces.PagerCallback;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectfour;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SubjectfourerrorexeActivity extends AppCompatActivity implements View.OnClickListener , PagerCallback {
    private List<QuizSubjectfour> mListerror;

    private TextView mRight;
    private TextView mWrong;
    private TextView mTable;
    private TextView mDetail;
    private TextView mDelete;
    private ViewPager mPager;
    private View error_exe_layout;
    private List<PagerFourItemFragment> mFragmentList;
    private PagerAdapter mPagerAdapter;
    private QuizSubjectfour quiz;
    private View popup_exenum_layout_error;
    private GridView mGridView;
    private MyGridAdapter myGridAdapter;
    private List<String> mNumData = new ArrayList<>();
    private int createdPageCount = 0;
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Position of the selected page, set in onPageSelected; it starts at 0 to match the first
     * page, and the answer callbacks colour the grid cell at this position.
     */
    private int Index = 0;
    /**
     * True while the number grid popup is visible; the table label toggles it and a grid tap
     * clears it.
     */
    private boolean isShowNum;
    private View empty_error_layout;
    // 用于保存空的map,用来根据状态显示对应数量的颜色
    private Map<Integer, Integer> mImgMap = new HashMap<>();
    /**
     * Position to true when the page there must be replaced by the new list entry the next time
     * the adapter instantiates it; instantiateItem resets it to false after the swap.
     */
    private Map<Integer,Boolean> mFragmentsDeleteFlagMap=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourerrorexe);
        // initUI must run first because initData writes into the views it looks up.
        initUI();
        initData();
    }

    private void initData() {
        mFragmentList = new ArrayList<>();
        // Every row of the table is loaded, so each stored question becomes one page.
        mListerror = DataSupport.findAll(QuizSubjectfour.class);
        if (mListerror.size() == 0) {
            empty_error_layout.setVisibility(View.VISIBLE);
            error_exe_layout.setVisibility(View.GONE);
        } else {
            empty_error_layout.setVisibility(View.GONE);
            error_exe_layout.setVisibility(View.VISIBLE);
            // For three rows this gives numbers "1".."3", a neutral shape for cells 0..2, three
            // fragments and three false delete flags.
            for (int i = 0; i < mListerror.size(); i++) {
                mNumData.add("" + (i + 1));
                mImgMap.put(i, R.drawable.examination_shape_roundness);
                mFragmentList.add(i,new PagerFourItemFragment(mListerror.get(i), "exe"));
                mFragmentsDeleteFlagMap.put(i,false);
            }
            myGridAdapter = new MyGridAdapter();
            mGridView.setAdapter(myGridAdapter);

            mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
            mPager.setAdapter(mPagerAdapter);
            mPager.addOnPageChangeListener(new MyPagerChangeListener());
            // The pager opens on its first page, hence "1/N".
            mTable.setText("1/" + mListerror.size());
        }
    }

    private void initUI() {
        mRight = (TextView) findViewById(R.id.right);
        mWrong = (TextView) findViewById(R.id.wrong);
        error_exe_layout = findViewById(R.id.error_exe_layout_four);
        empty_error_layout = findViewById(R.id.empty_error_layout_four);
        findViewById(R.id.error_back_four).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.error_pager_four);
        mTable = (TextView) findViewById(R.id.error_table_four);
        mTable.setOnClickListener(this);
        mDetail = (TextView) findViewById(R.id.error_detail_four);
        mDetail.setOnClickListener(this);
        mDelete = (TextView) findViewById(R.id.error_delete_four);
        mDelete.setOnClickListener(this);
        popup_exenum_layout_error = findViewById(R.id.popup_exenum_layout_error_four);
        mGridView = (GridView) popup_exenum_layout_error.findViewById(R.id.exe_gridView);
        findViewById(R.id.error_img_button).setOnClickListener(this);
        mGridView.setOnItemClickListener(new MyGridItemClickListener());
    }

    @Override
    public void doNext() {
        // With three questions, Index 2 reaches size - 1 and only shows the toast, while Index 1
        // moves the pager to page 2.
        if (Index >= mNumData.size() - 1) {
            ToastUtil.showToast(this, "这已经是最后一道题了");
        } else {
            mPager.setCurrentItem(Index + 1);
            myGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void isRight() {
        rightNum ++;
        mRight.setText(String.valueOf(rightNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_true);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isWrong() {
        wrongNum ++;
        mWrong.setText(String.valueOf(wrongNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_wrong);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isShow(boolean isShow) {
        setDetailDrawable(mDetail,isShow);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<PagerFourItemFragment> mFragmentList;
        private FragmentManager fm;
        /**
         * Number of remaining getItemPosition calls that should report POSITION_NONE;
         * notifyDataSetChanged sets it to the page count.
         */
        private int mChildCount = 0;
        public MyPagerAdapter(android.support.v4.app.FragmentManager fm, List<PagerFourItemFragment> fragmentList) {
            super(fm);
            this.fm = fm;
            this.mFragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // After a notify with three pages, the first three calls return POSITION_NONE so the
            // ViewPager drops and re-instantiates those pages; later calls fall back to the
            // default answer.
            if ( mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter hands back the fragment already registered under this position's
            // tag when one exists, so without the swap below a page would keep showing its old
            // question.
            PagerFourItemFragment fragment=(PagerFourItemFragment)super.instantiateItem(container,position);
            String fragmentTag = fragment.getTag();
            // The old fragment is swapped for the fresh list entry under the same tag, so later
            // lookups by tag find the new one. A page first built after the delete already is it.
            if (mFragmentsDeleteFlagMap.get(position) && fragment != mFragmentList.get(position)){
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = mFragmentList.get(position);
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                // 复位删除标志
                mFragmentsDeleteFlagMap.put(position, false);
            }
            return fragment;
        }
    }

    //GridView的适配器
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.exam_girdview_item, null);
                holder.mExe_num=(TextView) convertView.findViewById(R.id.exam_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(mNumData.size()!=0){
                holder.mExe_num.setText((String) getItem(position));
                if (mImgMap.containsKey(position)) {
                    // The background is whichever neutral, right or wrong shape is recorded for
                    // this position.
                    holder.mExe_num.setBackgroundResource(mImgMap.get(position));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView mExe_num ;
        }
    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        public MyPagerChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Index must follow the pager, because isRight and isWrong colour the cell at Index.
            Index = position;
            mTable.setText(mPager.getCurrentItem() + 1 + "/" + mListerror.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_back_four:
                finish();
                break;
            case R.id.error_table_four:
                if (isShowNum) {
                    popup_exenum_layout_error.setVisibility(View.GONE);
                    isShowNum = false;
                } else {
                    popup_exenum_layout_error.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.error_detail_four:
                // The current page toggles its own answer, and the icon is then set from that
                // page's resulting state.
                PagerFourItemFragment pagerFourItemFragment = mFragmentList.get(mPager.getCurrentItem());
                pagerFourItemFragment.showAnswer();
                setDetailDrawable(mDetail,pagerFourItemFragment.getIsShowAnswer());
                break;
            case R.id.error_delete_four:
                // The check runs before the delete: with more than one row, questions remain
                // afterwards; with exactly one, the list becomes empty and the empty layout is
                // shown.
                if(mListerror.size()>1){
                    empty_error_layout.setVisibility(View.GONE);
                    error_exe_layout.setVisibility(View.VISIBLE);
                }else if(mListerror.size()==1){
                    empty_error_layout.setVisibility(View.VISIBLE);
                    error_exe_layout.setVisibility(View.GONE);
                }
                // The flags must be set before notifyDataSetChanged so instantiateItem replaces the
                // pages from this position on, which all show the next question now.
                mFragmentsDeleteFlagMap.put(mPager.getCurrentItem(),true);
                mFragmentList.clear();
                // The row is removed from the database, and the list is then reloaded so it holds
                // only the remaining rows.
                mListerror.get(mPager.getCurrentItem()).delete();
                mListerror = DataSupport.findAll(QuizSubjectfour.class);
                mNumData.clear();
                for (int i = 0; i < mListerror.size(); i++) {
                    mNumData.add("" + (i + 1));
                    mFragmentList.add(i,new PagerFourItemFragment(mListerror.get(i), "exe"));
                    // From the deleted position on, each page is rebuilt and each cell takes the
                    // colour of the one after it.
                    if (i >= mPager.getCurrentItem()) {
                        mFragmentsDeleteFlagMap.put(i, true);
                        mImgMap.put(i, mImgMap.get(i + 1));
                    }
                }
                // The last key is dropped because its colour has already moved down one slot.
                mImgMap.remove(mListerror.size());

                // The label is built from the current item before the adapters are notified.
                if (Index == 0 || mPager.getCurrentItem() == 0) {
                    mTable.setText("1" + "/" + mListerror.size());
                } else {
                    mTable.setText(mPager.getCurrentItem() + 1 + "/" + mListerror.size());
                }
                // The pager is notified first, so the flagged pages are rebuilt with the new
                // fragments; the grid is then redrawn with the new numbers and the shifted
                // colours.
                mPagerAdapter.notifyDataSetChanged();
                myGridAdapter.notifyDataSetChanged();
                ToastUtil.showToast(this, "删除成功");
                break;
            case R.id.error_img_button:
                // The same exercise screen is opened with "error" under "code_four".
                Intent intent = new Intent(this, SubjectfourorderexeActivity.class);
                intent.putExtra("code_four", "error");
                startActivity(intent);
                break;
        }
    }

    //GridView的点击事件
    class MyGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Jumping to a page also hides the popup and clears isShowNum, so the next table tap
            // opens it again.
            mPager.setCurrentItem(position);
            popup_exenum_layout_error.setVisibility(View.GONE);
            isShowNum = false;
        }
    }

    /**
     * Shows a green top icon and green text when the answer is shown, or a grey icon and grey text
     * otherwise.
     */
    public void setDetailDrawable(TextView tv, boolean isShow) {
        if (isShow) {
            Drawable mDrawable = getResources().getDrawable(R.drawable.error_recognition_explain_in_detail_green);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tv.setCompoundDrawables(null, mDrawable, null, null);
            tv.setTextColor(Color.parseColor("#8acb00"));
        } else {
            Drawable mDrawable = getResources().getDrawable(R.drawable.error_recognition_explain_in_detail);
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tv.setCompoundDrawables(null, mDrawable, null, null);
            tv.setTextColor(Color.GRAY);
        }
    }
}

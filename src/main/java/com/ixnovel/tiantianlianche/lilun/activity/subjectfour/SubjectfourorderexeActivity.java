/*
 * Downloads the subject-four quiz list, sorts each quiz into media, answer-type and chapter lists,
 * and shows the subset chosen by the "code_four" extra, one quiz per ViewPager page. A grid popup
 * of numbered cells lets the user jump to any quiz. Page fragments report back through
 * PagerCallback, and each report updates the counters and grid colours at the current position,
 * Index. The maps mQuizData and mImgMap and the list mNumData share the same 0-based positions, so
 * page, grid cell and quiz stay aligned. A toggle adds or removes the current quiz from a local
 * error-book table keyed by QuizId.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;
import com.ixnovel.tiantianlianche.lilun.fragment.PagerFourItemFragment;
import com.ixnovel.tiantianlianche.lilun.interfaces.PagerCallback;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectfour;
import com.ixnovel.tiantianlianche.lilun.util.ApiClient;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.litepal.crud.DataSupport;

/**
 * Acts as the listener for the toolbar clicks and as the PagerCallback that every page fragment
 * reports answers to.
 */
public class SubjectfourorderexeActivity extends AppCompatActivity implements View.OnClickListener, PagerCallback {
    private ViewPager pager;
    private TextView mTitle, mTable, mDetail, mToerro, mRight, mWrong;
    private View popup_exenum_layout;
    private GridView mGridView;
    private boolean isShowNum;
    /**
     * Grid cell labels "1".."n", one for each entry of mQuizData at the same position.
     */
    private List<String> mNumData = new ArrayList<>();
    /**
     * Labels for the whole downloaded list, copied into mNumData only for the "order" and "error"
     * codes.
     */
    private List<String> mNumAllData = new ArrayList<>();
    /**
     * Quizzes actually shown, keyed 0..n-1 so that a key equals both the pager position and the
     * grid position.
     */
    private Map<Integer, QuizSubjectfour> mQuizData = new HashMap<>();
    /**
     * Every downloaded quiz, keyed by its index in the response.
     */
    private Map<Integer, QuizSubjectfour> mQuizAllData = new HashMap<>();
    /**
     * Full list in random order, filled only for the "shuffle" code.
     */
    private List<QuizSubjectfour> mShuffleData = new ArrayList<>();
    private List<QuizSubjectfour> mShape1Data = new ArrayList<>();//文字题
    private List<QuizSubjectfour> mShape2Data = new ArrayList<>();//图片题
    private List<QuizSubjectfour> mShape3Data = new ArrayList<>();//动画题
    private List<QuizSubjectfour> mShape4Data = new ArrayList<>();//正确题
    private List<QuizSubjectfour> mShape5Data = new ArrayList<>();//错误题
    private List<QuizSubjectfour> mShape6Data = new ArrayList<>();//判断题
    private List<QuizSubjectfour> mShape7Data = new ArrayList<>();//多选题
    private List<QuizSubjectfour> mShape8Data = new ArrayList<>();//单选题
    private List<QuizSubjectfour> mChapter1Data = new ArrayList<>();//第一章
    private List<QuizSubjectfour> mChapter2Data = new ArrayList<>();//第二章
    private List<QuizSubjectfour> mChapter3Data = new ArrayList<>();//第三章
    private List<QuizSubjectfour> mChapter4Data = new ArrayList<>();//第四章
    private List<QuizSubjectfour> mChapter5Data = new ArrayList<>();//第五章
    private List<QuizSubjectfour> mChapter6Data = new ArrayList<>();//第六章
    private List<QuizSubjectfour> mChapter7Data = new ArrayList<>();//第七章
    private int createdPageCount = 0;
    private MyPagerAdapter myPagerAdapter;
    private MyGridAdapter myGridAdapter;
    /**
     * Current pager position. onPageSelected sets it, it starts at 0, and the answer callbacks and
     * the error-book toggle act on it.
     */
    private int Index = 0;
    private int shuffleDone = 0;
    private Random random = new Random();
    /**
     * Practice mode from the launching intent; it picks both the title and the quiz subset.
     */
    private String code;
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Scratch field, overwritten by the shuffle loop and by each getItem call.
     */
    private QuizSubjectfour quiz;
    /**
     * Grid position mapped to the background drawable of that cell: neutral, right or wrong.
     */
    private Map<Integer, Integer> mImgMap = new HashMap<>();
    /**
     * Fragments the pager has built, keyed by position and filled lazily as getItem runs.
     */
    private Map<Integer, PagerFourItemFragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_fourorderexe);
        // The dialog stays up until one of the two network callbacks dismisses it.
        ProgressUtil.showProgressDialog(this);
        Intent intent = getIntent();
        // code must be read before initUI, because the title chosen there depends on it.
        code = intent.getExtras().getString("code_four");
        initUI();
        initData();
    }

    private void initData() {
        mFragmentList = new HashMap<>();
        ApiClient.getQuizSubjectfourData(this, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                List<QuizSubjectfour> list = GsonUtils
                        .parseJSONArray(response, new TypeToken<List<QuizSubjectfour>>() {
                        }.getType());
                // Only a non-empty response builds the pager; for an empty list this callback sets
                // up nothing.
                if (list.size() != 0) {
                    for (int j = 0; j < list.size(); j++) {
                        QuizSubjectfour mQuizSubjectfour = list.get(j);
                        // The full list keeps response order, so in "order" mode page k shows
                        // response item k.
                        mQuizAllData.put(j, mQuizSubjectfour);
                        mNumAllData.add(j + 1 + "");
                        //科目四分类：根据mediaUri来判断，文字题(没有mediaUri)、图片题(.jpg)、其他为动画题
                        if ("".equals(mQuizSubjectfour.getMediaUri())) {
                            mShape1Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getMediaUri().toString().endsWith(".jpg")) {
                            mShape2Data.add(mQuizSubjectfour);
                        } else {
                            mShape3Data.add(mQuizSubjectfour);
                        }
                        //没有第三个选项的为判断题，否则为选择题
                        if (mQuizSubjectfour.getAnswer3() == null || mQuizSubjectfour.getAnswer3().equals("")) {
                            mShape6Data.add(mQuizSubjectfour);
                            //判断题分类根据correct来判断，correct=A为正确题，其他为错误题
                            if (mQuizSubjectfour.getCorrect().equals("A")) {
                                mShape4Data.add(mQuizSubjectfour);
                            } else {
                                mShape5Data.add(mQuizSubjectfour);
                            }
                        } else {
                            //多选和单选两个分类根据correct不为一个字母的为多选题，一个字母的为单项选择题
                            if (mQuizSubjectfour.getCorrect().length() == 1) {
                                mShape8Data.add(mQuizSubjectfour);
                            } else {
                                mShape7Data.add(mQuizSubjectfour);
                            }
                        }
                        //章节分类，chapter=1对应第一章，chapter=2对应第二章......
                        if (mQuizSubjectfour.getChapter() == 1) {
                            mChapter1Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getChapter() == 2) {
                            mChapter2Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getChapter() == 3) {
                            mChapter3Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getChapter() == 4) {
                            mChapter4Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getChapter() == 5) {
                            mChapter5Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getChapter() == 6) {
                            mChapter6Data.add(mQuizSubjectfour);
                        } else if (mQuizSubjectfour.getChapter() == 7) {
                            mChapter7Data.add(mQuizSubjectfour);
                        }
                    }
                    // The "error" code shows the full list, exactly as "order" does.
                    if (code.equals("order") || code.equals("error")) {
                        mQuizData.putAll(mQuizAllData);
                        mNumData.addAll(mNumAllData);
                    } else if (code.equals("shuffle")) {
                        // Keeps drawing random indices until every quiz has been picked once.
                        // contains() drops repeat draws, so the loop needs many more draws than
                        // there are quizzes. For example, 100 quizzes take about 100 × 5.19 ≈ 519
                        // draws on average. shuffleDone serves only as the stop flag.
                        while (shuffleDone == 0) {
                            int num = random.nextInt(mQuizAllData.size());
                            quiz = mQuizAllData.get(num);
                            if (!mShuffleData.contains(quiz)) {
                                mShuffleData.add(quiz);
                            }
                            if (mShuffleData.size() == mQuizAllData.size()) {
                                shuffleDone = 1;
                            }
                        }

                        // Copies the shuffled order into position keys, so page 0 shows the first
                        // quiz drawn.
                        for (int i = 0; i < mShuffleData.size(); i++) {
                            mQuizData.put(i, mShuffleData.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("text")) {
                        // Each filtered branch renumbers from 0. A category holding three quizzes
                        // gives keys 0, 1, 2 and labels "1", "2", "3". A code that matches no
                        // branch leaves mQuizData empty.
                        for (int i = 0; i < mShape1Data.size(); i++) {
                            mQuizData.put(i, mShape1Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("photo")) {
                        for (int i = 0; i < mShape2Data.size(); i++) {
                            mQuizData.put(i, mShape2Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("anim")) {
                        for (int i = 0; i < mShape3Data.size(); i++) {
                            mQuizData.put(i, mShape3Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("right")) {
                        for (int i = 0; i < mShape4Data.size(); i++) {
                            mQuizData.put(i, mShape4Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("wrong")) {
                        for (int i = 0; i < mShape5Data.size(); i++) {
                            mQuizData.put(i, mShape5Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("judge")) {
                        for (int i = 0; i < mShape6Data.size(); i++) {
                            mQuizData.put(i, mShape6Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("much")) {
                        for (int i = 0; i < mShape7Data.size(); i++) {
                            mQuizData.put(i, mShape7Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("single")) {
                        for (int i = 0; i < mShape8Data.size(); i++) {
                            mQuizData.put(i, mShape8Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter1")) {
                        for (int i = 0; i < mChapter1Data.size(); i++) {
                            mQuizData.put(i, mChapter1Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter2")) {
                        for (int i = 0; i < mChapter2Data.size(); i++) {
                            mQuizData.put(i, mChapter2Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter3")) {
                        for (int i = 0; i < mChapter3Data.size(); i++) {
                            mQuizData.put(i, mChapter3Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter4")) {
                        for (int i = 0; i < mChapter4Data.size(); i++) {
                            mQuizData.put(i, mChapter4Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter5")) {
                        for (int i = 0; i < mChapter5Data.size(); i++) {
                            mQuizData.put(i, mChapter5Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter6")) {
                        for (int i = 0; i < mChapter6Data.size(); i++) {
                            mQuizData.put(i, mChapter6Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    } else if (code.equals("chapter7")) {
                        for (int i = 0; i < mChapter7Data.size(); i++) {
                            mQuizData.put(i, mChapter7Data.get(i));
                            mNumData.add(i + 1 + "");
                        }
                    }
                    // Every cell starts with the neutral background; isRight and isWrong later
                    // overwrite single positions.
                    for (int i = 0; i < mNumData.size(); i++) {
                        mImgMap.put(i, R.drawable.examination_shape_roundness);
                    }
                    // Built only after mQuizData is filled, because getCount reads its size; the
                    // adapter keeps a reference to this same map.
                    myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mQuizData);
                    pager.setAdapter(myPagerAdapter);
                    pager.addOnPageChangeListener(new MyPagerChangeListener());
                    // The grid click listener is attached only now, since a click calls
                    // setCurrentItem, which needs the pager adapter.
                    mGridView.setOnItemClickListener(new MyGridItemClickListener());
                    // With 50 quizzes this reads "1/50"; onPageSelected keeps it current
                    // afterwards.
                    mTable.setText("1/" + mQuizData.size());
                    ProgressUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed and only a toast appears; no adapter is
                // set.
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectfourorderexeActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    private void initUI() {
        findViewById(R.id.orderexe_back_four).setOnClickListener(this);
        mRight = (TextView) findViewById(R.id.right);
        mWrong = (TextView) findViewById(R.id.wrong);
        mTitle = (TextView) findViewById(R.id.orderexe_title_four);
        pager = (ViewPager) findViewById(R.id.pager_four);
        mTable = (TextView) findViewById(R.id.orderexe_table_four);
        mTable.setOnClickListener(this);
        mDetail = (TextView) findViewById(R.id.orderexe_detail_four);
        mDetail.setOnClickListener(this);
        mToerro = (TextView) findViewById(R.id.orderexe_toerro_four);
        mToerro.setOnClickListener(this);
        popup_exenum_layout = findViewById(R.id.popup_exenum_layout_four);
        // The grid sits inside the popup layout, which the counter text toggles.
        mGridView = (GridView) popup_exenum_layout.findViewById(R.id.exe_gridView);
        myGridAdapter = new MyGridAdapter();
        // The adapter is attached while mNumData is still empty, so the grid has no cells until
        // the data arrives.
        mGridView.setAdapter(myGridAdapter);
        // A code that matches no branch leaves the title as the layout defines it.
        if (code.equals("order") || code.equals("error")) {
            mTitle.setText("顺序练习");
        } else if (code.equals("shuffle")) {
            mTitle.setText("随机练习");
        } else if (code.equals("text")) {
            mTitle.setText("文字题");
        } else if (code.equals("photo")) {
            mTitle.setText("图片题");
        } else if (code.equals("right")) {
            mTitle.setText("正确题");
        } else if (code.equals("wrong")) {
            mTitle.setText("错误题");
        } else if (code.equals("judge")) {
            mTitle.setText("判断题");
        } else if (code.equals("single")) {
            mTitle.setText("单选题");
        } else if (code.equals("anim")) {
            mTitle.setText("动画题");
        } else if (code.equals("much")) {
            mTitle.setText("多选题");
        } else if (code.equals("chapter1")) {
            mTitle.setText("第一章节");
        } else if (code.equals("chapter2")) {
            mTitle.setText("第二章节");
        } else if (code.equals("chapter3")) {
            mTitle.setText("第三章节");
        } else if (code.equals("chapter4")) {
            mTitle.setText("第四章节");
        } else if (code.equals("chapter5")) {
            mTitle.setText("第五章节");
        } else if (code.equals("chapter6")) {
            mTitle.setText("第六章节");
        } else if (code.equals("chapter7")) {
            mTitle.setText("第七章节");
        }
    }

    @Override
    public void isRight() {
        // Called by the page fragment. It bumps the right counter and colours the cell at Index,
        // the page currently shown.
        rightNum++;
        mRight.setText(String.valueOf(rightNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_true);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isWrong() {
        // Same as isRight, but for the wrong counter and the wrong-answer background.
        wrongNum++;
        mWrong.setText(String.valueOf(wrongNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_wrong);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isShow(boolean isShow) {
        // The fragment reports whether its explanation is visible, and the detail button icon
        // follows that.
        setDetailDrawable(mDetail, isShow);
    }

    @Override
    public void doNext() {
        // With 50 quizzes, Index 49 shows the last-question toast. Otherwise moving to Index + 1
        // fires onPageSelected, which updates Index.
        if (Index == mNumData.size() - 1) {
            ToastUtil.showToast(this, "这已经是最后一道题了");
        } else {
            pager.setCurrentItem(Index + 1);
            myGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Supplies one PagerFourItemFragment per quiz, reading the map shared with the activity.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private Map<Integer, QuizSubjectfour> mQuizData;

        public MyPagerAdapter(FragmentManager fm, Map<Integer, QuizSubjectfour> quizData) {
            super(fm);
            this.mQuizData = quizData;
        }

        @Override
        public int getCount() {
            // The page count equals the number of selected quizzes, so positions 0..size-1 always
            // have a map entry.
            return mQuizData.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The quiz is taken by position, and mFragmentList keeps the fragment under that
            // position, so the detail button finds it by pager position.
            quiz = mQuizData.get(position);
            // Counts how many times the pager has asked for a new fragment.
            createdPageCount++;
            PagerFourItemFragment fragment = new PagerFourItemFragment(quiz, "exe");
            mFragmentList.put(position, fragment);
            return fragment;
        }

    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Index must be updated first, because the answer callbacks and the error-book click
            // read it. At position 4 of 50 the counter shows "5/50".
            Index = position;
            mTable.setText(pager.getCurrentItem() + 1 + "/" + mQuizData.size());
            // The quiz counts as in the error book when the local table holds any row with its
            // QuizId; red marks it as present.
            List<QuizSubjectfour> list = DataSupport.where("QuizId = ?", String.valueOf(mQuizData.get(position).getQuizId()))
                    .find(QuizSubjectfour.class);
            if (list != null && list.size() != 0) {
                setDrawable(mToerro, true);
                mToerro.setTextColor(Color.RED);
            } else {
                setDrawable(mToerro, false);
                mToerro.setTextColor(Color.GRAY);
            }
        }

    }

    /**
     * Draws the numbered cells of the jump grid, coloured from mImgMap.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            //设置网格视图的列表
            return mNumData.size();
        }

        @Override
        public Object getItem(int position) {
            return mNumData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; the click listener works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when there is no recycled view, and caches its TextView in a
            // ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.exam_girdview_item, null);
                holder.mExe_num = (TextView) convertView.findViewById(R.id.exam_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mNumData.size() != 0) {
                holder.mExe_num.setText((String) getItem(position));
                // The background is set on every bind, because a recycled view still carries the
                // previous cell's background.
                if (mImgMap.containsKey(position)) {
                    holder.mExe_num.setBackgroundResource(mImgMap.get(position));
                }
            }
            return convertView;
        }

        class ViewHolder {
            //设置网格视图按钮
            TextView mExe_num;
        }

    }

    class MyGridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Jumps to the chosen quiz and closes the popup. isShowNum is reset so that the next
            // tap on the counter opens the popup again.
            pager.setCurrentItem(position);
            popup_exenum_layout.setVisibility(View.GONE);
            isShowNum = false;
        }

    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
     * drawable's own size first. The icon goes on top of the text.
     */
    public void setDrawable(TextView v, boolean ischecked) {
        if (ischecked) {
            Drawable img = getResources().getDrawable(R.drawable.examination_close_checked);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            v.setCompoundDrawables(null, img, null, null);
        } else {
            Drawable img = getResources().getDrawable(R.drawable.examination_close);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            v.setCompoundDrawables(null, img, null, null);
        }
    }

    /**
     * Green icon and text while the explanation is shown, grey otherwise.
     */
    public void setDetailDrawable(TextView v, boolean isShow) {
        if (isShow) {
            Drawable img = getResources().getDrawable(R.drawable.error_recognition_explain_in_detail_green);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            v.setCompoundDrawables(null, img, null, null);
            v.setTextColor(Color.parseColor("#8acb00"));
        } else {
            Drawable img = getResources().getDrawable(R.drawable.error_recognition_explain_in_detail);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            v.setCompoundDrawables(null, img, null, null);
            v.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: back, grid popup toggle, explanation toggle and error-book
        // toggle.
        if (v.getId() == R.id.orderexe_back_four) {
            finish();
        } else if (v.getId() == R.id.orderexe_table_four) {
            // isShowNum mirrors the popup visibility, so each tap flips it.
            if (isShowNum) {
                popup_exenum_layout.setVisibility(View.GONE);
                isShowNum = false;
            } else {
                popup_exenum_layout.setVisibility(View.VISIBLE);
                isShowNum = true;
            }
        } else if (v.getId() == R.id.orderexe_detail_four) {
            // mFragmentList is keyed by page, as getItem builds it. The icon then follows
            // whatever state the fragment reports after toggling.
            PagerFourItemFragment fragment = mFragmentList.get(pager.getCurrentItem());
            fragment.showAnswer();
            setDetailDrawable(mDetail, fragment.getIsShowAnswer());
        } else if (v.getId() == R.id.orderexe_toerro_four) {
            // Guards against an empty map. The toggle then deletes every row with this QuizId when
            // one exists, and otherwise saves the quiz, so repeated taps alternate between adding
            // and removing.
            if (mQuizData.get(Index) != null) {
                QuizSubjectfour quizSubjectfour = mQuizData.get(Index);
                List<QuizSubjectfour> quizSubjectfours = DataSupport.where("QuizId = ?", String.valueOf(quizSubjectfour.getQuizId()))
                        .find(QuizSubjectfour.class);
                if (quizSubjectfours != null && quizSubjectfours.size() != 0) {
                    DataSupport.deleteAll(QuizSubjectfour.class, "QuizId = ?", String.valueOf(quizSubjectfour.getQuizId()));
                    ToastUtil.showToast(this, "已取消加入错题本");
                    setDrawable(mToerro, false);
                    mToerro.setTextColor(Color.GRAY);
                } else {
                    // Inserts the quiz into the local table, which onPageSelected queries later to
                    // colour the toggle.
                    quizSubjectfour.save();
                    ToastUtil.showToast(this, "已加入错题本");
                    setDrawable(mToerro, true);
                    mToerro.setTextColor(Color.RED);
                }
            }
        }
    }
}

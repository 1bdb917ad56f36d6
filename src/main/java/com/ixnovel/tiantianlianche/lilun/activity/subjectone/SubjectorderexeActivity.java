/*
 * Shows quiz questions fetched through ApiClient, one per page in a ViewPager, with a numbered
 * grid popup for jumping between pages. The "code" extra read at launch sets the title in initUI.
 * Once the JSON arrives, the same code decides which quizzes fill mQuizData: all of them in server
 * order, all of them in random order, or one subset sorted in onResponse by media, third answer,
 * correct answer or chapter. Each page is a PagerItemFragment that reports answers through the
 * PagerCallback methods, which update the right and wrong counters and colour the grid cell of the
 * selected page, Index. A toggle button saves the current quiz to the LitePal table or deletes it
 * from there, and every page change reads that table again to set the button.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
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
import com.ixnovel.tiantianlianche.lilun.fragment.PagerItemFragment;
import com.ixnovel.tiantianlianche.lilun.interfaces.PagerCallback;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;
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
 * Implements OnClickListener for the header buttons and PagerCallback for the answer events that
 * the page fragments send back.
 */
public class SubjectorderexeActivity extends AppCompatActivity implements View.OnClickListener, PagerCallback{

    private ViewPager pager;
    /**
     * Grid labels "1" to "n", one for each entry of mQuizData, so a grid position is also a pager
     * position.
     */
    private List<String> mNumData = new ArrayList<>();
    /**
     * Labels for every parsed quiz, matching mQuizAllData; only the "order" and "error" codes copy
     * them into mNumData.
     */
    private List<String> mNumAllData = new ArrayList<>();
    /**
     * Quizzes that are actually paged, keyed 0 to n-1 without gaps; MyPagerAdapter is given this
     * same map object, so its page count follows it.
     */
    private Map<Integer, QuizSubjectone> mQuizData = new HashMap<>();
    /**
     * Every parsed quiz, keyed by its index in the server's array; the source for the order, error
     * and shuffle codes.
     */
    private Map<Integer, QuizSubjectone> mQuizAllData = new HashMap<>();
    private TextView mTable, mTitle, mDetail, mToerro;
    private GridView mGridView;
    private MyGridAdapter myGridAdapter;
    private MyPagerAdapter myPagerAdapter;
    private View popup_exenum_layout;
    /**
     * Page fragments by pager position, filled by MyPagerAdapter; onClick reads it for the detail
     * button.
     */
    private Map<Integer, PagerItemFragment> mFragmentList;
    /**
     * Tracks whether popup_exenum_layout is visible; onClick and the grid item listener keep it in
     * step with the view.
     */
    private boolean isShowNum;
    private int createdPageCount = 0;
    /**
     * Position of the selected page, 0 until onPageSelected first runs; isRight, isWrong, doNext
     * and the mistake button all act on this position.
     */
    private int Index = 0;
    private String code;
    private List<QuizSubjectone> mShuffleData = new ArrayList<>();
    private int shuffleDone = 0;
    private Random random = new Random();
    /**
     * Scratch field written by the shuffle loop and by getItem; its value has no meaning between
     * calls.
     */
    private QuizSubjectone quiz;
    private TextView mRight, mWrong;
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Background drawable for each grid position: neutral at load, then the right or wrong shape
     * once that page is answered.
     */
    private Map<Integer, Integer> mImgMap = new HashMap<>();
    /**
     * mShape1Data holds quizzes with no media URI and mShape2Data the rest; mShape5Data holds
     * those with no third answer, split again into mShape3Data (correct "A") and mShape4Data (any
     * other); mShape6Data holds those with a third answer.
     */
    private List<QuizSubjectone> mShape1Data = new ArrayList<>();
    private List<QuizSubjectone> mShape2Data = new ArrayList<>();
    private List<QuizSubjectone> mShape3Data = new ArrayList<>();
    private List<QuizSubjectone> mShape4Data = new ArrayList<>();
    private List<QuizSubjectone> mShape5Data = new ArrayList<>();
    private List<QuizSubjectone> mShape6Data = new ArrayList<>();

    /**
     * Quizzes whose chapter equals 1, 2, 3 or 4 respectively.
     */
    private List<QuizSubjectone> mChapter1Data = new ArrayList<>();
    private List<QuizSubjectone> mChapter2Data = new ArrayList<>();
    private List<QuizSubjectone> mChapter3Data = new ArrayList<>();
    private List<QuizSubjectone> mChapter4Data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectorderexe);
        ProgressUtil.showProgressDialog(this);
        Intent intent = getIntent();
        // code has to be read before initUI, because initUI picks the title from it.
        code = intent.getExtras().getString("code");
        initUI();
        initData();
    }

    private void initData() {
        // Created before the request is sent, so it already exists when the pager adapter starts
        // adding fragments.
        mFragmentList = new HashMap<>();
        ApiClient.getQuizSubjectoneData(this, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectorderexeActivity.this, "加载失败，请稍后再试");
            }

            @Override
            public void onResponse(String s) {
                List<QuizSubjectone> list = GsonUtils.parseJSONArray(s, new TypeToken<List<QuizSubjectone>>() {
                }.getType());
                // Only a non-empty list builds pages; the pager adapter and the grid click
                // listener are attached only in this branch.
                if(list.size()!=0){
                    for(int i= 0; i<list.size(); i++){
                        QuizSubjectone mQuizSubjectone = list.get(i);
                        // Keys follow the array index, so order mode shows quizzes exactly as the
                        // server sent them.
                        mQuizAllData.put(i, mQuizSubjectone);
                        mNumAllData.add("" + (i + 1));

                        // Both null and empty media URIs count as text-only.
                        if("".equals(mQuizSubjectone.getMediaUri()) || mQuizSubjectone.getMediaUri()==null){
                            mShape1Data.add(mQuizSubjectone);
                        }else{
                            mShape2Data.add(mQuizSubjectone);
                        }

                        // A quiz lacking a third answer goes to mShape5Data and also to 3 or 4 by
                        // its correct answer. For example, answer3 "" with correct "B" lands in
                        // mShape5Data and mShape4Data.
                        if(mQuizSubjectone.getAnswer3()==null || mQuizSubjectone.getAnswer3().equals("")) {
                            mShape5Data.add(mQuizSubjectone);

                            if(mQuizSubjectone.getCorrect().equals("A")){
                                mShape3Data.add(mQuizSubjectone);
                            }else{
                                mShape4Data.add(mQuizSubjectone);
                            }
                        }else{
                            mShape6Data.add(mQuizSubjectone);
                        }

                        // Compared with equals against autoboxed Integer values, so a chapter
                        // outside 1 to 4 goes into no chapter list. Each quiz ends up in one of
                        // mShape1/2, one of mShape5/6 and at most one chapter list.
                        if(mQuizSubjectone.getChapter().equals(1)){
                            mChapter1Data.add(mQuizSubjectone);
                        }else if(mQuizSubjectone.getChapter().equals(2)){
                            mChapter2Data.add(mQuizSubjectone);
                        }else if(mQuizSubjectone.getChapter().equals(3)){
                            mChapter3Data.add(mQuizSubjectone);
                        }else if(mQuizSubjectone.getChapter().equals(4)){
                            mChapter4Data.add(mQuizSubjectone);
                        }

                    }

                    // "error" is treated exactly like "order"; a code that matches no branch
                    // leaves mQuizData empty, so the pager gets zero pages.
                    if(code.equals("order") || code.equals("error")){
                        mQuizData.putAll(mQuizAllData);
                        mNumData.addAll(mNumAllData);
                    }else if(code.equals("shuffle")){
                        // Draws random indices and keeps only quizzes not yet taken, until the
                        // list is as large as mQuizAllData. The result is every quiz in random
                        // order, and shuffleDone is only the exit flag. Distinctness rests on
                        // QuizSubjectone.contains, that is equals.
                        while (shuffleDone == 0){
                            int n = random.nextInt(mQuizAllData.size());
                            quiz = mQuizAllData.get(n);
                            if(!mShuffleData.contains(quiz)){
                                mShuffleData.add(quiz);
                            }
                            if(mShuffleData.size()==mQuizAllData.size()){
                                shuffleDone = 1;
                            }
                        }

                        // Moves the shuffled list onto consecutive keys from 0, with labels to
                        // match.
                        for(int j = 0; j<mShuffleData.size(); j++){
                            mQuizData.put(j, mShuffleData.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("text")){
                        // Each subset is copied with keys restarting at 0. For example, three
                        // photo quizzes at server indexes 5, 9 and 12 become keys 0, 1, 2 labelled
                        // "1", "2", "3", keeping pager and grid positions aligned.
                        for(int j=0; j<mShape1Data.size(); j++){
                            mQuizData.put(j, mShape1Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("photo")){
                        for(int j=0; j<mShape2Data.size(); j++){
                            mQuizData.put(j, mShape2Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("right")){
                        for(int j=0; j<mShape3Data.size(); j++){
                            mQuizData.put(j, mShape3Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("wrong")){
                        for(int j=0; j<mShape4Data.size(); j++){
                            mQuizData.put(j, mShape4Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("judge")){
                        for(int j=0; j<mShape5Data.size(); j++){
                            mQuizData.put(j, mShape5Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("single")){
                        for(int j=0; j<mShape6Data.size(); j++){
                            mQuizData.put(j, mShape6Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("chapter1")){
                        for(int j=0; j<mChapter1Data.size(); j++){
                            mQuizData.put(j, mChapter1Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("chapter2")){
                        for(int j=0; j<mChapter2Data.size(); j++){
                            mQuizData.put(j, mChapter2Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("chapter3")){
                        for(int j=0; j<mChapter3Data.size(); j++){
                            mQuizData.put(j, mChapter3Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }else if(code.equals("chapter4")){
                        for(int j=0; j<mChapter4Data.size(); j++){
                            mQuizData.put(j, mChapter4Data.get(j));
                            mNumData.add("" + (j + 1));
                        }
                    }

                    // Every position gets an entry, so getView always has a background to set and
                    // a recycled cell never keeps the colour of another position.
                    for(int i = 0; i<mNumData.size(); i++){
                        mImgMap.put(i, R.drawable.examination_shape_roundness);
                    }

                    // The adapter receives the same map, not a copy, so it pages exactly the
                    // quizzes selected above.
                    myPagerAdapter = new MyPagerAdapter(getFragmentManager(), mQuizData);
                    pager.setAdapter(myPagerAdapter);

                    pager.addOnPageChangeListener(new MyPagerChangeListener());
                    mGridView.setOnItemClickListener(new MyGridItemClickListener());

                    // The counter is set here because onPageSelected runs only when the page
                    // changes, not for the first page shown.
                    mTable.setText("1/" + mQuizData.size());

                    ProgressUtil.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Wires the header buttons and the grid popup and sets the title from code; a code matching no
     * branch keeps the title from the layout.
     */
    private void initUI() {
        findViewById(R.id.orderexe_back).setOnClickListener(this);
        mRight = (TextView) findViewById(R.id.right);
        mWrong = (TextView) findViewById(R.id.wrong);
        mTitle = (TextView) findViewById(R.id.orderexe_title);
        pager = (ViewPager) findViewById(R.id.pager);
        mTable = (TextView) findViewById(R.id.orderexe_table);
        mTable.setOnClickListener(this);
        mDetail = (TextView) findViewById(R.id.orderexe_detail);
        mDetail.setOnClickListener(this);
        mToerro = (TextView) findViewById(R.id.orderexe_toerro);
        mToerro.setOnClickListener(this);
        popup_exenum_layout = findViewById(R.id.popup_exenum_layout);
        mGridView = (GridView) popup_exenum_layout.findViewById(R.id.exe_gridView);
        myGridAdapter = new MyGridAdapter();
        // The grid adapter is attached while mNumData is still empty; its cells come from mNumData
        // once the data has loaded.
        mGridView.setAdapter(myGridAdapter);

        if(code.equals("order") || code.equals("error")){
            mTitle.setText("顺序练习");
        }else if(code.equals("shuffle")){
            mTitle.setText("随机练习");
        }else if(code.equals("text")){
            mTitle.setText("文字题");
        }else if(code.equals("photo")){
            mTitle.setText("图片题");
        }else if(code.equals("right")){
            mTitle.setText("正确题");
        }else if(code.equals("wrong")){
            mTitle.setText("错误题");
        }else if(code.equals("judge")){
            mTitle.setText("判断题");
        }else if(code.equals("single")){
            mTitle.setText("单选题");
        }else if(code.equals("chapter1")){
            mTitle.setText("第一章节");
        }else if(code.equals("chapter2")){
            mTitle.setText("第二章节");
        }else if(code.equals("chapter3")){
            mTitle.setText("第三章节");
        }else if(code.equals("chapter4")){
            mTitle.setText("第四章节");
        }
    }

    @Override
    public void isRight() {
        rightNum++;
        mRight.setText(String.valueOf(rightNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_true);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isWrong() {
        // Same as isRight but for the wrong counter and the wrong-answer shape; the last call for
        // a page decides its cell colour.
        wrongNum++;
        mWrong.setText(String.valueOf(wrongNum));
        mImgMap.put(Index, R.drawable.examination_shape_roundness_wrong);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isShow(boolean isShowAnswer) {
        // Lets a page fragment set the detail button's look when it changes its own answer
        // display.
        setDetailDrawable(mDetail, isShowAnswer);
    }

    @Override
    public void doNext() {
        // On the last page only a toast is shown. Otherwise the pager moves on and its listener
        // updates Index and the counter. For example, with 10 quizzes and Index 9, nothing moves.
        if(Index==mNumData.size() - 1){
            ToastUtil.showToast(SubjectorderexeActivity.this, "这已经是最后一道题了");
        }else{
            pager.setCurrentItem(Index + 1);
            myGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the jump grid with one numbered cell per paged quiz, coloured from mImgMap.
     */
    class MyGridAdapter extends BaseAdapter{

        class ViewHolder{
            TextView mExe_num;
        }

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
            // Item ids are not used; clicks are handled by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when there is no view to recycle and keeps its TextView in a
            // ViewHolder tag so later calls skip findViewById.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.exam_girdview_item, null);
                holder.mExe_num = (TextView) convertView.findViewById(R.id.exam_num);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if(mNumData.size()!=0){
                String s = (String) getItem(position);
                holder.mExe_num.setText(s);
                // The background comes from mImgMap, which holds every position once data has
                // loaded.
                if(mImgMap.containsKey(position)){
                    holder.mExe_num.setBackgroundResource(mImgMap.get(position));
                }
            }

            return convertView;
        }

    }

    /**
     * Builds one PagerItemFragment per quiz in the shared map, using "exe" as the fragment's
     * second argument.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

        private Map<Integer, QuizSubjectone> mQuizData;

        public MyPagerAdapter(FragmentManager fm, Map<Integer, QuizSubjectone> mData) {
            super(fm);
            this.mQuizData = mData;
        }

        @Override
        public int getCount() {
            return mQuizData.size();
        }

        /**
         * Each call takes the quiz of its own position from mQuizData and keeps the fragment in
         * mFragmentList under that position. onClick looks fragments up in mFragmentList by the
         * current pager item.
         */
        @Override
        public Fragment getItem(int position) {
            quiz = mQuizData.get(position);
            createdPageCount++;
            PagerItemFragment fragment = new PagerItemFragment(quiz, "exe");
            mFragmentList.put(position, fragment);
            return fragment;
        }

        /**
         * A page whose fragment the FragmentManager kept, e.g. one restored after a rotation, gets
         * no getItem call, so it is entered in mFragmentList here as well.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PagerItemFragment fragment = (PagerItemFragment) super.instantiateItem(container, position);
            mFragmentList.put(position, fragment);
            return fragment;
        }

    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

        public MyPagerChangeListener() {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Index must change before anything else reads it. The counter is 1-based: the int sum
            // is evaluated before the string concatenation, so item 4 of 100 reads "5/100".
            Index = position;
            mTable.setText(pager.getCurrentItem() + 1 + "/" + mQuizData.size());
            QuizSubjectone quiz = mQuizData.get(position);
            // Any stored row with this QuizId means the quiz is in the local table, so the button
            // shows the checked icon in red; no row gives the plain icon in grey.
            List<QuizSubjectone> list = DataSupport.where("QuizId = ?", String.valueOf(quiz.getQuizId())).find(QuizSubjectone.class);
            if(list == null || list.size() == 0){
                setDrawable(mToerro, false);
                mToerro.setTextColor(Color.GRAY);
            }else{
                setDrawable(mToerro, true);
                mToerro.setTextColor(Color.RED);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    class MyGridItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid and pager positions share the same index, so the tapped cell opens its own
            // quiz. isShowNum is reset so the next tap on the counter reopens the popup.
            pager.setCurrentItem(position);
            popup_exenum_layout.setVisibility(View.GONE);
            isShowNum = false;
        }
    }

    /**
     * Puts the checked or plain icon on top of the text. setCompoundDrawables draws with the
     * drawable's own bounds, so setBounds to its minimum size is needed or the icon has zero size.
     */
    public void setDrawable(TextView tv, boolean b){
        Drawable d;
        if(b){
            d = getResources().getDrawable(
                    R.drawable.examination_close_checked);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
        }else{
            d = getResources().getDrawable(
                    R.drawable.examination_close);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
        }
    }

    /**
     * Shows the answer-shown icon with text colour #8acb00, or the plain icon in grey; setBounds
     * is needed here for the same reason as in setDrawable.
     */
    public void setDetailDrawable(TextView tv, boolean b){
        Drawable d;
        if(b){
            d = getResources().getDrawable(
                    R.drawable.error_recognition_explain_in_detail_green);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
            tv.setTextColor(Color.parseColor("#8acb00"));
        }else{
            d = getResources().getDrawable(
                    R.drawable.error_recognition_explain_in_detail);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
            tv.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.orderexe_back:
                finish();
                break;
            case R.id.orderexe_table:
                // Toggles the grid popup and keeps isShowNum in step with its visibility.
                if(isShowNum){
                    popup_exenum_layout.setVisibility(View.GONE);
                    isShowNum = false;
                }else{
                    popup_exenum_layout.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.orderexe_detail:
                // Looks the page's fragment up in mFragmentList by pager position. The button icon
                // then follows the fragment's own answer-shown state.
                PagerItemFragment fragment = mFragmentList.get(pager.getCurrentItem());
                fragment.showAnswer();
                setDetailDrawable(mDetail, fragment.getIsShowAnswer());
                break;
            case R.id.orderexe_toerro:

                // The map is empty before data loads or for a code that matches no branch, and
                // then the button does nothing.
                if(mQuizData.get(Index) != null){
                    QuizSubjectone quiz = mQuizData.get(Index);
                    // The same lookup decides whether this tap adds or removes the quiz, so the
                    // button always flips the stored state.
                    List<QuizSubjectone> list = DataSupport.where("QuizId = ?", String.valueOf(quiz.getQuizId())).find(QuizSubjectone.class);
                    if(list == null || list.size() == 0){
                        // Inserts the quiz as a row in the local table, after which onPageSelected
                        // and this button find it by QuizId.
                        quiz.save();
                        ToastUtil.showToast(SubjectorderexeActivity.this, "已加入错题本");
                        setDrawable(mToerro, true);
                        mToerro.setTextColor(Color.RED);
                    }else{
                        // Deletes every row with this QuizId, so duplicate rows are removed as
                        // well and the next tap adds the quiz again.
                        DataSupport.deleteAll(QuizSubjectone.class, "QuizId = ?", String.valueOf(quiz.getQuizId()));
                        ToastUtil.showToast(SubjectorderexeActivity.this, "已取消加入错题本");
                        setDrawable(mToerro, false);
                        mToerro.setTextColor(Color.GRAY);
                    }
                }

                break;

        }
    }
}

/*
 * Runs a timed exam of 100 questions. On create it fetches the whole question bank and draws 100
 * distinct questions at random into mQuizData, keyed 0 to 99. Only after that does it wire up the
 * pager, the number grid and the 45-minute clock. As the PagerCallback, it counts answers in
 * isRight and isWrong and recolours the grid cell at Index, which onPageSelected keeps equal to
 * the shown page. The on-screen keyboard writes the chosen letter into mCheckedMap, a map shared
 * with every fragment, and then makes the pager adapter re-add its pages. The wrong-answer dialog,
 * the clock running out and the hand-in dialog each finish this screen and open
 * SubjectexaminationfinishActivity with the used time and the count of right answers.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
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

public class SubjectexaminationdetailActivity extends AppCompatActivity implements View.OnClickListener,PagerCallback {


    private GridView mGridView;
    private ViewPager mPager;
    private TextView mTime,mTable;
    /**
     * The four answer keys, letters A to D, wired to keyboard_1 to keyboard_4.
     */
    private CheckBox mKeyboard_a,mKeyboard_b,mKeyboard_c,mKeyboard_d;
    /**
     * Navigation keys: first, previous, next, last, and mKeyboard_41, which jumps to position 40,
     * the 41st question.
     */
    private ImageView mKeyboard_first,mKeyboard_before,mKeyboard_next,mKeyboard_last,mKeyboard_41,mKeyboard_finish,mKeyboard_finish2;


    /**
     * mKeyboard_closing is made visible whenever the keyboard popup is hidden, and hidden whenever
     * the popup is shown.
     */
    private View mKeyboard_closing,popup_keyboard_layout,popup_examnum_layout;
    private ImageView mImg_keyboard;
    private MyGridAdapter myGridAdapter;
    private MyPagerAdapter mPagerAdapter;


    /**
     * Text of each grid cell, filled in initData.
     */
    private List<String> mNumList = new ArrayList<>();

    /**
     * Drawn questions keyed by page position 0 to 99. Its size is the pager's page count and the
     * denominator of the "n/100" counter.
     */
    private Map<Integer,QuizSubjectone> mQuizData = new HashMap<>();
    /**
     * Background drawable for each grid cell, keyed by position. Each cell holds the default, the
     * right-answer or the wrong-answer shape.
     */
    private Map<Integer,Integer> mImgMap = new HashMap<>();
    /**
     * Selected state of letters A to D. The same instance goes to the adapter and to every
     * fragment, so writes here reach them. Every page change resets all four letters to false.
     */
    private Map<String,Boolean> mCheckedMap;


    /**
     * The question most recently handed out by getItem.
     */
    private QuizSubjectone quiz;
    /**
     * Counts getItem calls, that is, pages the adapter has built.
     */
    private int createdPageCount = 0;
    /**
     * rightNum and wrongNum are also used by showDialog to work out how many questions are left
     * unanswered.
     */
    private int rightNum = 0;
    private int wrongNum = 0;
    /**
     * Position of the page on screen, set in onPageSelected. isRight and isWrong use it to pick
     * the grid cell, and the previous and next keys step from it.
     */
    private int Index = 0;
    /**
     * Milliseconds of clock time used. It rises by 1000 on each tick and is never reset, so it
     * adds up across pauses and restarts.
     */
    private int mUsedTime;//已经用的时间长度
    /**
     * Remaining milliseconds, starting at 2,700,000, which is 45 minutes. Each tick overwrites it,
     * so the next timer built from it resumes the clock.
     */
    private long total = 45*60*1000;
    private CountDownTimer mTimer;
    /**
     * isShow tracks whether the keyboard popup is visible; isShowNum tracks whether the number
     * grid popup is visible.
     */
    private boolean isShow,isShowNum;
    private List<PagerItemFragment> mFragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectexaminationdetail);
        // The progress dialog stays up until one of the network callbacks in initData dismisses
        // it.
        ProgressUtil.showProgressDialog(this);
        initUI();
        initData();
    }



    private void initData() {
        // All four letters start unselected, in the same state onPageSelected restores.
        mCheckedMap = new HashMap<>();
        mCheckedMap.put("A", false);
        mCheckedMap.put("B", false);
        mCheckedMap.put("C", false);
        mCheckedMap.put("D", false);
        mFragmentList = new ArrayList<>();
        // Grid labels are "1" to "100". mImgMap gets the default shape under keys 0 to 99.
        for (int i = 1; i < 101; i++){
            mNumList.add(i+"");
            mImgMap.put(i - 1,R.drawable.examination_shape_roundness);
        }
        // The pager adapter, the page listener, the grid click handler and the clock are attached
        // only inside onResponse. Until the bank arrives, the grid shows but taps do nothing and
        // the clock reads 45:00.
        ApiClient.getQuizSubjectoneData(this, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectexaminationdetailActivity.this, "加载失败，请稍后再试");
            }

            @Override
            public void onResponse(String s) {
                // Keys are positions in the parsed bank, from 0 to list.size() - 1, so random
                // draws in that range can index it directly.
                Map<Integer,QuizSubjectone> mAllData = new HashMap<>();
                List<QuizSubjectone> list = GsonUtils.parseJSONArray(s, new TypeToken<List<QuizSubjectone>>() {
                }.getType());
                // When parsing yields null, nothing below runs and the pager stays without an
                // adapter.
                if (list != null){
                    for (int i = 0 ; i < list.size() ; i++){
                        QuizSubjectone mQuizSubjectone = list.get(i);
                        mAllData.put(i, mQuizSubjectone);
                    }
                    // pick 100 distinct random questions
                    List myList = new ArrayList();
                    int num;
                    Random rd = new Random();
                    // Redraws until 100 distinct bank indexes are collected. The contains check
                    // drops repeats: drawing 5, 17, 5 keeps only 5 and 17.
                    while (myList.size() < 100){
                        num = rd.nextInt(mAllData.size());
                        if (!myList.contains(num)){
                            myList.add(num);
                        }
                    }
                    int k;
                    // Maps draw order to page order. If myList starts [17, 5], page 0 shows bank
                    // question 17 and page 1 shows bank question 5.
                    for (int i = 0 ; i < myList.size() ; i++){
                        k = (int) myList.get(i);
                        mQuizData.put(i,mAllData.get(k));
                    }
                    // The adapter gets references to mQuizData and mCheckedMap, not copies, so
                    // later letter changes reach it without a new adapter.
                    mPagerAdapter = new MyPagerAdapter(getFragmentManager(),mQuizData,mCheckedMap);
                    mPager.setAdapter(mPagerAdapter);
                    mPager.addOnPageChangeListener(new MyPagerChangeListener());
                    mGridView.setOnItemClickListener(new MyGridItemClickListener());
                    // Sets the counter for the first page, for example "1/100". onPageSelected
                    // keeps it current after that.
                    mTable.setText("1/" + mQuizData.size());
                    ProgressUtil.dismissProgressDialog();
                    // The clock starts only once the questions are on screen, so the load time is
                    // not counted.
                    startCountDownTimer();
                }
            }
        });
    }

    private void initUI() {
        findViewById(R.id.examdetail_back).setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.examination_time);
        mTime.setOnClickListener(this);
        findViewById(R.id.examination_hand_in).setOnClickListener(this);
        mTable = (TextView) findViewById(R.id.examination_topic);
        mTable.setOnClickListener(this);
        mImg_keyboard = (ImageView) findViewById(R.id.examination_keyboard);
        mImg_keyboard.setOnClickListener(this);
        mKeyboard_closing = findViewById(R.id.keyboard_closing);
        findViewById(R.id.keyboard_close).setOnClickListener(this);
        findViewById(R.id.examination_shape_up).setOnClickListener(this);
        findViewById(R.id.examination_shape_down).setOnClickListener(this);
        popup_keyboard_layout = findViewById(R.id.popup_keyboard_layout);
        popup_examnum_layout = findViewById(R.id.popup_examnum_layout);
        mGridView = (GridView) findViewById(R.id.exam_gridView);
        myGridAdapter = new MyGridAdapter();
        mGridView.setAdapter(myGridAdapter);
        // Shows the full time before the clock starts: getTimeFromInt(2,700,000) gives 45 minutes
        // and 0 seconds, or "45:00".
        mTime.setText(getTimeFromInt(total));
        mPager = (ViewPager) findViewById(R.id.exam_pager);





        // keyboard_1 to keyboard_4 are the letter keys; keyboard_5 to keyboard_9 and keyboard_add
        // are handled in onClick.
        mKeyboard_a = (CheckBox) findViewById(R.id.keyboard_1);
        mKeyboard_b = (CheckBox) findViewById(R.id.keyboard_2);
        mKeyboard_c = (CheckBox) findViewById(R.id.keyboard_3);
        mKeyboard_d = (CheckBox) findViewById(R.id.keyboard_4);
        mKeyboard_first = (ImageView) findViewById(R.id.keyboard_5);
        mKeyboard_before = (ImageView) findViewById(R.id.keyboard_6);
        mKeyboard_next = (ImageView) findViewById(R.id.keyboard_7);
        mKeyboard_last = (ImageView) findViewById(R.id.keyboard_8);
        mKeyboard_41 = (ImageView) findViewById(R.id.keyboard_9);
        mKeyboard_finish = (ImageView) findViewById(R.id.keyboard_0);
        mKeyboard_finish2 = (ImageView) findViewById(R.id.keyboard_add);
        mKeyboard_a.setOnClickListener(this);
        mKeyboard_b.setOnClickListener(this);
        mKeyboard_c.setOnClickListener(this);
        mKeyboard_d.setOnClickListener(this);
        mKeyboard_first.setOnClickListener(this);
        mKeyboard_before.setOnClickListener(this);
        mKeyboard_next.setOnClickListener(this);
        mKeyboard_last.setOnClickListener(this);
        mKeyboard_41.setOnClickListener(this);
        mKeyboard_finish.setOnClickListener(this);
        mKeyboard_finish2.setOnClickListener(this);
    }

    @Override
    public void doNext() {
        // Position 99 is the last of the 100 pages. There it shows a toast instead of moving on.
        if (Index == 99){
            ToastUtil.showToast(this,"这已经是最后一道题了");
        }else {
            // Changing the page fires onPageSelected, which updates Index and the counter.
            mPager.setCurrentItem(Index + 1);
            myGridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void isRight() {
        rightNum++;
        // Recolours the cell of the page on screen. The grid redraws from mImgMap after the
        // notify.
        mImgMap.put(Index, R.drawable.examination_shape_roundness_true);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isWrong() {
        wrongNum++;
        // Recolours the cell of the page on screen with the wrong-answer shape.
        mImgMap.put(Index, R.drawable.examination_shape_roundness_wrong);
        myGridAdapter.notifyDataSetChanged();
        // The check is for equality, so the dialog appears only when the tenth wrong answer is
        // counted. After "继续答题", later wrong answers only recolour their cells.
        if (wrongNum == 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提交试卷").setMessage("错题超过10分，自动提交试卷").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() runs before the result screen starts, so this exam is not left on
                    // the back stack.
                    finish();
                    Intent intent = new Intent(SubjectexaminationdetailActivity.this,SubjectexaminationfinishActivity.class);
                    intent.putExtra("time", mUsedTime);
                    intent.putExtra("num", rightNum);
                    startActivity(intent);
                }
            }).setNeutralButton("继续答题", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.show();
        }
    }

    /**
     * Intentionally empty; this screen does nothing with the callback.
     */
    @Override
    public void isShow(boolean isShow) {
    }

    /**
     * Builds one PagerItemFragment per drawn question through getItem.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        private Map<Integer,QuizSubjectone> mQuizData;
        private Map<String,Boolean> mCheckedMap;
        public MyPagerAdapter(FragmentManager fm,Map<Integer,QuizSubjectone> mQuizData,Map<String,Boolean> mCheckedMap) {
            super(fm);
            this.mQuizData = mQuizData;
            this.mCheckedMap = mCheckedMap;
        }

        /**
         * Each new fragment takes the question of its position. It is also stored in quiz and
         * appended to mFragmentList.
         */
        @Override
        public Fragment getItem(int position) {
            quiz = mQuizData.get(position);
            createdPageCount++;
            PagerItemFragment fragment = new PagerItemFragment(quiz,"exam",mCheckedMap);
            mFragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and re-add every page. Each
            // page then rebuilds its view against the updated mCheckedMap.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Returns 0 before mQuizData is filled and 100 after.
            return mQuizData.size();
        }



    }

    /**
     * Draws the 100 numbered cells of the question grid, each with its background from mImgMap.
     */
    class MyGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mNumList.size();
        }

        @Override
        public Object getItem(int position) {
            // The grid's click handler uses only the position, so getItem and getItemId are never
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Reuses a recycled cell and its ViewHolder when one is given, and inflates a new cell
            // only when none is.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = (LayoutInflater.from(getBaseContext())).inflate(R.layout.exam_girdview_item, null);
                holder.mNum = (TextView) convertView.findViewById(R.id.exam_num);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mNum.setText(mNumList.get(position));
            // Every position from 0 to 99 is prefilled in initData, so the background is reset on
            // every bind. A recycled cell therefore never keeps another cell's shape.
            if (mImgMap.containsKey(position)){
                holder.mNum.setBackgroundResource(mImgMap.get(position));
            }
            return convertView;
        }
        class ViewHolder{
            TextView mNum;
        }

    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Clears all four letters so a choice made on one question does not carry over to the
            // next.
            mCheckedMap.put("A", false);
            mCheckedMap.put("B", false);
            mCheckedMap.put("C", false);
            mCheckedMap.put("D", false);
            Index = position;
            // getCurrentItem() + 1 is added as an int before the string concatenation, so position
            // 4 shows "5/100".
            mTable.setText(mPager.getCurrentItem()+1 + "/" + mQuizData.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class MyGridItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The page change fires onPageSelected, which updates Index and the counter, and then
            // the grid popup closes.
            mPager.setCurrentItem(position);
            popup_examnum_layout.setVisibility(View.GONE);
            isShowNum = false;
        }
    }

    /**
     * A new timer is built from the remaining total each time, and one still running is cancelled
     * first. Resuming after a pause therefore continues from where the clock stopped instead of
     * from 45:00, with one clock only.
     */
    public void startCountDownTimer(){
        if (mTimer != null){
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(total,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                total = millisUntilFinished;
                mTime.setText(getTimeFromInt(millisUntilFinished));
                // Adds one second per tick, because the timer ticks every 1000 ms.
                mUsedTime += 1000;
            }

            @Override
            public void onFinish() {
                // As on hand-in, this screen leaves the back stack, so onRestart cannot run the
                // clock out a second time.
                finish();
                Intent intent = new Intent(SubjectexaminationdetailActivity.this,SubjectexaminationfinishActivity.class);
                intent.putExtra("time", mUsedTime);
                intent.putExtra("num", rightNum);
                startActivity(intent);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onStop() {
        // Stops the clock while the screen is hidden. total keeps the value from the last tick for
        // onRestart to resume from.
        if (mTimer != null){
            mTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The clock stopped in onStop runs on from the remaining time.
        if (mTimer != null){
            startCountDownTimer();
        }
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds, dropping any part of a second. For
     * example, 125,000 gives 2 minutes and 5 seconds, or "2:05", and 600,000 gives "10:00".
     * Anything under one second gives "0:00".
     */
    public String getTimeFromInt(long m) {
        if (m / 1000 <= 0) {
            return "0:00";
        }
        long minute = m / 1000 / 60;
        long second = (m / 1000) % 60;
        String time = String.valueOf(minute) + ":";
        if (second >= 10) {
            time += String.valueOf(second);
        } else {
            time = time + "0" + String.valueOf(second);
        }
        return time;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the hand-in dialog and is consumed, so only the dialog ends the exam.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showDialog(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // The title counts unanswered questions as 100 minus right minus wrong. With 30 right and
        // 5 wrong it reads 65. setCancelable(false) means only one of the two buttons can close
        // the dialog.
        mBuilder.setTitle("还有" + (100 - rightNum - wrongNum) + "道题没做，确定交卷?")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with the other ways the exam ends, finish() removes this screen
                        // before the result screen starts.
                        finish();
                        Intent intent = new Intent(SubjectexaminationdetailActivity.this,SubjectexaminationfinishActivity.class);
                        intent.putExtra("time", mUsedTime);
                        intent.putExtra("num", rightNum);
                        startActivity(intent);
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button, the hand-in button and the keyboard_add key all lead to the same
            // confirmation dialog.
            case R.id.examdetail_back:
            case R.id.examination_hand_in:
            case R.id.keyboard_add:
                showDialog();
                break;
            case R.id.examination_topic:
                if (isShowNum){
                    popup_examnum_layout.setVisibility(View.GONE);
                    isShowNum = false;
                }else {
                    popup_examnum_layout.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.examination_time:
                // Pausing stops the clock. "继续考试" starts a new timer from the remaining total, and
                // mUsedTime does not grow while the clock is stopped.
                mTimer.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("暂停考试").setMessage("已暂停计时，点下面继续考试").setPositiveButton("继续考试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCountDownTimer();
                    }
                });
                AlertDialog pauseDialog = builder.create();
                pauseDialog.show();
                break;
            case R.id.examination_keyboard:
                // This only opens the keyboard; keyboard_close and each key press close it again.
                if (!isShow){
                    popup_keyboard_layout.setVisibility(View.VISIBLE);
                    mKeyboard_closing.setVisibility(View.GONE);
                    isShow = true;
                }

                break;
            case R.id.keyboard_close:
                if (isShow){
                    popup_keyboard_layout.setVisibility(View.GONE);
                    mKeyboard_closing.setVisibility(View.VISIBLE);
                    isShow = false;
                }
                break;
            // examination_shape_up only opens the grid popup and examination_shape_down only
            // closes it, while examination_topic toggles it.
            case R.id.examination_shape_up:
                if (!isShowNum){
                    popup_examnum_layout.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.examination_shape_down:
                if (isShowNum){
                    popup_examnum_layout.setVisibility(View.GONE);
                    isShowNum = false;
                }
                break;

            // Each letter key closes the keyboard, marks its letter and makes the adapter re-add
            // its pages. Letters are only ever set to true here and are cleared together in
            // onPageSelected, so pressing A and then B on one page leaves both marked.
            case R.id.keyboard_1:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mCheckedMap.put("A", true);
                mPagerAdapter.notifyDataSetChanged();
                break;
            case R.id.keyboard_2:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mCheckedMap.put("B", true);
                mPagerAdapter.notifyDataSetChanged();
                break;
            case R.id.keyboard_3:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mCheckedMap.put("C", true);
                mPagerAdapter.notifyDataSetChanged();
                break;
            case R.id.keyboard_4:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mCheckedMap.put("D", true);
                mPagerAdapter.notifyDataSetChanged();
                break;
            case R.id.keyboard_5:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                // The navigation keys close the keyboard the same way and then move the pager.
                // Page changes go through onPageSelected, which updates Index.
                mPager.setCurrentItem(0);
                break;
            case R.id.keyboard_6:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                // At Index 0 this asks for position -1, and at 99 the next key asks for 100.
                // ViewPager clamps both requests to its first and last page.
                mPager.setCurrentItem(Index-1);
                break;
            case R.id.keyboard_7:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mPager.setCurrentItem(Index+1);
                break;
            case R.id.keyboard_8:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                // Position 99 is the last of the 100 drawn questions.
                mPager.setCurrentItem(99);
                break;
            case R.id.keyboard_9:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mPager.setCurrentItem(40);
                break;
        }
    }
}

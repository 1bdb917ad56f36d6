/*
 * Runs a timed theory exam of 50 questions picked at random from a question list fetched over the
 * network. Each question is shown in a ViewPager page, and a grid of numbers lets the user jump to
 * any page. Pages report answers back through the PagerCallback methods, which update the right
 * and wrong counts and recolour the matching grid cell. The 30-minute countdown starts only after
 * the data has loaded, pauses in onStop and resumes in onRestart. Every way out (submit dialog,
 * fifth wrong answer, time up) opens the finish screen with the used milliseconds and the right
 * count.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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

/**
 * Serves as the click listener for every button on the screen and as the PagerCallback that the
 * question fragments call when they are answered or want the next page.
 */
public class SubjectfourexaminationdetailActivity extends AppCompatActivity implements View.OnClickListener,PagerCallback{


    private CheckBox mKeyboard_a;
    private CheckBox mKeyboard_b;
    private CheckBox mKeyboard_c;
    private CheckBox mKeyboard_d;
    private ImageView mKeyboard_first;
    private ImageView mKeyboard_before;
    private ImageView mKeyboard_next;
    private ImageView mKeyboard_last;
    private ImageView mKeyboard_41;
    private ImageView mKeyboard_finish;
    private ImageView mKeyboard_finish2;

    private boolean isShow;//点击是否显示键盘

    private boolean isShowNum;//点击是否显示题表

    private ViewPager mPager;//盛放fragment的容器

    private GridView mGridView;//题目列表

    private List<String> mNumList = new ArrayList<>();//放题号的集合

    /**
     * Keys are pager positions 0 to 49, filled once when the response arrives; MyPagerAdapter
     * holds this same map instance, so its count follows what is put here.
     */
    private Map<Integer,QuizSubjectfour> mQuizData = new HashMap<>();//放每一个填充fragment的集合

    /**
     * Maps a grid position (0 to 49) to the background drawable for that cell: the neutral shape
     * at start, then the right or wrong shape once isRight or isWrong runs for that position.
     */
    private Map<Integer,Integer> mImgMap = new HashMap<>();//控制Grid切换背景的Map集合

    private int createdPageCount = 0;//控制填充Map集合个数

    private MyPagerAdapter myPagerAdapter;

    private MyGridAdapter myGridAdapter;

    /**
     * Holds the question most recently handed to a new fragment by getItem.
     */
    private QuizSubjectfour quiz;

    /**
     * Fragments are appended in the order the pager asks for them, which follows the user's paging
     * rather than position order.
     */
    private List<PagerFourItemFragment> mFragmentList;//放每一个fragment的集合

    /**
     * Together with wrongNum this drives the unanswered count in showDialog, 50 minus both.
     */
    private int rightNum = 0;//对了多少个题目

    private int wrongNum = 0;//错了多少个题目

    /**
     * Kept equal to the selected page by onPageSelected; isRight and isWrong colour the grid cell
     * at this index, so an answer is credited to whichever page is showing.
     */
    private int Index = 0;//控制当前页数

    private CountDownTimer mTimer;//计时器

    private TextView mTime;//计时显示View

    private TextView mTable;//当前题号显示

    /**
     * Starts at 30 × 60 × 1000 = 1,800,000 ms and is overwritten with the time left on each tick,
     * so a restarted timer continues from where the last one stopped.
     */
    private long total = 30 * 60 * 1000L;//规定考试时间

    /**
     * Counted in milliseconds, 1000 per tick, and passed to the finish screen as the "time" extra.
     */
    private int mUsedTime;//完成试卷所用的时间

    /**
     * The answer-keyboard panel; whenever it is visible, mKeyboard_closing is hidden, and the
     * reverse.
     */
    private View popup_keyboard_layout;

    private View popup_examnum_layout;

    private View mKeyboard_closing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initUI can look up its views.
        setContentView(R.layout.activity_subjectfourexaminationdetail);
        ProgressUtil.showProgressDialog(SubjectfourexaminationdetailActivity.this);
        // initUI runs before initData because the network callback uses mPager, mGridView and
        // mTable, which initUI assigns.
        initUI();
        initData();
    }

    private void initData() {
        // Created before the request so getItem can add to it as soon as the adapter is set.
        mFragmentList = new ArrayList<>();
        //初始化50个题号及其背景
        for(int i = 1;i<51;i++){
            mNumList.add(i+"");
            mImgMap.put(i - 1,R.drawable.examination_shape_roundness);
        }

        //访问网络获取数据
        ApiClient.getQuizSubjectfourData(SubjectfourexaminationdetailActivity.this, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                // Every parsed question keyed by its index in the response list, so a random index
                // maps straight to a question.
                Map<Integer,QuizSubjectfour> mAllData = new HashMap<>();
                // The TypeToken supplies the generic List<QuizSubjectfour> type that Gson needs to
                // build typed elements.
                List<QuizSubjectfour> list = GsonUtils.parseJSONArray(response, new TypeToken<List<QuizSubjectfour>>(){}.getType());
                if(list != null){
                    //将所有数据放到一个集合
                    for(int i = 0;i<list.size();i++){
                        QuizSubjectfour mQuizSubjectfour = list.get(i);
                        mAllData.put(i,mQuizSubjectfour);
                    }
                    //从所有数据中随机抽出50个数据
                    List myList = new ArrayList();
                    Random rd = new Random();
                    while (myList.size() < 50) {
                        // nextInt gives a value from 0 to size minus 1, so every draw is a valid
                        // key of mAllData.
                        int num = rd.nextInt(mAllData.size());
                        if (!myList.contains(num)) {
                            myList.add(num);
                        }
                    }
                    //将抽出的数据放到新的集合Map中
                    for(int i = 0;i<myList.size();i++){
                        int k = (int) myList.get(i);
                        // Draw order becomes page order: if the draws start 7, 2, then page 0
                        // shows question 7 and page 1 shows question 2.
                        mQuizData.put(i,mAllData.get(k));
                    }
                    // The adapter is set only once the map is full, so the pager never sees an
                    // empty or partial set.
                    myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mQuizData);
                    mPager.setAdapter(myPagerAdapter);
                    // Page and grid listeners are attached only here, so before loading finishes a
                    // grid tap does not move the pager and Index stays 0.
                    mPager.addOnPageChangeListener(new MyPagerChangeListener());
                    mGridView.setOnItemClickListener(new MyGridItemClickListener());
                    // The counter starts at page one, e.g. "1/50".
                    mTable.setText("1/" + mQuizData.size());
                    // On success the progress dialog shown in onCreate is dismissed only after a
                    // non-null list has been parsed and the pager has been set up.
                    ProgressUtil.dismissProgressDialog();

                    //开始计时
                    startCountDownTimer();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure no timer is created, so mTimer stays null; the timer click, onStop
                // and onRestart all check for that.
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(SubjectfourexaminationdetailActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    private void initUI() {
        findViewById(R.id.examdetail_back_four).setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.examination_time_four);

        mTime.setOnClickListener(this);
        findViewById(R.id.examination_hand_in_four).setOnClickListener(this);
        mTable = (TextView) findViewById(R.id.examination_topic_four);
        mTable.setOnClickListener(this);
        findViewById(R.id.examination_keyboard_four).setOnClickListener(this);
        findViewById(R.id.keyboard_close).setOnClickListener(this);
        // Shown while the keyboard panel is hidden and hidden while it is shown.
        mKeyboard_closing = findViewById(R.id.keyboard_closing_four);
        findViewById(R.id.examination_shape_up_four).setOnClickListener(this);
        findViewById(R.id.examination_shape_down).setOnClickListener(this);
        popup_keyboard_layout = findViewById(R.id.popup_keyboard_layout_four);
        popup_examnum_layout = findViewById(R.id.popup_examnum_layout_four);

        //试题列表
        mGridView = (GridView) findViewById(R.id.exam_gridView);
        // The grid adapter is attached before initData fills mNumList, but it reads the list when
        // the grid lays out, after onCreate returns, so all 50 cells appear.
        myGridAdapter = new MyGridAdapter();
        mGridView.setAdapter(myGridAdapter);

        // Shows the full limit before the timer runs: 1,800,000 ms formats as "30:00".
        mTime.setText(getTimeFromInt(total));

        mPager = (ViewPager) findViewById(R.id.exam_pager_four);

        // keyboard_1 to keyboard_4 are the answer keys, keyboard_5 to keyboard_9 navigation,
        // keyboard_0 and keyboard_add submit; onClick switches on these ids.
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
        // Index 49 is the 50th and last page, so a toast is shown instead of moving.
        if(Index == 49){
            ToastUtil.showToast(SubjectfourexaminationdetailActivity.this,"这已经是最后一道题了");
        }else {
            mPager.setCurrentItem(Index+1);
            // Redraws the grid so a cell coloured by the answer that led here shows its new
            // background.
            myGridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void isRight() {
        rightNum++;
        // Marks the current page's cell as correct; the count and the colour change together.
        mImgMap.put(Index,R.drawable.examination_shape_roundness_true);
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void isWrong() {
        wrongNum++;
        mImgMap.put(Index,R.drawable.examination_shape_roundness_wrong);
        myGridAdapter.notifyDataSetChanged();
        // The dialog is offered only when the count becomes exactly five; later wrong answers add
        // to the count without showing it again.
        if(wrongNum == 5){
            AlertDialog.Builder builder = new AlertDialog.Builder(SubjectfourexaminationdetailActivity.this);
            builder.setTitle("提交试卷")
                    .setMessage("错题超过10分，自动提交试卷")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The exam screen is closed and the finish screen gets the used
                            // milliseconds and the right count.
                            finish();
                            Intent intent = new Intent(SubjectfourexaminationdetailActivity.this,SubjectfourexaminationfinishActivity.class);
                            intent.putExtra("time",mUsedTime);
                            intent.putExtra("num",rightNum);
                            startActivity(intent);
                        }
                    }).setNeutralButton("继续答题", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Continuing only closes the dialog; the countdown was never paused and keeps
                    // running.
                    dialog.cancel();
                }
            });
            //创建出dialog
            AlertDialog submitDialog = builder.create();
            submitDialog.show();
        }
    }

    @Override
    public void isShow(boolean bl) {

    }


    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * the first time a position's fragment is needed.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        private Map<Integer,QuizSubjectfour> mQuizData;

        public MyPagerAdapter(FragmentManager fm,Map<Integer,QuizSubjectfour> mQuizData) {
            super(fm);
            this.mQuizData = mQuizData;
        }

        @Override
        public int getCount() {
            // 50 once the draw has filled the map.
            return mQuizData.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The quiz comes from position. Each created fragment is also appended to
            // mFragmentList.
            quiz = mQuizData.get(position);
            createdPageCount++;
            PagerFourItemFragment  fragment = new PagerFourItemFragment(quiz,"exam");
            mFragmentList.add(fragment);
            return fragment;
        }
    }

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Index = position;
            // Positions are zero-based, so selecting position 0 shows "1/50".
            mTable.setText(mPager.getCurrentItem()+1 + "/" +mQuizData.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class MyGridItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid cells and pager pages share the 0-to-49 indexing, so the tapped cell's position
            // is the page to show; the grid is then hidden.
            mPager.setCurrentItem(position);
            popup_examnum_layout.setVisibility(View.GONE);
            isShowNum = false;
        }
    }

    class MyGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Always the 50 labels from initData, independent of whether questions have loaded.
            return mNumList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; the click listener uses only the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and its TextView cached in a ViewHolder tag; recycled cells
            // reuse the cached view.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.exam_girdview_item,null);
                holder.mNum = (TextView) convertView.findViewById(R.id.exam_num);
                convertView.setTag(holder);
            }else {
                holder =  (ViewHolder) convertView.getTag();
            }
            holder.mNum.setText(mNumList.get(position));
            // Every position 0 to 49 has an entry, so the background is reset on each call and a
            // recycled cell never keeps another question's colour.
            if(mImgMap.containsKey(position)){
                holder.mNum.setBackgroundResource(mImgMap.get(position));
            }
            return convertView;
        }

        class ViewHolder{
            TextView mNum;
        }
    }
    public void startCountDownTimer() {
         // A timer still running is stopped first, so only one ever counts.
         if (mTimer != null) mTimer.cancel();

         // Counts down from the remaining time in total with a tick every 1000 ms.
         mTimer = new CountDownTimer(total, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                total = millisUntilFinished;
                mTime.setText(getTimeFromInt(millisUntilFinished));
                // Used time grows by a whole second per tick rather than from the clock, so it
                // tracks ticks delivered.
                mUsedTime += 1000;
            }

            @Override
            public void onFinish() {
                // The time is up: there is no clock left for onRestart to start again.
                mTimer = null;
                // Opens the finish screen with the same two extras as the submit dialogs.
                Intent intent = new Intent(SubjectfourexaminationdetailActivity.this,SubjectfourexaminationfinishActivity.class);
                intent.putExtra("time",mUsedTime);
                intent.putExtra("num",rightNum);
                startActivity(intent);
            }
        }.start();

    }

    /**
     * The timer exists only after the question data has loaded, hence the null check. Cancelling
     * here stops onFinish from opening the result screen while this screen is stopped; onRestart
     * starts it again from the time left.
     */
    @Override
    protected void onStop() {
        if (mTimer != null)
            mTimer.cancel();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-null mTimer means questions loaded and time has not run out; startCountDownTimer
        // replaces the cancelled instance with a new one built from the saved total.
        if (mTimer != null)
            startCountDownTimer();
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds: 125,000 ms gives minute 2 and
     * second 5, so "2:05"; zero or less gives "0:00". Minutes are not padded.
     */
    public String getTimeFromInt(long time) {
        String s = null;
        if (time <= 0L) {
            s = "0:00";
        } else {
            long minute = time / 1000 / 60;
            long second = (time / 1000 % 60);
            String f = String.valueOf(minute);
            s = f
                    + ":"
                    + (second >= 10 ? String.valueOf(second) : ("0" + String
                    .valueOf(second)));
        }
        return s;
    }

    public void showDialog(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SubjectfourexaminationdetailActivity.this);
        // The title counts unanswered questions: with 30 right and 3 wrong it reads 17. The dialog
        // cannot be cancelled, so one of its two buttons must be pressed.
        mBuilder.setTitle("还有" + (50 - rightNum - wrongNum) + "道题没做，确定交卷?").setCancelable(false).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same exit as the auto-submit dialog: close this screen, then open the
                        // finish screen with used time and right count.
                        finish();
                        Intent intent = new Intent(SubjectfourexaminationdetailActivity.this,SubjectfourexaminationfinishActivity.class);
                        intent.putExtra("time",mUsedTime);
                        intent.putExtra("num",rightNum);
                        startActivity(intent);
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the submit dialog and is consumed, so the screen stays until a button is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The back, hand-in and keyboard_add buttons fall through to the same submit dialog.
        switch (v.getId()){
            case R.id.examdetail_back_four://返回
            case R.id.examination_hand_in_four://交卷
            case R.id.keyboard_add://交卷
                //答完题提交试卷
                showDialog();
                break;
            // The question number label toggles the grid, while shape_up only opens it and
            // shape_down only closes it.
            case R.id.examination_topic_four://题号，点击显示或隐藏题表
                if(isShowNum){
                    popup_examnum_layout.setVisibility(View.GONE);
                    isShowNum = false;
                }else {
                    popup_examnum_layout.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.examination_time_four://计时器
                // Before the questions have loaded there is no clock to pause.
                if (mTimer == null) break;
                //暂停计时
                mTimer.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(SubjectfourexaminationdetailActivity.this);
                builder.setTitle("暂停考试").setMessage("已暂停计时，点下面继续考试").setPositiveButton("继续考试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCountDownTimer();
                    }
                });
                AlertDialog pauseDialog = builder.create();
                pauseDialog.show();
                break;
            case R.id.examination_keyboard_four://显示键盘
                // This button only opens the keyboard; it is closed by keyboard_close or by any
                // key press.
                if(!isShow){
                    popup_keyboard_layout.setVisibility(View.VISIBLE);
                    mKeyboard_closing.setVisibility(View.GONE);
                    isShow = true;
                }
                break;
            case R.id.examination_shape_up_four:
                if(!isShowNum){
                    popup_examnum_layout.setVisibility(View.VISIBLE);
                    isShowNum = true;
                }
                break;
            case R.id.examination_shape_down:
                if(isShowNum){
                    popup_examnum_layout.setVisibility(View.GONE);
                    isShowNum = false;
                }
                break;
            // The four answer keys only hide the keyboard here.
            case R.id.keyboard_1:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                break;
            case R.id.keyboard_2:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                break;
            case R.id.keyboard_3:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                break;
            case R.id.keyboard_4:
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                break;
            case R.id.keyboard_5://第一题
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mPager.setCurrentItem(0);
                break;
            case R.id.keyboard_6://上一题
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                // From the first page this asks for -1; ViewPager clamps out-of-range items, so
                // the pager stays on page 0.
                mPager.setCurrentItem(Index-1);
                break;
            case R.id.keyboard_7://下一题
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                mPager.setCurrentItem(Index+1);
                break;
            case R.id.keyboard_8://最后一题
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                // 99 is beyond the 50 pages; ViewPager clamps it to the last page, 49.
                mPager.setCurrentItem(99);
                break;
            case R.id.keyboard_9://第41题
                popup_keyboard_layout.setVisibility(View.GONE);
                mKeyboard_closing.setVisibility(View.VISIBLE);
                isShow = false;
                // Position 40 is the 41st question, since positions start at 0.
                mPager.setCurrentItem(40);
                break;
            case R.id.keyboard_close:
                // Closing does nothing when the keyboard is already hidden, so the flag and both
                // views stay in step.
                if(isShow){
                    popup_keyboard_layout.setVisibility(View.GONE);
                    mKeyboard_closing.setVisibility(View.VISIBLE);
                    isShow = false;
                }
                break;
        }
    }
}

/*
 * Shows one driving-theory question on a pager page and grades the option the user picks. Grading
 * compares the picked button's text with the correct option's text and reports the outcome to the
 * host activity through PagerCallback. The view is inflated once and cached, and initUI must run
 * before initData because initData fills the views that initUI finds. The mode string changes what
 * a pick does. In "exe" mode a right answer moves on after 800 ms and a wrong one opens the
 * explanation. In "exam" mode a wrong question is saved and every pick moves on after 800 ms.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.interfaces.PagerCallback;
import com.ixnovel.tiantianlianche.lilun.model.ExeNum;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PagerItemFragment extends Fragment {
	private RadioGroup option_radiogroup;
	private RadioButton mA,mB,mC,mD;
	private TextView mQuestion;
	private ImageView mPhoto;
	private ImageView mTextmold;
	/**
	 * The question on this page; after a system recreation it is rebuilt from the JSON kept in the
	 * arguments.
	 */
	private QuizSubjectone quiz;
	private View layout;
	/**
	 * Mode string: "exe" and "exam" add behaviour on a pick, and any other value grades and counts
	 * without moving on.
	 */
	private String from;
	private Map<String,Boolean> mCheckedMap = new HashMap<String,Boolean>();
	/**
	 * Holds the text of the correct option, not its letter. It stays null when the correct letter
	 * is not A to D, and then no option ever matches.
	 */
	private String mCorrect;//正确答案
	private View answer_layout;
	private TextView mAnswer;
	/**
	 * Mirrors what showAnswer last did, so getIsShowAnswer can answer without checking the view.
	 */
	private boolean isShow;
	private PagerCallback mCallback;//回调接口
	 /**
	  * The framework needs a public no-argument constructor to recreate the fragment; quiz and
	  * mode are then restored in onAttach.
	  */
	 public PagerItemFragment() {
		
	}
	 @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement PagerCallback, or this cast throws ClassCastException.
		mCallback = (PagerCallback) activity;
		// A fragment the system recreated through the empty constructor takes its quiz and mode
		// back from the arguments.
		if (from == null && getArguments() != null) {
			quiz = new Gson().fromJson(getArguments().getString("quiz"), QuizSubjectone.class);
			from = getArguments().getString("from");
		}
	}
	 @Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}
	 
	 /**
	  * If quiz is null, initData leaves every view unfilled and makes no callback. Quiz and mode
	  * are also kept in the arguments, which outlive a recreation.
	  */
	 public PagerItemFragment(QuizSubjectone quiz,String from) {
		this.quiz = quiz;
		this.from = from;
		Bundle args = new Bundle();
		args.putString("quiz", new Gson().toJson(quiz));
		args.putString("from", from);
		setArguments(args);
	}
	 /**
	  * Quiz, mode and arguments come from the two-argument constructor. The map is kept only in
	  * the field and not in the arguments, so a recreated fragment starts with an empty map.
	  */
	 public PagerItemFragment(QuizSubjectone quiz,String from,Map mCheckedMap) {
			this(quiz, from);
			this.mCheckedMap = mCheckedMap;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Reusing the cached view keeps earlier marks and locked options. initData, and with it
		// the first isShow callback, runs only on the first inflate.
		if(layout==null){
			initUI(inflater, container);
			initData();
		}
		return layout;
	}
	private void initData() {
		if(null!=quiz){
			// Maps the letter to the option text. For example, correct "B" with answer2 " 50 "
			// gives mCorrect "50", which is later matched against button labels.
			String s = quiz.getCorrect().toString().trim();
			if(s.equals("A")){
				mCorrect = quiz.getAnswer1().toString().trim();//正确答案为第一个选项
			}else if(s.equals("B")){
				mCorrect = quiz.getAnswer2().toString().trim();
			}else if(s.equals("C")){
				mCorrect = quiz.getAnswer3().toString().trim();
			}else if(s.equals("D")){
				mCorrect = quiz.getAnswer4().toString().trim();
			}
			//设置题目和选项,并按题型(单选或判断)设置题型图片,判断题不需要C D选项
			mQuestion.setText(quiz.getQuestion().trim());
			mA.setText(quiz.getAnswer1().trim());
			mB.setText(quiz.getAnswer2().trim());
			//如果该答案选项为空,则为判断题
			if("".equals(quiz.getAnswer3())||quiz.getAnswer3()==null){
				mTextmold.setImageResource(R.drawable.img_exam_true);
				//判断题C D不可见
				mC.setVisibility(View.GONE);
				mD.setVisibility(View.GONE);
			}else{//单选题
				mTextmold.setImageResource(R.drawable.img_exam_single);
				mC.setVisibility(View.VISIBLE);
				mD.setVisibility(View.VISIBLE);
				mC.setText(quiz.getAnswer3().trim());
				mD.setText(quiz.getAnswer4().trim());
			}
			//存在图片则设置图片
			if(!"".equals(quiz.getMediaUri())&&quiz.getMediaUri()!=null) {
				mPhoto.setVisibility(View.VISIBLE);
				mPhoto.setImageBitmap(loadImage(getActivity(), getResource(quiz.getQuizId() )));
			} else {
				mPhoto.setVisibility(View.GONE);
			}
			// Tells the host whether the explanation panel is currently shown.
			mCallback.isShow(answer_layout.isShown());
		}
	}
	private void initUI(LayoutInflater inflater, ViewGroup container) {
		layout = inflater.inflate(R.layout.fragment_pager_item, container, false);
		 mTextmold = (ImageView) layout.findViewById(R.id.textmold);
		 mQuestion = (TextView) layout.findViewById(R.id.question);
		 mPhoto = (ImageView) layout.findViewById(R.id.photo);
		 option_radiogroup = (RadioGroup) layout.findViewById(R.id.option_radiogroup);
		 mA = (RadioButton) layout.findViewById(R.id.optiona);
		 mB = (RadioButton) layout.findViewById(R.id.optionb);
		 mC = (RadioButton) layout.findViewById(R.id.optionc);
		 mD = (RadioButton) layout.findViewById(R.id.optiond);
		 option_radiogroup.setOnCheckedChangeListener(new MyCheckedChangeListener());
		 answer_layout = layout.findViewById(R.id.answer_layout);
		 mAnswer = (TextView) layout.findViewById(R.id.answer);
	}
	/**
	 * 单选监听
	 */
	class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                if (rb.getId() == checkedId) {//当前点击的选项
                    String s = rb.getText().toString();
                    if(s.equals(mCorrect)){//如果正确
                    	mCallback.isRight();
                    	setDrawableRight(rb);//设置正确图片显示
                    	// Every graded pick saves a new ExeNum record with count 1.
                    	ExeNum exeNum = new ExeNum("right",1);
                    	exeNum.save();//保存答对题的次数
                    	//练习模式下答对后延时跳转到下一题
                    	if(from.equals("exe")){
                    		// The Handler posts to the UI thread the listener runs on. The 800 ms
                    		// delay leaves the mark visible before the page changes.
                    		new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                	mCallback.doNext();
                                }
                            }, 800);
                    	}
                    }else{//答错了
                    	mCallback.isWrong();
                    	setDrawableWrong(rb);
                    	ExeNum exeNum = new ExeNum("wrong", 1);
                    	exeNum.save();//保存答错题的次数
                    	if(from.equals("exe")){
                    		// showAnswer toggles the panel, and the host is then told that it is
                    		// shown.
                    		showAnswer();
                    		mCallback.isShow(true);
                    	//模拟考试模式下保存错题
                    	}else if(from.equals("exam")){
                    		quiz.save();
                    	}
                    }
                }else{
                	// Locks the other options so that one pick is graded per question. The correct
                	// option still gets its tick, so a wrong pick also reveals it.
                	if(rb.getId()!=checkedId){//如果不是选中项则不能点击
                		rb.setClickable(false);
                		if(rb.getText().equals(mCorrect))//如果是正确答案则显示正确图片
                			setDrawableRight(rb);
                	}
                }
            }
            //模拟考试模式下延时跳转到下一题
            if(from.equals("exam")){
            	new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	mCallback.doNext();
                    }
                }, 800);
            }
        }
    }
    /**
     * Decodes a raw resource as RGB_565, which uses half the bytes per pixel of ARGB_8888, and
     * uses a 100 KB scratch buffer for decoding.
     */
    public Bitmap loadImage(Context context, int resId) {
		InputStream is = context.getResources().openRawResource(resId);
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inTempStorage = new byte[100 * 1024];
		opts.inPreferredConfig = Bitmap.Config.RGB_565;//以 RGB_565 格式存储,减少内存占用
		opts.inPurgeable = true; //同时设置 inPurgeable 和 inInputShareable 为 true,允许系统回收图片内存
		opts.inInputShareable = true;
		return BitmapFactory.decodeStream(is, null, opts);
	}
    /**
     * Builds the drawable name from the quiz id; for example, id 123 gives "img_123".
     * getIdentifier returns 0 when no such drawable exists.
     */
    public int getResource(int quizId){
    	Context context = getActivity();
		String imageName = "img_" + quizId;
		return getResources().getIdentifier(imageName, "drawable",context.getPackageName());
    }
    /**
     * 给正确的RadioButton左边添加图片
     */
    public void setDrawableRight(RadioButton rb) {
        Drawable drawable = getResources().getDrawable(R.drawable.exercise_right);
        // setCompoundDrawables does not size the drawable itself, so its bounds are set from its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts the mark on the left and replaces any mark set before on this button.
        rb.setCompoundDrawables(drawable, null, null, null);
    }
    /**
     * 给错误的RadioButton左边添加图片
     */
    public void setDrawableWrong(RadioButton rb) {
    	Drawable drawable = getResources().getDrawable(R.drawable.exercise_wrong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb.setCompoundDrawables(drawable, null, null, null);
    }
    /**
     * 显示或隐藏答案
     */
    public void showAnswer(){
    	// The explanation text is filled in only when the panel opens, and the next call closes it
    	// again.
    	if(!answer_layout.isShown()){
    		mAnswer.setText(quiz.getErrReason());
    		answer_layout.setVisibility(View.VISIBLE);
    		isShow = true;
    	}else{
    		answer_layout.setVisibility(View.GONE);    		
    		isShow = false;
    	}
    }
    public boolean getIsShowAnswer(){
    	return isShow;
    }
}

/*
 * Shows one practice question in a pager page and grades the user's answer. The question is shown
 * with radio buttons when the correct-answer string has one letter and with check boxes otherwise,
 * along with an optional image or looping video. The constructor stores the quiz and the mode
 * string, and onAttach restores both and binds the host activity as PagerCallback. onCreateView
 * builds the view once through initUI and then fills it through initData or initMachData. Grading
 * happens in MyCheckedChangeListener for a radio choice, or in onClick when the multi-answer
 * submit image is tapped. Either grader saves an ExeNum record, reports right or wrong to the
 * callback, and then advances or shows the explanation depending on the mode.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.interfaces.PagerCallback;
import com.ixnovel.tiantianlianche.lilun.model.ExeNum;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectfour;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PagerFourItemFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Question being displayed; when it is null, onCreateView returns the inflated layout with
     * nothing filled in.
     */
    private QuizSubjectfour quiz;
    /**
     * Mode string; both graders call equals on it, so it must be non-null before the user answers.
     */
    private String from;
    private View layout;
    private ImageView mPhoto, mTextmold;
    private TextView mQuestion, mAnswer;
    private RadioGroup option_radiogroup;
    private View answer_layout;
    /**
     * Mirrors whether the last showAnswer call opened the explanation panel; getIsShowAnswer
     * reports it.
     */
    private boolean isShow;
    private RadioButton mA, mB, mC, mD;
    private VideoView mVideoView;// 视频播放
    private PagerCallback mCallback;
    // 多选
    private View mMach_layout;
    private CheckBox mA_mach, mB_mach, mC_mach, mD_mach;
    private ImageView mImg_button;
    /**
     * Collects the texts of the checked boxes during onClick; it is created in initMachData, so
     * that method must run before the submit image is tapped.
     */
    private StringBuffer mChecked;
    /**
     * Builds the concatenated texts of the correct options in initMachData.
     */
    private StringBuffer buffer;
    /**
     * Maps the letters A to D to the trimmed option texts, so the letters of the correct string
     * can be turned into texts.
     */
    private Map<Character, String> mCorrectMap = new HashMap<Character, String>();
    private Map<CheckBox, String> mOptionTextMap = new HashMap<CheckBox, String>();
    /**
     * Current checked state of each box, kept up to date by the listeners set in initUI; onClick
     * reads it to find what the user chose.
     */
    private Map<CheckBox, Boolean> mCheckedMap = new HashMap<CheckBox, Boolean>();
    /**
     * Correct option texts joined in the order of the letters in the correct string, for example
     * "AC" with option texts "x" and "z" gives "xz".
     */
    private String mCorrect_mach;
    /**
     * Text of the single correct option; it stays null when the correct letter is not A, B, C or
     * D.
     */
    private String mCorrect;

    public PagerFourItemFragment() {
        super();
    }

    /**
     * from selects the mode; the code acts on "exe" and "exam". When quiz is null, the view is
     * returned without any content filled in. Both are kept in the arguments too, so a fragment
     * the system recreates with the no-argument constructor gets them back in onAttach.
     */
    public PagerFourItemFragment(QuizSubjectfour quiz, String from) {
        super();
        this.quiz = quiz;
        this.from = from;
        Bundle args = new Bundle();
        args.putString("quiz", new Gson().toJson(quiz));
        args.putString("from", from);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null mode means the instance was built without the two-argument constructor, so the
        // quiz is rebuilt from its Gson JSON and the mode is read back from the arguments.
        if (from == null && getArguments() != null) {
            quiz = new Gson().fromJson(getArguments().getString("quiz"), QuizSubjectfour.class);
            from = getArguments().getString("from");
        }
        // The host activity must implement PagerCallback, or this cast throws ClassCastException.
        mCallback = (PagerCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the cached view unchanged,
        // keeping any selections and marks already made.
        if (layout == null) {
            initUI(inflater, container);
            if (quiz != null) {
                mQuestion.setText(quiz.getQuestion().trim());
                // The raw length of the correct string picks the widget set: "B" uses the radio
                // group and initData, while "ABD" uses the check boxes and initMachData.
                if (quiz.getCorrect().length() == 1) {
                    option_radiogroup.setVisibility(View.VISIBLE);
                    mMach_layout.setVisibility(View.GONE);
                    // 初始化数据
                    initData();
                } else {
                    option_radiogroup.setVisibility(View.GONE);
                    mMach_layout.setVisibility(View.VISIBLE);
                    mCheckedMap.clear();
                    // 初始化多选数据
                    initMachData();
                }
            }
        }
        return layout;
    }

    /**
     * 多选数据
     */
    private void initMachData() {
        // The option texts are trimmed here and also when set on the boxes, so the text
        // comparisons in onClick line up.
        String s = quiz.getCorrect().toString().trim();
        mChecked = new StringBuffer();
        buffer = new StringBuffer();
        mCorrectMap.put('A', quiz.getAnswer1().toString().trim());
        mCorrectMap.put('B', quiz.getAnswer2().toString().trim());
        mCorrectMap.put('C', quiz.getAnswer3().toString().trim());
        mCorrectMap.put('D', quiz.getAnswer4().toString().trim());
        mOptionTextMap.put(mA_mach, quiz.getAnswer1().toString().trim());
        mOptionTextMap.put(mB_mach, quiz.getAnswer2().toString().trim());
        mOptionTextMap.put(mC_mach, quiz.getAnswer3().toString().trim());
        mOptionTextMap.put(mD_mach, quiz.getAnswer4().toString().trim());
        mCheckedMap.put(mA_mach, false);
        mCheckedMap.put(mB_mach, false);
        mCheckedMap.put(mC_mach, false);
        mCheckedMap.put(mD_mach, false);
        // Characters of the correct string outside A to D are skipped, so they add no text to the
        // correct answer.
        for (int i = 0; i < s.length(); i++) {
            if (mCorrectMap.containsKey(s.charAt(i))) {
                buffer = buffer.append(mCorrectMap.get(s.charAt(i)));
            }
        }
        mCorrect_mach = buffer.toString();
        mA_mach.setText(quiz.getAnswer1().trim());
        mB_mach.setText(quiz.getAnswer2().trim());
        // An empty third option marks a true/false question, so only boxes A and B remain visible.
        if ("".equals(quiz.getAnswer3())) {// 判断题
            mTextmold.setImageResource(R.drawable.img_exam_true);
            mC_mach.setVisibility(View.GONE);
            mD_mach.setVisibility(View.GONE);
        } else {
            if (quiz.getCorrect().length() == 1) { // 单选题
                mTextmold.setImageResource(R.drawable.img_exam_single);
                mImg_button.setVisibility(View.GONE);
                mC_mach.setVisibility(View.VISIBLE);
                mD_mach.setVisibility(View.VISIBLE);
            } else {// 多选题
                mTextmold.setImageResource(R.drawable.img_exam_mach);
                mImg_button.setVisibility(View.VISIBLE);
                mC_mach.setVisibility(View.VISIBLE);
                mD_mach.setVisibility(View.VISIBLE);
            }
            mC_mach.setText(quiz.getAnswer3().trim());
            mD_mach.setText(quiz.getAnswer4().trim());
        }

        // The media URI only chooses the kind of media: a non-empty value ending in ".jpg" shows
        // the drawable named "img_" plus the quiz id, and any other non-empty value plays the raw
        // resource with that same name, for example "img_12" for quiz id 12.
        if (!"".equals(quiz.getMediaUri()) && quiz.getMediaUri() != null) {
            if (quiz.getMediaUri().toString().endsWith(".jpg")) {
                mPhoto.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                mPhoto.setImageBitmap(loadImage(getActivity(),
                        getResource("img_" + quiz.getQuizId(), "drawable")));
            } else {
                mVideoView.setVisibility(View.VISIBLE);
                mPhoto.setVisibility(View.GONE);
                initVideoView("img_" + quiz.getQuizId());
            }
        } else {
            mPhoto.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
        }
        // Tells the host whether the explanation panel is currently on screen, so the host's state
        // matches this page from the start.
        mCallback.isShow(answer_layout.isShown());
    }

    private void initData() {

        // Turns the correct letter into its option text, because grading compares the text of the
        // chosen button against this text rather than the button's id.
        String s = quiz.getCorrect().toString().trim();
        if (s.equals("A")) {
            mCorrect = quiz.getAnswer1().toString().trim();
        } else if (s.equals("B")) {
            mCorrect = quiz.getAnswer2().toString().trim();
        } else if (s.equals("C")) {
            mCorrect = quiz.getAnswer3().toString().trim();
        } else if (s.equals("D")) {
            mCorrect = quiz.getAnswer4().toString().trim();
        }

        mA.setText(quiz.getAnswer1().trim());
        mB.setText(quiz.getAnswer2().trim());
        // A null or empty third option marks a true/false question, so buttons C and D are hidden.
        if (quiz.getAnswer3() == null || "".equals(quiz.getAnswer3())) {// 判断题
            mTextmold.setImageResource(R.drawable.img_exam_true);
            mC.setVisibility(View.GONE);
            mD.setVisibility(View.GONE);
        } else {
            if (quiz.getCorrect().length() == 1) { // 单选题
                mTextmold.setImageResource(R.drawable.img_exam_single);
                mImg_button.setVisibility(View.GONE);
                mC.setVisibility(View.VISIBLE);
                mD.setVisibility(View.VISIBLE);
            } else {// 多选题
                mTextmold.setImageResource(R.drawable.img_exam_mach);
                mImg_button.setVisibility(View.VISIBLE);
                mC.setVisibility(View.VISIBLE);
                mD.setVisibility(View.VISIBLE);
            }
            mC.setText(quiz.getAnswer3().trim());
            mD.setText(quiz.getAnswer4().trim());
        }
        if (!"".equals(quiz.getMediaUri()) && quiz.getMediaUri() != null) {
            if (quiz.getMediaUri().toString().endsWith(".jpg")) {
                mPhoto.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                mPhoto.setImageBitmap(loadImage(getActivity(),
                        getResource("img_" + quiz.getQuizId(), "drawable")));
            } else {
                mVideoView.setVisibility(View.VISIBLE);
                mPhoto.setVisibility(View.GONE);
                initVideoView("img_" + quiz.getQuizId());
            }
        } else {
            mPhoto.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
        }
        mCallback.isShow(answer_layout.isShown());
    }

    private void initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container, because the fragment machinery adds the
        // returned view itself.
        layout = inflater.inflate(R.layout.fragment_pager_four_item, container,
                false);
        mTextmold = (ImageView) layout.findViewById(R.id.textmold_four);
        mQuestion = (TextView) layout.findViewById(R.id.question_four);
        mPhoto = (ImageView) layout.findViewById(R.id.photo_four);
        mVideoView = (VideoView) layout.findViewById(R.id.videoview);
        option_radiogroup = (RadioGroup) layout
                .findViewById(R.id.option_radiogroup_four);
        mA = (RadioButton) layout.findViewById(R.id.optiona_four);
        mB = (RadioButton) layout.findViewById(R.id.optionb_four);
        mC = (RadioButton) layout.findViewById(R.id.optionc_four);
        mD = (RadioButton) layout.findViewById(R.id.optiond_four);
        // A single-answer question is graded as soon as any button in the group is selected.
        option_radiogroup
                .setOnCheckedChangeListener(new MyCheckedChangeListener());
        answer_layout = layout.findViewById(R.id.answer_layout_four);
        mAnswer = (TextView) layout.findViewById(R.id.answer_four);

        // 初始化多选
        mMach_layout = layout.findViewById(R.id.mach_layout);
        mA_mach = (CheckBox) layout.findViewById(R.id.optiona_four_mach);
        mB_mach = (CheckBox) layout.findViewById(R.id.optionb_four_mach);
        mC_mach = (CheckBox) layout.findViewById(R.id.optionc_four_mach);
        mD_mach = (CheckBox) layout.findViewById(R.id.optiond_four_mach);
        mImg_button = (ImageView) layout.findViewById(R.id.img_mach_button);
        mImg_button.setOnClickListener(this);
        // Each box listener only swaps the box's icon and records its state in mCheckedMap;
        // grading waits for the submit image.
        mA_mach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mA_mach.setButtonDrawable(R.drawable.mach_recognition_a);
                    mCheckedMap.put(mA_mach, true);
                } else {
                    mA_mach.setButtonDrawable(R.drawable.error_recognition_a);
                    mCheckedMap.put(mA_mach, false);
                }
            }
        });
        mB_mach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mB_mach.setButtonDrawable(R.drawable.mach_recognition_b);
                    mCheckedMap.put(mB_mach, true);
                } else {
                    mB_mach.setButtonDrawable(R.drawable.error_recognition_b);
                    mCheckedMap.put(mB_mach, false);
                }
            }
        });
        mC_mach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mC_mach.setButtonDrawable(R.drawable.mach_recognition_c);
                    mCheckedMap.put(mC_mach, true);
                } else {
                    mC_mach.setButtonDrawable(R.drawable.error_recognition_c);
                    mCheckedMap.put(mC_mach, false);
                }
            }
        });
        mD_mach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mD_mach.setButtonDrawable(R.drawable.mach_recognition_d);
                    mCheckedMap.put(mD_mach, true);
                } else {
                    mD_mach.setButtonDrawable(R.drawable.error_recognition_d);
                    mCheckedMap.put(mD_mach, false);
                }
            }
        });

    }

    private void initVideoView(String name) {
        final Uri mUri = Uri
                .parse("android.resource://" + getActivity().getPackageName()
                        + "/" + getResource(name, "raw"));
        Log.e("mUri", mUri + "");
        mVideoView.setVideoURI(mUri);
        // 开始播放视频
        mVideoView.start();
        // Once prepared, the player is started and set to loop; the completion listener also
        // reloads the same URI and starts it again.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();// 播放
                mp.setLooping(true);// 循环播放
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 循环播放
                mVideoView.setVideoURI(mUri);
                mVideoView.start();
            }
        });
    }

    /**
     * Decodes a resource stream as RGB_565, which uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888, with a 100 KB scratch buffer for the decoder.
     */
    public Bitmap loadImage(Context context, int resourceId) {
        InputStream is = context.getResources().openRawResource(resourceId);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = new byte[100 * 1024];
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Newer Android versions ignore the purgeable and input-shareable flags.
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeStream(is, null, opts);
    }

    /**
     * Resolves a resource id from its name and type in the app's own package; getIdentifier
     * returns 0 when nothing matches. It needs the fragment to be attached, because it reads the
     * context.
     */
    public int getResource(String name, String type) {
        Context ctx = getContext();

        return getResources().getIdentifier(name, type,
                ctx.getPackageName());
    }

    /**
     * setCompoundDrawables uses the drawable's bounds exactly as set, so the bounds are set to the
     * drawable's minimum size first; the icon goes on the left of the button.
     */
    public void setDrawableRight(RadioButton rb) {
        Drawable drawable = getResources().getDrawable(R.drawable.exercise_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        rb.setCompoundDrawables(drawable, null, null, null);
    }

    public void setDrawableWrong(RadioButton rb) {
        Drawable drawable = getResources().getDrawable(R.drawable.exercise_wrong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        rb.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Toggles the explanation panel, and loads the error-reason text only when opening it.
     */
    public void showAnswer() {
        if (answer_layout.isShown() == false) {
            mAnswer.setText(quiz.getErrReason());
            answer_layout.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            answer_layout.setVisibility(View.GONE);
            isShow = false;
        }
    }

    public boolean getIsShowAnswer() {
        return isShow;
    }

    class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every child of the group is cast to RadioButton. The chosen one is graded, while
            // each other one is locked and gets the right mark if it holds the correct text.
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                if (rb.getId() == checkedId) {
                    String s = rb.getText().toString();
                    // Identical texts on two options would both match mCorrect, because the
                    // comparison is by text.
                    if (s.equals(mCorrect)) {
                        mCallback.isRight();
                        setDrawableRight(rb);
                        // Each graded answer saves one ExeNum record, with "right" or "wrong" as
                        // its first argument.
                        new ExeNum("right", 4).save();
                        if (from.equals("exe")) {
                            // In practice mode a right answer moves to the next page after 800 ms,
                            // which leaves the marks visible for that long first.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mCallback.doNext();
                                }
                            }, 800);
                        }
                    } else {
                        mCallback.isWrong();
                        setDrawableWrong(rb);
                        new ExeNum("wrong", 4).save();
                        if (from.equals("exe")) {
                            // In practice mode a wrong answer opens the explanation and tells the
                            // host it is shown, instead of advancing.
                            showAnswer();
                            mCallback.isShow(true);
                        } else if (from.equals("exam")) {
                            // In exam mode a wrongly answered quiz is saved through its own save
                            // method.
                            quiz.save();
                        }
                    }
                } else if (rb.getId() != checkedId) {
                    rb.setClickable(false);
                    if (rb.getText().equals(mCorrect)) {
                        setDrawableRight(rb);
                    }
                }
            }
            // In exam mode every answer, right or wrong, advances after 800 ms, so this post sits
            // outside the right/wrong branch.
            if (from.equals("exam")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mCallback.doNext();
                    }
                }, 800);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Marks each box: checked and correct gets the right icon, checked and not correct gets
        // the wrong icon, and unchecked but correct gets the right icon. Unchecked boxes that are
        // not correct keep their icon. The checked boxes' texts are appended to mChecked.
        if (v.getId() == R.id.img_mach_button) {// 判断多选题
            Set<CheckBox> checkBoxes = mCheckedMap.keySet();
            Iterator<CheckBox> iterator = checkBoxes.iterator();
            while (iterator.hasNext()) {
                CheckBox cb = iterator.next();
                if (mCheckedMap.get(cb)) {
                    mChecked = mChecked.append(mOptionTextMap.get(cb));
                    if (mCorrect_mach.contains(mOptionTextMap.get(cb))) {
                        cb.setButtonDrawable(R.drawable.exercise_right);
                    } else {
                        cb.setButtonDrawable(R.drawable.exercise_wrong);
                    }
                } else {
                    if (mCorrect_mach.contains(mOptionTextMap.get(cb))) {
                        cb.setButtonDrawable(R.drawable.exercise_right);
                    }
                }
            }
            // HashMap iteration order is not fixed, so both strings are compared as sorted bytes.
            // For example, correct texts "ab" and "cd" give "abcd", and checked texts collected as
            // "cdab" also sort to "abcd", so the answer counts as right.
            byte[] mCorrect_machBytes = mCorrect_mach.getBytes();
            byte[] bytes = mChecked.toString().getBytes();
            Arrays.sort(mCorrect_machBytes);
            Arrays.sort(bytes);
            if (Arrays.equals(mCorrect_machBytes, bytes)) {
                mCallback.isRight();
                new ExeNum("right", 4).save();
                if (from.equals("exe")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mCallback.doNext();
                        }
                    }, 800);
                }
            } else {

                mCallback.isWrong();
                new ExeNum("wrong", 4).save();
                // Practice mode shows the explanation after a wrong multi-answer, as in the radio
                // grader.
                if (from.equals("exe")) {
                    showAnswer();
                    mCallback.isShow(true);
                } else if (from.equals("exam")) {
                    quiz.save();
                }
            }
            // Exam mode advances after 800 ms whatever the result.
            if (from.equals("exam")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mCallback.doNext();
                    }
                }, 800);
            }
            // All boxes and the submit image are locked after grading; otherwise another tap would
            // append the same texts to mChecked again and grade a second time.
            mA_mach.setClickable(false);
            mB_mach.setClickable(false);
            mC_mach.setClickable(false);
            mD_mach.setClickable(false);
            mImg_button.setClickable(false);
        }

    }
}

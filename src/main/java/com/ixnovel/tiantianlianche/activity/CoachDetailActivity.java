/*
 * Shows one coach's profile from a CoachItem read from the launching intent, and routes the page's
 * buttons to chat, dialing, sign-up, timetable, flag and article screens. The view fields are
 * bound in initViewAndListener, and onCreate fills them right after super.onCreate, so that
 * binding must already have happened by then. Ratings are averaged per category into three star
 * bars and score labels, and folded into one percentage for the round progress bar. Click handling
 * reads mCoach, which is set only when the intent carries the coach.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.TrainerEntity;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.view.RoundProgressBar;

import io.rong.imkit.RongIM;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 教练详情
 * Shows one coach passed in as a parcelable under KEY_COACH_INFO.
 */
public class CoachDetailActivity extends TitleBaseActivity implements View.OnClickListener {
    private ImageView mCoachHead;
    private TextView mCoachName;
    private TextView mCoachGenderAge;
    private TextView mSchoolName;
    private TextView mSchoolDistrict;
    private TextView mWorkingYear;
    private TextView mOrderQuantities;    //订单量
    private TextView mAddress;              //教练所在教学点
    private RoundProgressBar mProgressBar;
    private RatingBar mServiceRating;       //服务素质
    private RatingBar mTechniqueRating;     //教学技术
    private RatingBar mTeachingRating;      //教学设计
    private TextView mServiceScore;
    private TextView mTechniqueScore;
    private TextView mTeachingScore;
    private TextView mTxtCourse;
    private TextView mTxtArticle;
    private View mFlag;
    private ImageView mLike;
    private ImageView mShare;
    private TextView mContact;              //联系教练在线
    private TextView mCall;                 //拨打电话联系教练
    private TextView mApply;                //在线报名

    /**
     * Coach shown on this page; it stays null if the intent lacks KEY_COACH_INFO, and then no view
     * is filled.
     */
    private CoachItem mCoach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mCoach = getIntent().getParcelableExtra("KEY_COACH_INFO");
            if (mCoach != null) {
                // A missing trainer gives an empty image URL here and just the word 教练 as the name
                // below.
                String trainerHeadImgUrl;
                if (null == mCoach.getTrainer()) {
                    trainerHeadImgUrl = "";
                } else {
                    trainerHeadImgUrl = mCoach.getTrainer().getHeadImgUrl();
                }
                TrainerEntity trainer = mCoach.getTrainer();
                CoachItem.IdentityInfoViewModelEntity identityInfoViewModel = mCoach.getIdentityInfoViewModel();
                String coachName;
                if (null == trainer) {
                    coachName = "教练";
                } else {
                    coachName = trainer.getFullName() + "教练";
                }
                String coachGender;
                // Gender shows in parentheses, so a gender of X shows as (X), and stays blank when
                // identity info or the gender text is missing.
                if (null == identityInfoViewModel
                        || Utils.isEmpty(identityInfoViewModel.getGender())) {
                    coachGender = "";
                } else {
                    coachGender = "(" + identityInfoViewModel.getGender() + ")";
                }
                String coachSchoolName = mCoach.getSchoolName();
                String coachSchoolDistrict = "---";    //暂时没有
                // Numbers become labels by concatenation, e.g. 3 working years shows as 3年 and an
                // order count of 12 as 第12单.
                String coachWorkingYear = mCoach.getWorkingYears() + "年";
                String coachOrderQuantities = "第" + mCoach.getOrderCount() + "单";
                String coachAddress = mCoach.getAddress();
                float averageScore = 0.0F;
                float serviceScoreF = 0.0F;
                float technicalScoreF = 0.0F;
                float teachingScoreF = 0.0F;
                // Null or empty ratings leave all four scores at 0, which shows as 0.0分 with
                // progress 0.
                List<RatingsEntity> ratings = mCoach.getRatings();
                if (null != ratings) {
                    int ratingNum = ratings.size();
                    if (ratingNum > 0) {
                        for (int i = 0; i < ratingNum; i++) {
                            RatingsEntity ratingsEntity = ratings.get(i);
                            // Sums each category over every rating, narrowing to float.
                            serviceScoreF = (float) (serviceScoreF + ratingsEntity.getServicesQuality());
                            technicalScoreF = (float) (technicalScoreF + ratingsEntity.getTeachTech());
                            teachingScoreF = (float) (teachingScoreF + ratingsEntity.getCourseDesign());
                        }
                        // Dividing by the count turns the sums into per-category means; e.g.
                        // service scores of 4 and 5 give 4.5.
                        serviceScoreF = serviceScoreF / ratingNum;
                        technicalScoreF = technicalScoreF / ratingNum;
                        teachingScoreF = teachingScoreF / ratingNum;

                        // Folds the three means into one number scaled by 100/15: means of 5, 5
                        // and 5 give 100, and 4, 5 and 3 give 12 * 100 / 15 = 80.
                        averageScore = (serviceScoreF + technicalScoreF + teachingScoreF) * 100 / 15;
                    }
                }
                // The pattern keeps one decimal and appends 分, so 4.333 formats as 4.3分 and 0 as
                // 0.0分.
                DecimalFormat decimalFormat = new DecimalFormat("0.0分");
                String serviceScore = decimalFormat.format(serviceScoreF);
                String technicalScore = decimalFormat.format(technicalScoreF);
                String teachingScore = decimalFormat.format(teachingScoreF);

                ImageLoader.getInstance().displayImage(trainerHeadImgUrl, mCoachHead,
                        MyApplication.getInstance().imageOptions);
                mCoachName.setText(coachName);
                mCoachGenderAge.setText(coachGender);
                mSchoolName.setText(coachSchoolName);
                mSchoolDistrict.setText(coachSchoolDistrict);
                mWorkingYear.setText(coachWorkingYear);
                mOrderQuantities.setText(coachOrderQuantities);
                mAddress.setText(coachAddress);
                // The cast truncates, so 79.9 shows as 79.
                mProgressBar.setProgress((int) averageScore);
                // Star bars take the raw means, while the text labels use the one-decimal strings.
                mServiceRating.setRating(serviceScoreF);
                mTechniqueRating.setRating(technicalScoreF);
                mTeachingRating.setRating(teachingScoreF);
                mServiceScore.setText(serviceScore);
                mTechniqueScore.setText(technicalScore);
                mTeachingScore.setText(teachingScore);
            }
        }
    }

    /**
     * Binds every view field and makes this activity the click listener for the six action views
     * that onClick dispatches on.
     */
    @Override
    public void initViewAndListener() {
        mFlag = findViewById(R.id.btn_flag_coach);
        mFlag.setOnClickListener(this);
        mContact = findViewById(R.id.contact_online_coach);
        mCall = findViewById(R.id.call_coach);
        mApply = findViewById(R.id.apply_online);
        mContact.setOnClickListener(this);
        mCall.setOnClickListener(this);
        mApply.setOnClickListener(this);
        mCoachHead = findViewById(R.id.avatar_coach);
        mCoachName = findViewById(R.id.name_coach);
        mCoachGenderAge = findViewById(R.id.gender_coach);
        mSchoolName = findViewById(R.id.belong_coach);
        mSchoolDistrict = findViewById(R.id.region_coach);
        mWorkingYear = findViewById(R.id.year_coach);
        mOrderQuantities = findViewById(R.id.order_count_coach_detail);
        mAddress = findViewById(R.id.address_coach_detail);
        mProgressBar = findViewById(R.id.circle_progress_bar_coach_detail);
        mServiceRating = findViewById(R.id.service_rating_coach_detail);
        mTechniqueRating = findViewById(R.id.technique_rating_coach_detail);
        mTeachingRating = findViewById(R.id.teaching_coach_detail);
        mServiceScore = findViewById(R.id.service_score_coach_detail);
        mTechniqueScore = findViewById(R.id.technique_score_coach_detail);
        mTeachingScore = findViewById(R.id.teaching_score_coach_detail);
        mTxtCourse = findViewById(R.id.txt_course_coach_detail);
        mTxtArticle = findViewById(R.id.txt_article_coach_detail);
        mTxtCourse.setOnClickListener(this);
        mTxtArticle.setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_coach_detail;
    }

    /**
     * The course, chat and call branches read mCoach, which onCreate sets from the intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_course_coach_detail:
                intent = new Intent(CoachDetailActivity.this, CoachCourseActivity.class);
                // CoachCourseActivity passes its extras on to its fragment, so this user id
                // reaches CoachCourseFragment as the KEY_COACH_ID argument.
                intent.putExtra("KEY_COACH_ID", mCoach.getUserId());
                startActivity(intent);
                break;
            case R.id.contact_online_coach:
                // The chat opens only when RongIM.getInstance() is non-null; any exception, such
                // as a null identity info when reading the first name, is printed and the click
                // does nothing more.
                try {
                    if (RongIM.getInstance() != null)
                        RongIM.getInstance().startPrivateChat(
                                CoachDetailActivity.this,
                                mCoach.getUserId(),
                                mCoach.getIdentityInfoViewModel().getFirstName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.call_coach:
                String number;
                // The number comes from the trainer; with no trainer or an empty number, nothing
                // happens.
                if (null == mCoach.getTrainer()) {
                    number = null;
                } else {
                    number = mCoach.getTrainer().getPhoneNumber();
                }
                if (!Utils.isEmpty(number)) {
                    Uri uri = Uri.parse("tel:" + number);
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }
                break;
            case R.id.apply_online:
                intent = new Intent(getContext(), ApplyActivity.class);
                // The apply screen receives Page = 2 and no coach data.
                intent.putExtra("Page", 2);
                startActivity(intent);
                break;
            case R.id.btn_flag_coach:
                goToActivity(FlagActivity.class);
                break;
            case R.id.txt_article_coach_detail:
                goToActivity(ArticleActivity.class);
                break;
        }
    }
}

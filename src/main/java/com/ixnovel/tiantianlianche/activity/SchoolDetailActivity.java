/*
 * Detail page for one school, built from a parcelable SchoolItem passed in the intent. onCreate
 * derives summary text from the item: review count, share of good reviews, per-criterion
 * percentages and trainer count. It also fills an image ViewPager whose counter follows the
 * selected page. Button taps forward the same SchoolItem to the intro and comment screens, or open
 * a private chat, the phone dialer or the apply screen. When the extra is missing, onCreate leaves
 * every view as the layout defines it.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;
import com.ixnovel.tiantianlianche.model.TrainersEntity;
import com.ixnovel.tiantianlianche.util.Utils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SchoolDetailActivity extends TitleBaseActivity implements View.OnClickListener {

    private ViewPager mSchoolPagers;
    private TextView mSchoolName;
    private TextView mPagerCount;
    private TextView mAddress;
    private ImageView mTitleRight1, mTitleRight2;
    private View mBtnIntro, mBtnComment;
    private TextView mCoachNumbers, mCoachRating, mPlaceRating, mCourseRating;
    private TextView mRatingCount, mRatingPercent;
    /**
     * Null when the "KEY_SCHOOL_INFO" extra is absent; onCreate then skips all filling, and the
     * click handlers read it again on each tap.
     */
    private SchoolItem mSchoolItem;
    private List<RatingsEntity> mRatingList;
    /**
     * Stays null when the item has no image list, which the pager code treats the same as an empty
     * list.
     */
    private List<String> mImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mSchoolItem = intent.getParcelableExtra("KEY_SCHOOL_INFO");
        // These defaults stand when there are no ratings or no trainer list, so an unrated school
        // shows "0条" and "0%好评".
        if (null != mSchoolItem) {
            String ratingCount = "0条";
            String ratingPercent = "0%好评";
            String coachNumber = "0人";
            String chRating = "0%", spRating = "0%", csRating = "0%";
            int coachRating = 0, placeRating = 0, courseRating = 0;
            int goodRatingCount = 0;
            int pagerCount = 0;
            String schoolName = mSchoolItem.getFullName();
            mRatingList = mSchoolItem.getRatings();
            if (null != mRatingList && mRatingList.size() > 0) {
                ratingCount = mRatingList.size() + "条";
                for (int i = 0; i < mRatingList.size(); i++) {
                    RatingsEntity rtEntity = mRatingList.get(i);
                    // A feedback value of 0 counts as a good review. Each criterion counts only
                    // scores strictly above 2.5, so a score of exactly 2.5 is not counted.
                    if (0 == rtEntity.getFeedback())
                        goodRatingCount++;
                    if (rtEntity.getTrainerQuality() > 2.5)
                        coachRating++;
                    if (rtEntity.getTeachEnv() > 2.5)
                        placeRating++;
                    if (rtEntity.getCourseDesign() > 2.5)
                        courseRating++;
                }

                // Integer division truncates: 2 good reviews out of 3 give 200 / 3 = 66, shown as
                // "66%好评". The size check above keeps the divisor non-zero.
                ratingPercent = goodRatingCount * 100 / mRatingList.size() + "%好评";
                chRating = coachRating * 100 / mRatingList.size() + "%";
                spRating = placeRating * 100 / mRatingList.size() + "%";
                csRating = courseRating * 100 / mRatingList.size() + "%";
            }
            String address = mSchoolItem.getAddress();
            List<TrainersEntity> trainersEntityList = mSchoolItem.getTrainers();
            if (null != trainersEntityList)
                coachNumber = trainersEntityList.size() + "人";
            List<SchoolItem.IntroductionImagesEntity> imageList = mSchoolItem.getIntroductionImages();
            if (null != imageList) {
                mImageUrls = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    String url = imageList.get(i).getUrl();
                    mImageUrls.add(url);
                }
            }

            if (null != mImageUrls)
                pagerCount = mImageUrls.size();
            // Final copy so the page listener below can read it. It is 0 when the list is null or
            // empty, which shows "无图片" instead of setting up the pager.
            final int imageCount = pagerCount;

            setCustomTitle(schoolName);
            if (0 != imageCount) {
                mSchoolPagers.setAdapter(new MyPagerAdapter(mImageUrls));
                mPagerCount.setText("1/" + imageCount + "张");
                mSchoolPagers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position is zero-based, and the addition runs before the string
                        // concatenation, so position 2 of 5 images shows "3/5张".
                        mPagerCount.setText(position + 1 + "/" + imageCount + "张");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else
                mPagerCount.setText("无图片");
            mSchoolName.setText(schoolName);
            mRatingCount.setText(ratingCount);
            mRatingPercent.setText(ratingPercent);
            mAddress.setText(address);
            mCoachNumbers.setText(coachNumber);
            mCoachRating.setText(chRating);
            mPlaceRating.setText(spRating);
            mCourseRating.setText(csRating);
        }
    }

    @Override
    public void initViewAndListener() {
        mSchoolPagers = findViewById(R.id.pager_school_details);
        mSchoolName = findViewById(R.id.school_name_school_details);
        mPagerCount = findViewById(R.id.pager_count_school_details);
        mRatingCount = findViewById(R.id.rating_count_school_details);
        mRatingPercent = findViewById(R.id.rating_percent_school_details);
        mAddress = findViewById(R.id.address_school_details);
        mCoachNumbers = findViewById(R.id.coach_numbers_school_details);
        mCoachRating = findViewById(R.id.coach_rating_school_details);
        mPlaceRating = findViewById(R.id.place_rating_school_details);
        mCourseRating = findViewById(R.id.course_rating_school_details);
        mBtnIntro = findViewById(R.id.btn_intro_school);
        mBtnComment = findViewById(R.id.btn_comment_school);
        mBtnIntro.setOnClickListener(this);
        mBtnComment.setOnClickListener(this);

    }


    @Override
    public int getContentViewID() {
        return R.layout.activity_school_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_intro_school:
                // intent and bundle declared here stay in scope for the later cases, which assign
                // new values before using them.
                Intent intent = new Intent(this, SchoolIntroActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_SCHOOL_INFO", mSchoolItem);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_comment_school:
                intent = new Intent(this, StudentCommentActivity.class);
                bundle = new Bundle();
                bundle.putParcelable("KEY_SCHOOL_INFO", mSchoolItem);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.contact_online_school:
                try {
                    if (RongIM.getInstance() != null) {
                        // Opens a private chat with the school's user id, using its full name as
                        // the title; any exception is caught and only printed.
                        RongIM.getInstance().startPrivateChat(this,
                                mSchoolItem.getUserId(), mSchoolItem.getFullName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.call_school:
                String phoneNumber1 = mSchoolItem.getPhoneNumber1();
                if (!Utils.isEmpty(phoneNumber1)) {
                    // ACTION_DIAL only fills the number into the dialer without calling; nothing
                    // happens when the school has no first phone number.
                    Uri uri = Uri.parse("tel:" + phoneNumber1);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }
                break;
            case R.id.apply_online_school:
                intent = new Intent(getContext(), ApplyActivity.class);
                // Passes 2 under the "Page" extra; nothing else is sent, so no school info reaches
                // ApplyActivity.
                intent.putExtra("Page", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Pager adapter whose page object is the ImageView itself, one page per URL in the list it was
     * given.
     */
    class MyPagerAdapter extends PagerAdapter {

        List<String> imageLists;

        public MyPagerAdapter(List<String> imageLists) {
            this.imageLists = imageLists;
        }

        @Override
        public int getCount() {
            return imageLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it adds to
            // the container.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page view from the container when the pager drops a page it no longer
            // keeps.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made each time a page is created. FIT_XY stretches the picture to
            // the page, and the image loader fills it asynchronously with the app-wide display
            // options.
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = imageLists.get(position);
            ImageLoader.getInstance().displayImage(url, image, MyApplication
                    .getInstance().imageOptions);
            container.addView(image);
            return image;
        }

    }
}

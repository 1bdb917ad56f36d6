/*
 * Shows the student ratings of a school passed in the intent under KEY_SCHOOL_INFO, split into
 * three tabs: good, bad and with photos. onCreate sorts the ratings into three lists and fills in
 * the good percentage, the two progress bars and the tab counts. It then sets up a CommentAdapter
 * on the good list. Choosing a tab moves the yellow underline to it and swaps the adapter's list
 * through loadData. With no ratings, the tabs keep their layout text and no adapter is set.
 */
package com.ixnovel.tiantianlianche.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.CommentAdapter;
import com.ixnovel.tiantianlianche.model.ImagesEntity;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;
import com.ixnovel.tiantianlianche.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员评价
 */
public class StudentCommentActivity extends TitleBaseActivity {
    private SchoolItem mSchoolItem;
    private TextView mGoodPercent;
    private ProgressBar mGoodProgress, mBadProgress;
    private RadioGroup mGroup;
    private ListView mListView;
    private List<RatingsEntity> mGoodRating, mBadRating, mPhotoRating;
    private CommentAdapter mAdapter;
    /**
     * True only after a non-empty rating list has been split. loadData checks it because mAdapter
     * and the three lists are null until then.
     */
    private boolean mHasData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSchoolItem = getIntent().getParcelableExtra("KEY_SCHOOL_INFO");
        // The views used below must already have been found by initViewAndListener.
        if (mSchoolItem != null) {
            List<RatingsEntity> ratingList = mSchoolItem.getRatings();
            if (ratingList != null && ratingList.size() > 0) {
                mHasData = true;
                mGoodRating = new ArrayList<>();
                mBadRating = new ArrayList<>();
                mPhotoRating = new ArrayList<>();
                for (int i = 0; i < ratingList.size(); i++) {
                    RatingsEntity entity = ratingList.get(i);
                    List<ImagesEntity> imagesEntityList = entity.getImages();
                    // Feedback 0 counts as good and any other value as bad.
                    if (entity.getFeedback() == 0) {
                        mGoodRating.add(entity);
                    } else {
                        mBadRating.add(entity);
                    }
                    // The photo list overlaps the other two, since a rating with images is also in
                    // the good or bad list.
                    if (imagesEntityList != null && imagesEntityList.size() > 0) {
                        mPhotoRating.add(entity);
                    }
                }
                // The list is non-empty here, so there is no division by zero. Integer percentages
                // round down and may not add to 100: 2 good and 1 bad out of 3 give 66 and 33.
                int goodProgress = mGoodRating.size() * 100 / ratingList.size();
                int badProgress = mBadRating.size() * 100 / ratingList.size();
                String goodPercent = goodProgress + "%";
                String grString = getString(R.string.good_rating_count);
                String bdString = getString(R.string.bad_rating_count);
                String ptString = getString(R.string.photo_rating_count);
                // Each count is formatted into the pattern of its string resource.
                String goodCount = String.format(grString, mGoodRating.size());
                String badCount = String.format(bdString, mBadRating.size());
                String photoCount = String.format(ptString, mPhotoRating.size());
                mGoodPercent.setText(goodPercent);
                mGoodProgress.setProgress(goodProgress);
                mBadProgress.setProgress(badProgress);
                ((RadioButton) mGroup.getChildAt(0)).setText(goodCount);
                ((RadioButton) mGroup.getChildAt(2)).setText(badCount);
                ((RadioButton) mGroup.getChildAt(4)).setText(photoCount);

                // The adapter starts on the good list, matching the first tab, which is checked
                // next.
                mAdapter = new CommentAdapter(mGoodRating, getContext());
                mListView.setAdapter(mAdapter);
                ((RadioButton) mGroup.getChildAt(0)).setChecked(true);
            }
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_student_comment;
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("学员评价");
        mGroup = findViewById(R.id.rg_student_comment);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Drawable d1 = getResources().getDrawable(R.drawable.divider_yellow_h);
                Drawable d2 = getResources().getDrawable(R.drawable.divider_gray_h);
                d1.setBounds(0, 0, d1.getMinimumWidth(), ScreenUtils.dp2px(getContext(), 3));
                d2.setBounds(0, 0, d2.getMinimumWidth(), ScreenUtils.dp2px(getContext(), 1));
                for (int i = 0; i < 3; i++) {
                    RadioButton rb = (RadioButton) mGroup.getChildAt(i * 2);
                    if (rb.getId() == checkedId) {
                        rb.setCompoundDrawables(null, null, null, d1);
                        loadData(i);
                    } else {
                        rb.setCompoundDrawables(null, null, null, d2);
                    }
                }
            }
        });
        mListView = findViewById(R.id.lv_student_comment);
        mGoodPercent = findViewById(R.id.percent_student_comment);
        mGoodProgress = findViewById(R.id.good_progress_student_comment);
        mBadProgress = findViewById(R.id.bad_progress_student_comment);

        // Draws the initial underlines with tab 0 as the chosen one. loadData(0) here does nothing
        // unless the ratings have already been split.
        Drawable d1 = getResources().getDrawable(R.drawable.divider_yellow_h);
        Drawable d2 = getResources().getDrawable(R.drawable.divider_gray_h);
        d1.setBounds(0, 0, d1.getMinimumWidth(), ScreenUtils.dp2px(getContext(), 3));
        d2.setBounds(0, 0, d2.getMinimumWidth(), ScreenUtils.dp2px(getContext(), 1));
        for (int i = 0; i < 3; i++) {
            RadioButton rb = (RadioButton) mGroup.getChildAt(i * 2);
            if (i == 0) {
                rb.setCompoundDrawables(null, null, null, d1);
                loadData(i);
            } else {
                rb.setCompoundDrawables(null, null, null, d2);
            }
        }
    }

    /**
     * Points the adapter at the list for tab i and redraws it. An index outside 0 to 2 only
     * redraws, and without ratings nothing happens.
     */
    private void loadData(int i) {
        if (mHasData) {
            switch (i) {
                case 0:
                    mAdapter.setList(mGoodRating);
                    break;
                case 1:
                    mAdapter.setList(mBadRating);
                    break;
                case 2:
                    mAdapter.setList(mPhotoRating);
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}

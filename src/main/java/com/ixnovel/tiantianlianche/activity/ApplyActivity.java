/*
 * Hosts the sign-up section as three swipeable tabs (notes, learning flow and online application),
 * which a pager adapter serves by index from a fixed fragment list. The tab strip is bound to the
 * pager and recolours its labels whenever a page is selected, so the chosen tab reads yellow and
 * the rest black. A caller can open a given tab through the integer "Page" extra, which onCreate
 * applies once the views exist.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.fragment.ApplyNoteFragment;
import com.ixnovel.tiantianlianche.fragment.ApplyOnlineFragment;
import com.ixnovel.tiantianlianche.fragment.LearningFlowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名
 */

public class ApplyActivity extends TitleBaseActivity {

    private ViewPager mPager;
    private PagerSlidingTabStrip mTab;
    private List<Fragment> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            int page = intent.getIntExtra("Page", 0);
            mPager.setCurrentItem(page);
        }
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle(R.string.apply);

        mPager = findViewById(R.id.pager_apply);
        mTab = findViewById(R.id.tab_apply);

        // List order fixes the tab indexes used by the "Page" extra. It must match
        // R.array.apply_title, since getPageTitle indexes that array with the same position.
        mList = new ArrayList<>();
        Fragment applyNoteFragment = new ApplyNoteFragment();
        Fragment learningFlowFragment = new LearningFlowFragment();
        Fragment applyOnlineFragment = new ApplyOnlineFragment();
        mList.add(applyNoteFragment);
        mList.add(learningFlowFragment);
        mList.add(applyOnlineFragment);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager()) {
            private String[] title = getResources().getStringArray(R.array.apply_title);

            @Override
            public Fragment getItem(int i) {
                return mList.get(i);
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }
        };

        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPager.setAdapter(adapter);
        mTab.setViewPager(mPager);
        // Selecting page 0 while already on page 0 fires no onPageSelected, so the first tab is
        // coloured by hand here. A later jump to another page in onCreate recolours through the
        // listener.
        mPager.setCurrentItem(0);
        setTabTextColor(0);
    }

    /**
     * Assumes the tab strip's first child is a LinearLayout holding one TextView per tab, in page
     * order; any other child type would fail the casts.
     */
    private void setTabTextColor(int position) {
        LinearLayout layout = (LinearLayout) mTab.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView tv = (TextView) layout.getChildAt(i);
            if (i == position) {
                tv.setTextColor(getResources().getColor(R.color.yellow_fe));
            } else {
                tv.setTextColor(getResources().getColor(R.color.black_25));
            }
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_apply;
    }
}

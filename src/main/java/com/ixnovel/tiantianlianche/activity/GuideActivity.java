/*
 * Shows a first-run guide: a ViewPager pages through the images in pageIds, with one dot per page
 * in mContainer. onPageSelected highlights the current page's dot and shows the experience button
 * only on the last page, and that button's click opens LoginActivity.
 */
package com.ixnovel.tiantianlianche.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private ViewPager mPager;
	private LinearLayout mContainer;
	private List<ImageView> mDots;
	private View mBtnExperience;
	
	/**
	 * The page count used by the adapter, the dots and the last-page check all comes from this
	 * array's length.
	 */
	private int[] pageIds = new int[]{R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3};
	
	@Override
	public void initViewAndListener() {
		mPager = findViewById(R.id.pager_guide);
		// Each page is a fresh ImageView added to the container and returned as the page key, so
		// isViewFromObject compares identity and destroyItem removes that same view.
		mPager.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				
				return view == object;
			}
			
			@Override
			public int getCount() {
				
				return pageIds.length;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(pageIds[position]);
				container.addView(image);
				return image;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}
		});
		mPager.addOnPageChangeListener(this);
		
		mContainer = findViewById(R.id.dot_container_guide);
		mBtnExperience = findViewById(R.id.btn_experience_guide);
		mBtnExperience.setOnClickListener(this);
		addDots();
	}

	/**
	 * 动态添加小圆点
	 */
	private void addDots() {
		// Every dot but the first gets a 10 dp left margin so they sit spaced in a row; the first
		// dot starts selected to match the pager's initial page 0.
		mDots = new ArrayList<ImageView>();
		for (int i = 0; i < pageIds.length; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0) {
				params.setMargins(ScreenUtils.dp2px(this, 10), 0, 0, 0);
			}
			int dia = ScreenUtils.dp2px(getBaseContext(), 5);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(dia, dia));
			imageView.setBackgroundResource(R.drawable.dot_unselected);
			mDots.add(imageView);
			mContainer.addView(imageView, params);
		}
		mDots.get(0).setImageResource(R.drawable.dot_selected);
	}
	
	@Override
	public int getContentViewID() {
		
		return R.layout.activity_guide;
	}

	@Override
	public void onClick(View v) {
		if(v == mBtnExperience){
			goToActivity(LoginActivity.class);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// For example, with three pages, selecting position 2 marks the third dot and makes the
		// button visible; going back to 1 hides it with INVISIBLE, which keeps its layout space so
		// the dots don't shift.
		for (int i = 0; i < mDots.size(); i++) {
			ImageView iv = mDots.get(i);
			if(i == position){
				iv.setImageResource(R.drawable.dot_selected);// 代码中设置src
			} else {
				iv.setImageResource(R.drawable.dot_unselected);// 代码中设置src
			}
		}
		if(position == pageIds.length - 1) {
			mBtnExperience.setVisibility(View.VISIBLE);
		} else {
			mBtnExperience.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
	
}

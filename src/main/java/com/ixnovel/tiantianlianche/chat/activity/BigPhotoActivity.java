/*
 * Shows full-screen image URLs from the "KEY_IMAGES_URL" intent extra in a ViewPager, one zoomable
 * PhotoView per page loaded through ImageLoader. A tap on a photo closes the activity. With more
 * than one image, a row of dots in mDotContainer marks the current page, and the pager starts at
 * "KEY_IMAGES_INDEX".
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图查看
 * 
 */
public class BigPhotoActivity extends Activity{
	private ViewPager mPager;
	private LinearLayout mDotContainer; // 小圆点容器
	private ArrayList<String> mList;
	private List<ImageView> mDots;
	/**
	 * Start page read from "KEY_IMAGES_INDEX", which is -1 when the extra is absent.
	 */
	private int mIndex; //初始显示index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        mPager = findViewById(R.id.pager_big_photo);
        mDotContainer = findViewById(R.id.dot_container_big_photo);

        Intent intent = getIntent();
        if (intent == null) {
        	finish();
        	return;
        }
        
        mList = (ArrayList<String>) intent.getSerializableExtra("KEY_IMAGES_URL");
        mIndex = intent.getIntExtra("KEY_IMAGES_INDEX", -1);
        
        // A missing or empty list closes the activity before any view is set up.
        if (mList == null || mList.size()<=0) {
        	finish();
        	return;
        }
        
        // With one image there are no dots, and the pager stays on page 0.
        if (mList.size() == 1) {
        	loadPager();
        } else {
        	loadPager();
        	// Dots are added before the index is applied because onPageSelected updates mDots. The
        	// start dot is marked directly because setCurrentItem does not fire onPageSelected
        	// when the index already is the current page, for example index 0.
        	addDots();
        	mPager.setCurrentItem(mIndex);
        	mDots.get(mIndex).setImageResource(R.drawable.dot_selected);
        }
    }

    private void loadPager() {
        // instantiateItem returns the PhotoView itself, so isViewFromObject compares by identity
        // and destroyItem removes that same view from the container.
        mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object object) {
				return v == object;
			}
			


			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}



			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView imageView = new PhotoView(getBaseContext());
                //添加点击监听
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }
                });

                String url = mList.get(position);
                ImageLoader.getInstance().displayImage(url, imageView, MyApplication.getInstance().imageOptions);
                container.addView(imageView);
				return imageView;
			}

		});

        // On each page change, exactly the dot at the new position gets dot_selected and all the
        // others get dot_unselected.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.i("Log", "position: " + position);
				Log.i("Log", "mDots.size(): " + mDots.size());
				for (int i = 0; i < mDots.size(); i++) {
					ImageView image = mDots.get(i);
					if (i==position) {
						Log.i("Log", "i==position: " + position);
						image.setImageResource(R.drawable.dot_selected);
					} else {
						image.setImageResource(R.drawable.dot_unselected);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    }
    
    /**
     * Adds one dot per URL, each with a 10dp left margin, in URL order, so dot index i matches
     * page i.
     */
    private void addDots() {
    	mDots = new ArrayList<ImageView>();
    	Log.i("Log", "mList.size(): " + mList.size());
    	for (int i = 0; i < mList.size(); i++) {
    		ImageView image = new ImageView(BigPhotoActivity.this);
    		
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT, 
    				LinearLayout.LayoutParams.WRAP_CONTENT);
    		params.setMargins(ScreenUtils.dp2px(BigPhotoActivity.this, 10), 0, 0, 0);
    		int width = ScreenUtils.dp2px(getBaseContext(), 5);
    		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
    		image.setLayoutParams(iconParams);
    		image.setBackgroundResource(R.drawable.dot_unselected);
    		mDots.add(image);
    		mDotContainer.addView(image, params);
    	}
    }
    
}

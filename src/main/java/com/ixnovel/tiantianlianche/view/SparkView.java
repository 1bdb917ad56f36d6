/*
 * A draggable marker view: a center image with a name label and six outer images that spring out
 * around it on a tap and fold back on the next. A center tap goes through the SparkCallback, which
 * holds the one SparkView currently expanded, so expanding this marker first shrinks any other
 * open one. While expanded, each outer image sends its click to onClick, which shrinks the marker
 * and then calls the matching SparkImgClickCallback method. setCallback must be called before the
 * first center tap and setClickCallback before any outer click, because both callbacks are used
 * without a null check.
 */
package com.ixnovel.tiantianlianche.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SparkView extends LinearLayout implements View.OnTouchListener, android.view.View.OnClickListener {
	//
	// variables
	//
	public final static int DEF_DURATION = 300;
	
	private SparkCallback mCallback;
	private SparkImgClickCallback mClickCallback;
	
	private ImageView mCenterImg;
	private TextView mName;
	private int mLastX;
	private int mLastY;
	/**
	 * Set by any move event in a gesture while dragging is allowed; ACTION_UP reads it to tell a
	 * drag from a tap.
	 */
	private boolean mIsMove;
	
	private SparkView mSparkView;
	/**
	 * True while the outer images are out; hideView only changes show flags while it is false.
	 */
	private boolean mIsOuterShowing;
	
	/**
	 * Outer images in index order 0 to 5; the index picks the expand direction, and each image's
	 * view id picks its click callback.
	 */
	private List<ImageView> mImgList;
	private Map<Integer, Boolean> mImageShowMap; // mImgList index - can show
	
	/**
	 * Angle of the side images above and below the horizontal axis; at 30 the six images sit 60
	 * degrees apart around the center.
	 */
	private int mDegree = 30;
	private float mSpreadRadius;
	private float mGap; // gap between center and outer circles
	
	private boolean mCanMove = false;
	
	private OvershootInterpolator mOSInterpolator;
	private List<ObjectAnimator> mOAList;
	/**
	 * Shared end-value holders: the 0 set shrinks and fades images to nothing, the 1 set restores
	 * full size and opacity. Each holds only an end value, so every animator starts from the
	 * image's current scale and alpha.
	 */
	private PropertyValuesHolder mScaleXPVH0;
	private PropertyValuesHolder mScaleYPVH0;
	private PropertyValuesHolder mAlphaPVH0;
	private PropertyValuesHolder mScaleXPVH1;
	private PropertyValuesHolder mScaleYPVH1;
	private PropertyValuesHolder mAlphaPVH1;
	

	public SparkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, 0);
	}
	
	/**
	 * The given layout replaces spark_marker and must contain the same view ids, since init looks
	 * them all up and uses them without null checks.
	 */
	public SparkView(Context context, int layoutId) {
		super(context);
		init(context, layoutId);
		
	}
	
	public SparkView(Context context) {
		super(context);
		init(context, 0);
	}

	private void init(Context context, int layoutId) {
		if (layoutId == 0) {
			inflate(context, R.layout.spark_marker, this);
		} else {
			inflate(context, layoutId, this);
		}
		
		mCenterImg = findViewById(R.id.img_spark_marker);
		mCenterImg.setOnTouchListener(this);
		
		mName = findViewById(R.id.name_spark_view);
		
		ImageView img0 = findViewById(R.id.img_0_spark_marker);
		ImageView img1 = findViewById(R.id.img_1_spark_marker);
		ImageView img2 = findViewById(R.id.img_2_spark_marker);
		ImageView img3 = findViewById(R.id.img_3_spark_marker);
		ImageView img4 = findViewById(R.id.img_4_spark_marker);
		ImageView img5 = findViewById(R.id.img_5_spark_marker);
		mImgList = new ArrayList<ImageView>();
		mImgList.add(img0);
		mImgList.add(img1);
		mImgList.add(img2);
		mImgList.add(img3);
		mImgList.add(img4);
		mImgList.add(img5);
		mImageShowMap = new HashMap<Integer, Boolean>();
		// Every image may show at first; expand and shrink unbox these entries, so keys 0 to 5
		// must stay present.
		for(int i = 0; i < 6; i ++) {
			mImageShowMap.put(i, true);
		}
		
		mOAList = new ArrayList<ObjectAnimator>();
		mOSInterpolator = new OvershootInterpolator();
		mScaleXPVH0 = PropertyValuesHolder.ofFloat(SCALE_X, 0f);
		mScaleYPVH0 = PropertyValuesHolder.ofFloat(SCALE_Y, 0f);
		mAlphaPVH0 = PropertyValuesHolder.ofFloat(ALPHA, 0f);
		mScaleXPVH1 = PropertyValuesHolder.ofFloat(SCALE_X, 1f);
		mScaleYPVH1 = PropertyValuesHolder.ofFloat(SCALE_Y, 1f);
		mAlphaPVH1 = PropertyValuesHolder.ofFloat(ALPHA, 1f);
		
		// 10 dp in pixels, e.g. 20 on a density 2 screen.
		mGap = context.getResources().getDisplayMetrics().density * 10;
		
		mSparkView = this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int ccr = mCenterImg.getMeasuredWidth()/2;
		int ocr = mImgList.get(0).getMeasuredWidth()/2;
		// Distance from the center image's middle to each outer image's middle, so their edges end
		// up mGap apart. With a 60 px center, 40 px outer images and density 2 this gives 30 +
		// 20 + 20 = 70. It stays 0 plus the gap until the first measure.
		mSpreadRadius = ccr + ocr + mGap;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean ret = true;
		// Screen coordinates: the touched image moves with the view, so its own coordinates would
		// shift under the finger while dragging.
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		// ACTION_DOWN always returns true, so the rest of the gesture's events reach this
		// listener.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mIsMove) {
					mIsMove = false;
				}
				mLastX = x;
				mLastY = y;
				break;
				
			case MotionEvent.ACTION_MOVE:
				// With dragging off the move is refused and mIsMove stays false, so lifting the
				// finger still counts as a tap.
				if (!mCanMove) {
					ret = false;
					break;
				}
				
				if (!mIsMove) {
					mIsMove = true;
				}
				
				// Shifts the whole marker by the finger's travel since the last event, e.g. raw x
				// going from 200 to 215 adds 15 to getX().
				int offsetX = x-mLastX;
				int offsetY = y-mLastY;
				float tx = getX();
				float ty = getY();
				setX(tx + offsetX);
				setY(ty + offsetY);
				mLastX = x;
				mLastY = y;
				break;
				
			case MotionEvent.ACTION_UP:
				// Any move event seen while dragging was allowed cancels the tap, even a tiny one.
				if (!mIsMove) {
					centerImgClick();
				}
				break;
		}
		
		return ret;
	}

	@Override
	public void onClick(View v) {
		// shrink first
		this.doShrink();
		
		// then click
		switch (v.getId()) {
			case R.id.img_0_spark_marker:
				mClickCallback.onImg0Click();
				break;
				
			case R.id.img_1_spark_marker:
				mClickCallback.onImg1Click();
				break;
				
			case R.id.img_2_spark_marker:
				mClickCallback.onImg2Click();
				break;
				
			case R.id.img_3_spark_marker:
				mClickCallback.onImg3Click();
				break;
				
			case R.id.img_4_spark_marker:
				mClickCallback.onImg4Click();
				break;
				
			case R.id.img_5_spark_marker:
				mClickCallback.onImg5Click();
				break;
		}
	}
	
	/**
	 * Three cases: nothing open expands this marker, this marker open shrinks it, and another
	 * marker open shrinks that one before expanding this one. The callback's showing view and
	 * mIsOuterShowing are updated together in each case.
	 */
	public synchronized void centerImgClick() {
		SparkView sv = mCallback.getShowingView();
		if (sv == null) {
			expand(mSpreadRadius);
			mCallback.setShowingView(mSparkView);
			mIsOuterShowing = true;
		} else if (sv == mSparkView) {
			shrink();
			mCallback.setShowingView(null);
			mIsOuterShowing = false;
		} else {
			// shrink it first
			sv.shrink();
			
			// expand the view
			expand(mSpreadRadius);
			mCallback.setShowingView(mSparkView);
			mIsOuterShowing = true;
		}
		
	}
	
	/**
	 * Folds the images and clears the shared showing view even if this marker was not the one
	 * open.
	 */
	public void doShrink(){
		shrink();
		mCallback.setShowingView(null);
		mIsOuterShowing = false;
	}
	
	public void setCallback(SparkCallback callback) {
		mCallback = callback;
	}
	
	public void setClickCallback(SparkImgClickCallback callback) {
		mClickCallback = callback;
	}
	
	public void setCanMove(boolean canMove) {
		mCanMove = canMove;
	}
	
	public void setName(String name) {
		mName.setText(name);
	}
	
	/**
	 * The gap is in pixels. mSpreadRadius is rebuilt from the last measured widths, and the next
	 * onMeasure() keeps using this gap.
	 */
	public void setGap(float gap) {
		mGap = gap;
		int ccr = mCenterImg.getMeasuredWidth()/2;
		int ocr = mImgList.get(0).getMeasuredWidth()/2;
		mSpreadRadius = ccr + ocr + mGap;
	}
	
	/**
	 * Once hidden, an image is skipped by expand and shrink, so it keeps whatever transform it
	 * had. Calls made while the images are out are ignored, and nothing here sets a flag back to
	 * true.
	 */
	public void hideView(int i) {
		if (!mIsOuterShowing) {
			mImageShowMap.put(i, false);
		}
	}
	
	public void setImageResource(int i, int resId) {
		if (i<0 || i>=mImgList.size()) return;
		ImageView iv = mImgList.get(i);
		iv.setImageResource(resId);
	}
	
	/**
	 * expand() sets this marker as the listener of every shown image, so a listener set here lasts
	 * only until the next expand.
	 */
	public void setImageOnClickListener(int i, View.OnClickListener listener) {
		if (i<0 || i>=mImgList.size()) return;
		ImageView iv = mImgList.get(i);
		iv.setOnClickListener(listener);
	}
	
	/**
	 * dr is the center-to-center distance; each shown image gets one animator for translation,
	 * scale and alpha, all started together at the end.
	 */
	private void expand(final float dr){
		mName.setVisibility(View.INVISIBLE);
		
		mOAList.clear();
		
		// With dr 70 and 30 degrees: deltaX = 70 × 0.866 ≈ 60.6 and deltaY = 70 × 0.5 = 35, so
		// image 1 ends at (60.6, -35), exactly 70 from the center.
		final float deltaX = (float) (dr * Math.cos(Math.toRadians(mDegree)));
		final float deltaY = (float) (dr * Math.sin(Math.toRadians(mDegree)));
		for (int i = 0; i < mImgList.size(); i++) {
			boolean canShow = mImageShowMap.get(i);
			if (!canShow) {
				continue;
			}
			
			ImageView iv = mImgList.get(i);
			// Setting the listener also makes the image clickable again after shrink turned that
			// off.
			iv.setOnClickListener(this);
			ObjectAnimator oa = null;
			switch (i) {
				case 0: {
					// Negative y is up on screen: image 0 goes straight up and 3 straight down, 1
					// and 2 go right above and below the axis, and 4 and 5 go left below and above
					// it.
					PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(TRANSLATION_Y, -dr);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvh, mScaleXPVH1, mScaleYPVH1, mAlphaPVH1);
				}
				break;
					
				case 1: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, deltaX);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, -deltaY);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH1, mScaleYPVH1, mAlphaPVH1);
				}
				break;
					
				case 2: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, deltaX);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, deltaY);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH1, mScaleYPVH1, mAlphaPVH1);
				}
				break;
					
				case 3: {
					PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(TRANSLATION_Y, dr);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvh, mScaleXPVH1, mScaleYPVH1, mAlphaPVH1);
				}
				break;
					
				case 4: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, -deltaX);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, deltaY);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH1, mScaleYPVH1, mAlphaPVH1);
				}
				break;
					
				case 5: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, -deltaX);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, -deltaY);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH1, mScaleYPVH1, mAlphaPVH1);
				}
				break;

				default:
				break;
			}
			
			if (oa != null) {
				// The overshoot carries each image a little past its spot before it settles.
				oa.setInterpolator(mOSInterpolator);
				oa.setDuration(DEF_DURATION);
				mOAList.add(oa);
			}
		}
		
		for (int i = 0; i < mOAList.size(); i++) {
			ObjectAnimator oa = mOAList.get(i);
			if (oa != null) {
				oa.start();
			}
		}
	}
	
	/**
	 * Mirrors expand: the same images, the same timing, but every end value is zero.
	 */
	private void shrink(){
		mName.setVisibility(View.VISIBLE);
		
		mOAList.clear();
		
		for (int i = 0; i < mImgList.size(); i++) {
			boolean canShow = mImageShowMap.get(i);
			if (!canShow) {
				continue;
			}
			
			ImageView iv = mImgList.get(i);
			// Folded images stop taking taps; expand turns this back on through
			// setOnClickListener.
			iv.setClickable(false);
			ObjectAnimator oa = null;
			switch (i) {
				case 0: {
					// Translations go back to 0, folding each image onto its resting place in the
					// layout while it shrinks and fades.
					PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvh, mScaleXPVH0, mScaleYPVH0, mAlphaPVH0);
				}
				break;
					
				case 1: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH0, mScaleYPVH0, mAlphaPVH0);
				}
				break;
					
				case 2: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH0, mScaleYPVH0, mAlphaPVH0);
				}
				break;
					
				case 3: {
					PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvh, mScaleXPVH0, mScaleYPVH0, mAlphaPVH0);
				}
				break;
					
				case 4: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH0, mScaleYPVH0, mAlphaPVH0);
				}
				break;
					
				case 5: {
					PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f);
					PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f);
					oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhx, pvhy, mScaleXPVH0, mScaleYPVH0, mAlphaPVH0);
				}
				break;

				default:
				break;
			}
			
			if (oa != null) {
				oa.setInterpolator(mOSInterpolator);
				oa.setDuration(DEF_DURATION);
				mOAList.add(oa);
			}
		}
		
		for (int i = 0; i < mOAList.size(); i++) {
			ObjectAnimator oa = mOAList.get(i);
			if (oa != null) {
				oa.start();
			}
		}
	}
	
	//
	// interfaces
	//
	public interface SparkCallback{
		/**
		 * Implemented outside this class to hold the one marker shared by all SparkViews;
		 * centerImgClick and doShrink read and write it.
		 */
		public SparkView getShowingView();
		public void setShowingView(SparkView sv);
	}
	
	public interface SparkImgClickCallback{
		/**
		 * Called by onClick after the marker has shrunk, one method per outer image.
		 */
		public void onImg0Click();
		public void onImg1Click();
		public void onImg2Click();
		public void onImg3Click();
		public void onImg4Click();
		public void onImg5Click();
	}
}

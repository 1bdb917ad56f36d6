/*
 * Base for activities whose layout includes a shared title bar. initLayout first runs the
 * superclass setup, then finds the title text and back icon and makes the back icon close the
 * activity. Subclasses can then set the title text or replace the back action. The right-hand
 * icons and text are looked up and made visible only when their getters are called.
 */
package com.ixnovel.tiantianlianche.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;

public abstract class TitleBaseActivity extends BaseActivity {

	private TextView txtTitle;

	private ImageView imgBack;

	private ImageView imgRight1;

	private ImageView imgRight2;

	private TextView txtRight;

	public void setCustomTitle(String title) {
		txtTitle.setText(title);
	}

	public void setCustomTitle(int resID) {
		txtTitle.setText(getString(resID));
	}

	/**
	 * txtTitle and imgBack stay null until this has run, so setCustomTitle and
	 * setBackClickListener only work after it.
	 */
	@Override
	public void initLayout() {
		super.initLayout();
		txtTitle = findViewById(R.id.txt_title);
		imgBack = findViewById(R.id.img_back_title);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Each call looks the view up again and forces it visible, so merely asking for the view
	 * reveals it in the title bar.
	 */
	public ImageView getTitleRight1View() {
		imgRight1 = findViewById(R.id.img_right_title);
		imgRight1.setVisibility(View.VISIBLE);
		return imgRight1;
	}

	public ImageView getTitleRight2View() {
		imgRight2 = findViewById(R.id.img_right_2_title);
		imgRight2.setVisibility(View.VISIBLE);
		return imgRight2;
	}

	public TextView getTxtRight() {
		txtRight = findViewById(R.id.txt_right_title);
		txtRight.setVisibility(View.VISIBLE);
		return txtRight;
	}

	public void setBackClickListener(View.OnClickListener listener) {
		imgBack.setOnClickListener(listener);
	}
}

/*
 * Shows one week of a month as a row of seven Sunday-first day cells under a year-month title, and
 * tracks one selected day. initDate fills the row around the calendar's date. Swipes shift the row
 * a week within the month, and the arrows jump to the week holding the 1st of the next or previous
 * month. A tap selects a cell and reports it through DateCallBack as year, two-digit month and
 * two-digit day. The cell texts are themselves state: empty text marks a day outside the month,
 * and the edge cells decide how far a swipe may go.
 */
package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.util.Utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class DateView extends LinearLayout implements View.OnClickListener {

	private GestureDetector mGesture;
	private ImageView mPrevious;
	private ImageView mNext;
	private int mYear;
	private int mMonth;
	private int mDay;
	private TextView mDate;
	private LinearLayout mGroup;
	private int mDayCount;
	private Calendar mCalendar;
	private DateCallBack mCallBack;
	/**
	 * Day number of the highlighted cell; getCheckTime combines it with mYear and mMonth.
	 */
	private int mCheckDay;
	private int mCheckIndex;

	public interface DateCallBack {
		void doCallBack(String time);
	}

	public void setCallBack(DateCallBack callBack) {
		this.mCallBack = callBack;
	}

	/**
	 * Moves the row to the week containing date and selects that day.
	 */
	public void setDate(Date date) {
		mCalendar.setTime(date);
		initDate(true);
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_date_view, this);
		mGroup = findViewById(R.id.group_date_view);
		mPrevious = findViewById(R.id.img_previous);
		mNext = findViewById(R.id.img_next);
		mDate = findViewById(R.id.month_year_date);
		mPrevious.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mCalendar = Calendar.getInstance();
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float startX = e1.getX();
				float endX = e2.getX();
				// A finger moving leftwards (start right of end) shows the following week; moving
				// rightwards shows the previous one.
				DateView.this.doFling(startX > endX);
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float x = e.getX();
				// Maps the tap to a column by its share of the view width: x=250 on a
				// 700-pixel-wide view gives floor(2.5)=2.
				int i = (int) Math.floor(7 * x / getWidth());
				TextView tv = (TextView) mGroup.getChildAt(i);
				String text = tv.getText().toString();
				if (!Utils.isEmpty(text)) {
					DateView.this.doChecked(i);
					// The callback is called without a null check, so setCallBack must come before
					// the first tap on a filled cell.
					DateView.this.mCallBack.doCallBack(getCheckTime());
				}
				return super.onSingleTapUp(e);
			}

		});
		mGroup.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return DateView.this.mGesture.onTouchEvent(event);
			}
		});
	}

	/**
	 * With selectDay true, the calendar's own day is selected. With false (a month change),
	 * mCheckIndex and mCheckDay are kept but that cell's highlight is cleared.
	 */
	private void initDate(boolean selectDay) {

		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DATE);
		mDayCount = mCalendar.getActualMaximum(Calendar.DATE);
		mDate.setText(mYear + "年" + (mMonth + 1) + "月");
		int dayInWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the current day's cell index is one
		// less.
		TextView tv0 = (TextView) mGroup.getChildAt(dayInWeek - 1);
		tv0.setText(String.valueOf(mDay));
		int i = 0;
		for (; i < dayInWeek - 1; i++) {
			TextView tv = (TextView) mGroup.getChildAt(i);
			tv.setBackgroundResource(R.drawable.bg_txt_item_rv);
			// Cells before today count back from mDay. With the 15th on a Wednesday (4), cells 0
			// to 2 get 12, 13 and 14, and values of zero or less become blank.
			int d = mDay + 1 - dayInWeek + i;
			if (d > 0) {
				tv.setText(String.valueOf(d));
			} else {
				tv.setText("");
			}
		}

		for (i = dayInWeek; i < 7; i++) {
			TextView tv = (TextView) mGroup.getChildAt(i);
			// Cells after today count forward and go blank past mDayCount. The same Wednesday 15th
			// in a 30-day month fills 16, 17 and 18.
			int d = mDay + i + 1 - dayInWeek;
			if (d <= mDayCount) {
				tv.setText(String.valueOf(d));
			} else {
				tv.setText("");
			}
		}
		if (selectDay) {
			mCheckIndex = dayInWeek - 1;
			doChecked(mCheckIndex);
		}else {
			TextView tv = (TextView) mGroup.getChildAt(mCheckIndex);
			tv.setBackgroundResource(R.drawable.bg_txt_item_rv);
		}
		
		
	}

	public String getCheckTime() {
		DecimalFormat format = new DecimalFormat("00");
		StringBuffer buffer = new StringBuffer();
		// mMonth is zero-based, so mMonth 2 and mCheckDay 5 give the year followed by 0305.
		buffer.append(mYear).append(format.format(mMonth + 1)).append(format.format(mCheckDay));
		return buffer.toString();
	}
	public String getDashedCheckTime() {
		DecimalFormat format = new DecimalFormat("00");
		StringBuffer buffer = new StringBuffer();
		buffer.append(mYear).append('-').append(format.format(mMonth + 1)).append('-').append(format.format(mCheckDay));
		return buffer.toString();
	}

	/**
	 * Only a non-empty cell can be selected. For an empty index every highlight is cleared and
	 * mCheckDay keeps its old value.
	 */
	private void doChecked(int checked) {
		for (int i = 0; i < mGroup.getChildCount(); i++) {
			TextView tv = (TextView) mGroup.getChildAt(i);
			String text = tv.getText().toString();
			if (i == checked && !Utils.isEmpty(text)) {
				tv.setBackgroundResource(R.drawable.bg_yellow_txt_item_rv);
				mCheckDay = Integer.parseInt(text);
				mCheckIndex = i;
			} else {
				tv.setBackgroundResource(R.drawable.bg_txt_item_rv);
			}
		}
	}

	private void doFling(boolean left) {
		TextView firstView = (TextView) mGroup.getChildAt(0);
		TextView lastView = (TextView) mGroup.getChildAt(mGroup.getChildCount() - 1);
		String firstDay = firstView.getText().toString();
		String lastDay = lastView.getText().toString();
		if (left) {
			// Nothing moves when the last cell is blank or already the month's last day, since the
			// row then holds the month's end.
			if (!Utils.isEmpty(lastDay)) {
				int lastDate = Integer.parseInt(lastDay);
				if (lastDate == mDayCount) {
					return;
				}
				for (int i = 0; i < mGroup.getChildCount(); i++) {
					TextView tv = (TextView) mGroup.getChildAt(i);
					String text = tv.getText().toString();
					tv.setBackgroundResource(R.drawable.bg_txt_item_rv);
					if (Utils.isEmpty(text)) {
						// Blank cells only lead the row in the month's first week: blank, blank, 1
						// to 5 becomes 6, 7 and then 8 to 12.
						int dt = lastDate + i + 1;
						tv.setText(String.valueOf(dt));
					} else {
						int dt = Integer.parseInt(text);
						if (dt + 7 <= mDayCount) {
							dt += 7;
							tv.setText(String.valueOf(dt));
							if (dt == mCheckDay) {
								tv.setBackgroundResource(R.drawable.bg_yellow_txt_item_rv);
							}
						} else {
							tv.setText("");
						}
					}

				}
			}
		} else {
			if (!Utils.isEmpty(firstDay)) {
				int firstDate = Integer.parseInt(firstDay);
				// Nothing moves when the first cell is blank or already day 1.
				if (firstDate == 1) {
					return;
				}
				for (int i = 0; i < mGroup.getChildCount(); i++) {
					TextView tv = (TextView) mGroup.getChildAt(i);
					String text = tv.getText().toString();
					tv.setBackgroundResource(R.drawable.bg_txt_item_rv);
					if (Utils.isEmpty(text)) {
						// Blank cells only trail the row in the month's last week: 29, 30 and five
						// blanks becomes 22, 23 and then 24 to 28.
						int dt = firstDate - 7 + i;
						tv.setText(String.valueOf(dt));
					} else {
						int dt = Integer.parseInt(text);
						if (dt > 7) {
							dt -= 7;
							tv.setText(String.valueOf(dt));
							if (dt == mCheckDay) {
								tv.setBackgroundResource(R.drawable.bg_yellow_txt_item_rv);
							}
						} else {
							tv.setText("");
						}
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_previous:
			if (mMonth > 0) {
				mMonth--;
			} else {
				mYear--;
				mMonth = 11;
			}
			// clear resets every field, time of day included, before the date is set to the 1st of
			// the new month. The month wraps, so going back from January (0) gives December (11)
			// of the year before.
			mCalendar.clear();
			mCalendar.set(mYear, mMonth, 1);
			initDate(false);
			break;

		case R.id.img_next:
			if (mMonth < 11) {
				mMonth++;
			} else {
				mYear++;
				mMonth = 0;
			}
			mCalendar.clear();
			mCalendar.set(mYear, mMonth, 1);
			initDate(false);
			break;

		default:
			break;
		}

	}
}

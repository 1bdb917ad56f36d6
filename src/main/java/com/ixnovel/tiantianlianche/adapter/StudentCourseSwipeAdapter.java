/*
 * Shows a list of course items, each row with a left content area and a right strip of width
 * mRightWidth that holds edit and delete buttons. A check state for each row is kept by position
 * in checkMap. The constructor builds it as all unchecked, toggle flips one entry and redraws, and
 * getSelectedCourseIds turns the checked positions back into course id strings. Edit and delete
 * clicks pass the row position to the SwipeRightClickListener.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.model.StuCourseSimpleModel;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentCourseSwipeAdapter extends MyBaseAdapter {

	/**
	 * Width of the right strip, used as the width in its LayoutParams, which take pixels.
	 */
	private int mRightWidth = 0;

	private SwipeRightClickListener mListener = null;
	
	/**
	 * Maps a row position to its check state. It is filled only in the constructor, for positions
	 * 0 to list.size()-1.
	 */
	private Map<Integer, Boolean> checkMap;
	
	public StudentCourseSwipeAdapter(List<?> list, Context context,
			int rightWidth, SwipeRightClickListener listener) {
		super(list, context);
		mRightWidth = rightWidth;
		mListener = listener;
		checkMap = new HashMap<Integer, Boolean>();
		// Every position starts unchecked, so checkMap has one entry per item that was in the list
		// at construction.
		for (int i = 0; i < list.size(); i++) {
			checkMap.put(Integer.valueOf(i), false);
		}
	}
	
	/**
	 * Flips one entry and calls notifyDataSetChanged, so getView copies the new state into the
	 * CheckBox. For example, position 2 goes from false to true and its row redraws as checked.
	 */
	public void toggle(int position) {
		boolean isChecked = checkMap.get(Integer.valueOf(position));
		checkMap.put(Integer.valueOf(position), !isChecked);
		notifyDataSetChanged();
	}
	
	/**
	 * Walks keys 0 to checkMap.size()-1, which relies on the keys being the contiguous positions
	 * the constructor put in. With positions 0 and 2 checked, it returns the course ids of items 0
	 * and 2 in that order.
	 */
	public List<String> getSelectedCourseIds() { //id 集合
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < checkMap.size(); i++) {
			if (checkMap.get(Integer.valueOf(i))) {
				StuCourseSimpleModel model = (StuCourseSimpleModel)getItem(i);
				list.add(String.valueOf(model.getCourseId()));
			}
		}
		return list;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_custom_training, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// set on every call so that recycled rows report their current position
		holder.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEditClick(position);
				}
			}
		});
		
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDeleteClick(position);
				}
			}
		});

		// Both halves are sized again on every bind because rows are reused. The left half matches
		// its parent and the right strip gets mRightWidth.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		StuCourseSimpleModel model = (StuCourseSimpleModel)getItem(position);
		String courseName = model.getCourseName();
		String beginTime = model.getBeginTime();
		int trainingTime = model.getTrainTime();
		boolean isPublish = model.getIsPublish();
		boolean isTaked = model.getIsTaked();
		
		// An empty course name is shown as "默认".
		if (Utils.isEmpty(courseName)) {
			courseName = "默认";
		}

		String date = DateUtil.getCNFormatOrderTime(beginTime, trainingTime);

		// A published course shows whether a coach has taken it. An unpublished one shows "未发布"
		// whatever isTaked holds.
		String status;
		if (isPublish) {
			if (isTaked) {
				status = "教练已接单";
			} else {
				status = "教练未接单";
			}
		} else {
			status = "未发布";
		}
		
		// The check state is set on every bind, because a reused row would otherwise keep the
		// check of the item it showed before.
		holder.checkBox.setChecked(checkMap.get(position));
		
		holder.courseName.setText(courseName);
		holder.date.setText(date);
		holder.status.setText(status);

		return convertView;
	}

	/**
	 * Looks up the row's child views once and stores itself as the view's tag, so getView gets it
	 * back when convertView is reused.
	 */
	private class ViewHolder {
		public ViewHolder(View view) {
			item_left = view.findViewById(R.id.item_left_custom_training);
			item_right = view.findViewById(R.id.item_right_custom_training);

			edit = view.findViewById(R.id.item_edit_custom_training);
			delete = view.findViewById(R.id.item_delete_custom_training);

			checkBox = view.findViewById(R.id.check_item_lv_custom_training);
			date = view.findViewById(R.id.time_lv_custom_training);
			courseName = view.findViewById(R.id.course_name_lv_custom_training);
			status = view.findViewById(R.id.status_lv_custom_training);
			view.setTag(this);
		}

		View item_left;
		View item_right;

		View edit;
		View delete;

		CheckBox checkBox;
		TextView date;
		TextView courseName;
		TextView status;
	}

	/**
	 * Callbacks for the edit and delete buttons in the right strip, given the position of the row
	 * that was tapped.
	 */
	public static interface SwipeRightClickListener {
		public void onEditClick(int position);

		public void onDeleteClick(int position);
	}

}

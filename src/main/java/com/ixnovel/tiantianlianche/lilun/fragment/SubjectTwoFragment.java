/*
 * A menu page for subject two: it shows an eight-tile grid of preparation topics built from two
 * arrays matched by index, plus three clickable entries. The view is inflated once and cached. All
 * three entries start SubjecttwosafetybeltActivity, and none passes an extra. The grid is given no
 * click listener here.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.activity.subjecttwo.SubjecttwosafetybeltActivity;
import com.ixnovel.tiantianlianche.view.MyGridView;

public class SubjectTwoFragment extends Fragment implements View.OnClickListener{
	private View layout;
	/**
	 * Labels and icons are matched by index. Both arrays must have the same length, because the
	 * count comes from mImgData and getView indexes both arrays.
	 */
	private String[] mTvData = {"考前准备","点火","方向盘","停车驻动","踏板","座椅","后视镜","合格标准"};
	private int[] mImgData = {R.drawable.two_subjects_coffee, R.drawable.two_subjects_key,
								R.drawable.two_subjects_steering_wheel,
								R.drawable.two_subjects_stop, R.drawable.two_subjects_pedal,
								R.drawable.two_subjects_seat, R.drawable.two_subjects_rearview_mirror,
								R.drawable.two_subjects_check_png};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(null==layout){
			initUI(inflater, container);
			initData();
		}
		return layout;
	}
	private void initData() {
		
	}

	private void initUI(LayoutInflater inflater, ViewGroup container){
		layout = inflater.inflate(R.layout.fragment_subject_two, container, false);
		// MyGridView is the project's own grid view, and the adapter fills it from the two arrays.
		MyGridView mGridView = (MyGridView) layout.findViewById(R.id.gridview_two_subjects);
		mGridView.setAdapter(new MyGridViewAdapter());
		layout.findViewById(R.id.two_subjects_safety_belt).setOnClickListener(this);
		layout.findViewById(R.id.two_subjects_shoes).setOnClickListener(this);
		layout.findViewById(R.id.two_subjects_diet).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The shoes and diet branches below start the same activity as this one, with no extra to
		// tell the three entries apart.
		if(v.getId()==R.id.two_subjects_safety_belt){//进入安全带
			startActivity(new Intent(getActivity(), SubjecttwosafetybeltActivity.class));
		}else if(v.getId()==R.id.two_subjects_shoes){//进入鞋
			startActivity(new Intent(getActivity(), SubjecttwosafetybeltActivity.class));
		}else if(v.getId()==R.id.two_subjects_diet){//进入饮食
			startActivity(new Intent(getActivity(), SubjecttwosafetybeltActivity.class));
		}
	}
	
	class MyGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The tile count is taken from the icon array, so adding a label without an icon
			// leaves that label unshown.
			return mImgData.length;
		}

		@Override
		public Object getItem(int position) {
			// No item data or ids are exposed; the grid only draws an icon and a label for each
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new item view on every call and ignores convertView. The local layout
			// shadows the fragment's cached field.
			View layout = getActivity().getLayoutInflater().inflate(R.layout.subjecttwo_gridview_item, null);
			ImageView mImg = (ImageView) layout.findViewById(R.id.img_item);
			TextView mTv = (TextView) layout.findViewById(R.id.tv_item);
			mImg.setImageResource(mImgData[position]);
			mTv.setText(mTvData[position]);
			return layout;
		}
		
	}

}

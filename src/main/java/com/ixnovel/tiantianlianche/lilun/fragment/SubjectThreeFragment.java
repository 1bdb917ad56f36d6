/*
 * A menu page for subject three: its three entries each open a fixed activity, one for light
 * operation, one for voice prompts and one for general rules. The view is inflated once and
 * cached.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.activity.subjectthree.SubjectthreelightoperationActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectthree.SubjectthreeruleActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectthree.SubjectthreevoiceActivity;

public class SubjectThreeFragment extends Fragment implements View.OnClickListener{
	/**
	 * The inflated view is cached so that listeners are attached once and later calls return the
	 * same view.
	 */
	private View layout;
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

	/**
	 * Each of the three registered ids has a matching branch in onClick, and any other id is
	 * ignored.
	 */
	private void initUI(LayoutInflater inflater, ViewGroup container){
		layout = inflater.inflate(R.layout.fragment_subject_three, container, false);
		layout.findViewById(R.id.three_subjects_lamplight_operation).setOnClickListener(this);
		layout.findViewById(R.id.three_subjects_voice).setOnClickListener(this);
		layout.findViewById(R.id.three_subjects_rule).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.three_subjects_lamplight_operation){//进入灯光操作
			startActivity(new Intent(getActivity(), SubjectthreelightoperationActivity.class));
		}else if(v.getId()==R.id.three_subjects_voice){//进入语音提示
			startActivity(new Intent(getActivity(), SubjectthreevoiceActivity.class));
		}else if(v.getId()==R.id.three_subjects_rule){//进入通用规则
			startActivity(new Intent(getActivity(), SubjectthreeruleActivity.class));
		}
	}

}

/*
 * A menu page for subject one: the menu view is inflated once, and this fragment listens for
 * clicks on eleven entries. Each click is matched by view id to a fixed action, which is usually
 * an activity launch. Ordered and shuffled practice share one activity and differ only in the
 * "code" extra. Wrong-question review only shows a toast.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectchapterexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectchartActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectexaminationActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectperformanceActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectselfexamActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectseniorityActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectskillActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectspecialexeActivity;
import com.ixnovel.tiantianlianche.util.ToastUtil;

public class SubjectOneFragment extends Fragment implements View.OnClickListener{
	/**
	 * The inflated menu is cached so that later onCreateView calls return the same view without
	 * inflating again.
	 */
	private View layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Listeners are registered only on the first inflate, together with the cached view.
		if(null==layout){
			initUI(inflater, container);
			initData();
		}
		return layout;
	}
	/**
	 * Has no work to do; it is kept so that the order initUI then initData matches the sibling
	 * menu fragments.
	 */
	private void initData() {
		
	}

	/**
	 * Every id registered here needs a matching branch in onClick, because an id without a branch
	 * does nothing when clicked.
	 */
	private void initUI(LayoutInflater inflater, ViewGroup container){
		layout = inflater.inflate(R.layout.fragment_subject_one, container, false);
		layout.findViewById(R.id.order_exe_one).setOnClickListener(this);
		layout.findViewById(R.id.shuffle_exe_one).setOnClickListener(this);
		layout.findViewById(R.id.special_exe_one).setOnClickListener(this);
		layout.findViewById(R.id.self_exam_one).setOnClickListener(this);
		layout.findViewById(R.id.error_exe_one).setOnClickListener(this);
		layout.findViewById(R.id.chapter_exe_one).setOnClickListener(this);
		layout.findViewById(R.id.subject_one_performance).setOnClickListener(this);
		layout.findViewById(R.id.subject_one_chart).setOnClickListener(this);
		layout.findViewById(R.id.subject_one_examination).setOnClickListener(this);
		layout.findViewById(R.id.subject_one_skill).setOnClickListener(this);
		layout.findViewById(R.id.subject_one_seniority).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are compared in an if-else chain; only the first matching branch runs, and an
		// unmatched view is ignored.
		if(v.getId()==R.id.order_exe_one){//进入顺序练习
			Intent intent = new Intent(getActivity(),
					SubjectorderexeActivity.class);
			// Ordered and shuffled practice open the same activity. Only the "code" extra differs:
			// "order" here and "shuffle" in the next branch.
			intent.putExtra("code", "order");
			startActivity(intent);
		}else if(v.getId()==R.id.shuffle_exe_one){//进入乱序练习
			Intent intent = new Intent(getActivity(),
					SubjectorderexeActivity.class);
			intent.putExtra("code", "shuffle");
			startActivity(intent);
		}else if(v.getId()==R.id.special_exe_one){//进入专项练习
			Intent intent = new Intent(getActivity(),
					SubjectspecialexeActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.self_exam_one){//自设考试
			// The same self-set exam screen is also opened from the subject-four menu.
			startActivity(new Intent(getActivity(), SubjectselfexamActivity.class));
		}else if(v.getId()==R.id.error_exe_one){//错题回顾
			// Wrong-question review has no screen here and only shows a toast.
			ToastUtil.showToast(getActivity(), "敬请期待");
		}else if(v.getId()==R.id.chapter_exe_one){//进入章节练习
			Intent intent = new Intent(getActivity(),
					SubjectchapterexeActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_one_performance){//进入考试成绩
			Intent intent = new Intent(getActivity(),
					SubjectperformanceActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_one_chart){//进入考试排行榜
			Intent intent = new Intent(getActivity(),
					SubjectchartActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_one_examination){//进入考试说明
			Intent intent = new Intent(getActivity(),
					SubjectexaminationActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_one_skill){//易错分析
			startActivity(new Intent(getActivity(), SubjectskillActivity.class));
		}else if(v.getId()==R.id.subject_one_seniority){//资深推荐
			startActivity(new Intent(getActivity(), SubjectseniorityActivity.class));
		}
		
	}

}

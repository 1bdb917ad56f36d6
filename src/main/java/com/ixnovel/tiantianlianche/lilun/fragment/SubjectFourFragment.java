/*
 * A menu page for subject four: the menu view is inflated once, and this fragment listens for
 * clicks on eleven entries. Each click is matched by view id to a fixed action, which is usually
 * an activity launch. Ordered and shuffled practice share one activity and differ only in an
 * extra. Self-set exams open the activity from the subject-one package, and wrong-question review
 * only shows a toast.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourchapterexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourchartActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourexaminationActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourperformanceActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourseniorityActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourskillActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourspecialexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectselfexamActivity;
import com.ixnovel.tiantianlianche.util.ToastUtil;

public class SubjectFourFragment extends Fragment implements View.OnClickListener{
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
		layout = inflater.inflate(R.layout.fragment_subject_four, container, false);
		layout.findViewById(R.id.order_exe_four).setOnClickListener(this);
		layout.findViewById(R.id.shuffle_exe_four).setOnClickListener(this);
		layout.findViewById(R.id.special_exe_four).setOnClickListener(this);
		layout.findViewById(R.id.self_exam_four).setOnClickListener(this);
		layout.findViewById(R.id.error_exe_four).setOnClickListener(this);
		layout.findViewById(R.id.chapter_exe_four).setOnClickListener(this);
		layout.findViewById(R.id.subject_four_performance).setOnClickListener(this);
		layout.findViewById(R.id.subject_four_chart).setOnClickListener(this);
		layout.findViewById(R.id.subject_four_examination).setOnClickListener(this);
		layout.findViewById(R.id.subject_four_skill).setOnClickListener(this);
		layout.findViewById(R.id.subject_four_seniority).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are compared in an if-else chain; only the first matching branch runs, and an
		// unmatched view is ignored.
		if(v.getId()==R.id.order_exe_four){//进入顺序练习
			Intent intent = new Intent(getActivity(),
					SubjectfourorderexeActivity.class);
			// Both ordered and shuffled practice open this activity. Only the code_four extra
			// differs: "order" here and "shuffle" in the next branch.
			intent.putExtra("code_four", "order");
			startActivity(intent);
		}else if(v.getId()==R.id.shuffle_exe_four){//进入乱序练习
			Intent intent = new Intent(getActivity(),
					SubjectfourorderexeActivity.class);
			intent.putExtra("code_four", "shuffle");
			startActivity(intent);
		}else if(v.getId()==R.id.special_exe_four){//进入专项练习
			Intent intent = new Intent(getActivity(),
					SubjectfourspecialexeActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.self_exam_four){//自设考试
			// Self-set exams use the activity from the subject-one package, the same screen that
			// the subject-one menu opens.
			startActivity(new Intent(getActivity(), SubjectselfexamActivity.class));
		}else if(v.getId()==R.id.error_exe_four){//错题回顾
			// Wrong-question review has no screen here and only shows a toast.
			ToastUtil.showToast(getActivity(), "敬请期待");
		}else if(v.getId()==R.id.chapter_exe_four){//进入章节练习
			Intent intent = new Intent(getActivity(),
					SubjectfourchapterexeActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_four_performance){//进入考试成绩
			Intent intent = new Intent(getActivity(),
					SubjectfourperformanceActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_four_chart){//进入考试排行榜
			Intent intent = new Intent(getActivity(),
					SubjectfourchartActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_four_examination){//进入考试说明
			Intent intent = new Intent(getActivity(),
					SubjectfourexaminationActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.subject_four_skill){//易错分析
			startActivity(new Intent(getActivity(), SubjectfourskillActivity.class));
		}else if(v.getId()==R.id.subject_four_seniority){//资深推荐
			startActivity(new Intent(getActivity(), SubjectfourseniorityActivity.class));
		}
		
	}

}

/*
 * Hosts the theory section, where a radio-group tab bar picks which fragment fills one container.
 * initUI places the first fragment, binds the back button and registers the tab listener. The
 * listener turns the checked button into its child index, and doReplace builds the fragment for
 * that index. Tabs at indices 1, 2 and 4 also show a toast after the swap. The back button
 * finishes the activity.
 */
package com.ixnovel.tiantianlianche.lilun.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.lilun.fragment.GraduateFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectFourFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectOneFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectThreeFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectTwoFragment;
import com.ixnovel.tiantianlianche.util.ToastUtil;

public class TheoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Child index (0 to 4) of the most recently checked tab, set just before doReplace is called
     * with it.
     */
    private int mCurrentLayoutIndex;
    private RadioButton mSubject;
    private RadioButton mSubject2;
    private RadioButton mSubject3;
    private RadioButton mSubject4;
    private RadioButton mGraduate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory);
        initUI();
        initData();
    }

    private void initData() {
    }

    private void initUI() {
        // Subject one is shown before any tab is checked, so the container is never empty on first
        // display. A recreated screen keeps the fragment the system restored.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SubjectOneFragment()).commit();
        }
        findViewById(R.id.theory_back).setOnClickListener(this);
        RadioGroup mTabs = (RadioGroup) findViewById(R.id.radiogroup_theory);
        mSubject = (RadioButton) findViewById(R.id.rb_subject);
        mSubject2 = (RadioButton) findViewById(R.id.rb_subject2);
        mSubject3 = (RadioButton) findViewById(R.id.rb_subject3);
        mSubject4 = (RadioButton) findViewById(R.id.rb_subject4);
        mGraduate = (RadioButton) findViewById(R.id.rb_graduate);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the button's position among the group's children, so reordering the
                // layout changes which fragment a tab opens; the third child, for example, gives i
                // = 2 and shows SubjectThreeFragment. Each child is cast to RadioButton, so the
                // group must contain only radio buttons.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        mCurrentLayoutIndex = i;
                        doReplace(mCurrentLayoutIndex);
                    }
                }
            }
        });
    }

    /**
     * Each case builds a new fragment and replaces the container without adding to the back stack,
     * so pressing back leaves the activity instead of returning to the previous tab; an index
     * outside 0 to 4 changes nothing.
     */
    private void doReplace(int position) {
        switch (position){
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SubjectOneFragment()).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SubjectTwoFragment()).commit();
                ToastUtil.showToast(this,"敬请期待");
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SubjectThreeFragment()).commit();
                ToastUtil.showToast(this,"敬请期待");
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.container,new SubjectFourFragment() ).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new GraduateFragment()).commit();
                ToastUtil.showToast(this,"敬请期待");
                break;
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.theory_back) {
            finish();
        }
    }
}

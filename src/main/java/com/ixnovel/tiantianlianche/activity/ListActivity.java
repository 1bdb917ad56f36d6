/*
 * Chooses one list fragment from the KEY_FILTER text and shows it under a title equal to that
 * text. The text is compared with four string resources in turn; no match, a missing extra
 * included, ends in a toast and finish.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.fragment.ListCoachFragment;
import com.ixnovel.tiantianlianche.fragment.ListCourseFragment;
import com.ixnovel.tiantianlianche.fragment.ListJoinFragment;
import com.ixnovel.tiantianlianche.fragment.ListSchoolFragment;

/**
 * The list view of what the home map shows. KEY_FILTER is the text of the category chosen on the
 * map (the chooser buttons of activity_main), and it picks the list: schools, partner schools,
 * coaches or courses on sale. A category without a list only toasts and closes.
 */
public class ListActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filter = getIntent().getStringExtra("KEY_FILTER");
        Fragment fragment = null;
        // Comparing from the resource side keeps a null filter from throwing; it simply matches
        // nothing.
        if (getString(R.string.map_choose_school).equals(filter)) {
            fragment = new ListSchoolFragment();
        } else if (getString(R.string.map_choose_join).equals(filter)) {
            fragment = new ListJoinFragment();
        } else if (getString(R.string.map_choose_coach).equals(filter)) {
            fragment = new ListCoachFragment();
        } else if (getString(R.string.map_choose_course).equals(filter)) {
            fragment = new ListCourseFragment();
        }
        if (fragment == null) {
            // Returns before the title or a fragment is set, so a closing screen never shows an
            // empty list.
            showToast(getString(R.string.waiting_for_us));
            finish();
            return;
        }
        setCustomTitle(filter);
        // Added only on a fresh start; after a restart the fragment manager restores it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container_list, fragment).commit();
        }
    }

    @Override
    public void initViewAndListener() {
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_list;
    }
}

/*
 * Only inflates one fixed layout; it keeps no state and fetches nothing.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.tiantianlianche.R;

/**
 * 学车流程: the steps from signing up to the licence, the second tab of ApplyActivity.
 */
public class LearningFlowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_learning_flow, container, false);
    }
}

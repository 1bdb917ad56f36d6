/*
 * Shows a fixed page: it only inflates one layout, holds no state and loads nothing.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.tiantianlianche.R;

/**
 * 报名须知: who may apply and what to bring, the first tab of ApplyActivity.
 */
public class ApplyNoteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_apply_note, container, false);
    }
}

/*
 * Keeps the host activity as an ApplyCallBack once attached so subclasses reach it through
 * getCallBack; a host not implementing that interface makes the cast in onAttach throw
 * ClassCastException.
 */
package com.ixnovel.tiantianlianche.fragment.base;

import android.app.Activity;

import com.ixnovel.tiantianlianche.interfaces.ApplyCallBack;

public class ApplyBaseFragment extends BaseFragment {


    private ApplyCallBack mCallBack;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallBack = (ApplyCallBack) activity;
    }


    public ApplyCallBack getCallBack() {
        return mCallBack;
    }
}

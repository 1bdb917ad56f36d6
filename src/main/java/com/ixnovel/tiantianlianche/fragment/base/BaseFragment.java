/*
 * Fragment base that gives subclasses two helpers: showing a toast through ToastUtil's shared
 * instance, and starting an activity by its class.
 */
package com.ixnovel.tiantianlianche.fragment.base;

import android.app.Fragment;
import android.content.Intent;

import com.ixnovel.tiantianlianche.util.ToastUtil;

public class BaseFragment extends Fragment {

    public void showToast(String msg) {
        ToastUtil.getInstance(getActivity()).showToast(msg);
    }

    public void goToActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        getActivity().startActivity(intent);
    }
}

/*
 * Withdraw screen. It inflates its layout and returns it; this class wires no views, listeners or
 * data.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.fragment.base.BaseFragment;

import java.util.List;

public class BalanceWithdrawFragment extends BaseFragment {
    private TableLayout mTable;
    private TextView mTxtChange;
    private List<CheckBox> mPayTypes;
    private int mPayType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_balance_withdraw,container,false);
        return v;
    }
}

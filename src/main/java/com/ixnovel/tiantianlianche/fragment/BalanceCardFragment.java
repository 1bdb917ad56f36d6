/*
 * Builds its list when the view is created: a fixed three-item list goes into a BankCardAdapter,
 * which draws the rows. Nothing is loaded from storage or the network here.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.BankCardAdapter;
import com.ixnovel.tiantianlianche.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡: the cards screen of the balance, opened by BalanceActivity.doReplace(0).
 */
public class BalanceCardFragment extends BaseFragment {

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_balance_card, container, false);
        // As in BalanceMainFragment, the items only set the row count: BankCardAdapter shows the
        // item layout's card in each row and the add-card view under the last one.
        List list = new ArrayList();
        // With i running from 0 to 2 the list holds three items, so three card rows appear.
        for (int i = 0; i < 3; i++) {
            list.add(i);
        }
        mListView = v.findViewById(R.id.lv_card_fragment);
        // getActivity supplies the adapter's context, which exists while onCreateView runs.
        mListView.setAdapter(new BankCardAdapter(list, getActivity()));
        return v;
    }
}

/*
 * Balance home screen. A ListView shows 20 placeholder entries, each drawn with the same item
 * layout. The card, withdraw and charge buttons do not switch screens themselves: each one passes
 * a code (0, 1 or 2) to the host activity through BalanceCallBack.doReplace, and the activity
 * decides what to show.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.fragment.base.BaseFragment;
import com.ixnovel.tiantianlianche.interfaces.BalanceCallBack;

import java.util.ArrayList;
import java.util.List;

public class BalanceMainFragment extends BaseFragment implements View.OnClickListener{

    private ListView mListView;
    private TextView mCard;
    private TextView mWithdraw;
    private TextView mCharge;

    /**
     * The host activity, cast in onAttach. Every button click is sent to it.
     */
    private BalanceCallBack mCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BalanceCallBack, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mCallBack = (BalanceCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_balance_main,container,false);
        // The integers 0 to 19 only set the row count. getView ignores both the position and the
        // item.
        List list = new ArrayList();
        for (int i = 0; i < 20; i++) {
            list.add(i);
        }
        mListView = v.findViewById(R.id.lv_balance);
        mListView.setAdapter(new MyBaseAdapter(list, getActivity()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // A new view is inflated for every row instead of reusing the recycled one. With a
                // null parent, the layout_ attributes on the item's root are not applied.
                return LayoutInflater.from(getActivity()).inflate(R.layout.item_lv_balance,null);
            }
        });
        mCard = v.findViewById(R.id.card_main_fragment);
        mWithdraw = v.findViewById(R.id.withdraw_main_fragment);
        mCharge = v.findViewById(R.id.charge_main_fragment);

        mCard.setOnClickListener(this);
        mWithdraw.setOnClickListener(this);
        mCharge.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The codes follow the button order: 0 for the card, 1 for withdraw, 2 for charge. The
        // host must interpret them the same way.
        switch (id) {
            case R.id.card_main_fragment:
                mCallBack.doReplace(0);
                break;
            case R.id.withdraw_main_fragment:
                mCallBack.doReplace(1);
                break;
            case R.id.charge_main_fragment:
                mCallBack.doReplace(2);
                break;
        }
    }
}

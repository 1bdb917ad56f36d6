/*
 * Charge screen with three payment-type checkboxes that behave as a single-choice group. Each row
 * of the table gets a click listener. The listener checks the checkbox at its own row index,
 * unchecks the others, and records that index in mPayType. The first type starts checked, matching
 * mPayType's default of 0.
 */
package com.ixnovel.tiantianlianche.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BalanceChargeFragment extends BaseFragment implements View.OnClickListener {

    private TableLayout mTable;
    private TextView mTxtChange;
    /**
     * Holds the checkboxes in table-row order: row i is paired with the checkbox at index i.
     */
    private List<CheckBox> mPayTypes;
    /**
     * Index (0 to 2) of the payment type chosen by the last row click.
     */
    private int mPayType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_balance_charge,container,false);
        mTable = v.findViewById(R.id.table_charge_fragment);
        mTxtChange = v.findViewById(R.id.change_charge_fragment);
        mTxtChange.setOnClickListener(this);
        CheckBox c1 = v.findViewById(R.id.cb_type_1_charge_fragment);
        CheckBox c2 = v.findViewById(R.id.cb_type_2_charge_fragment);
        CheckBox c3 = v.findViewById(R.id.cb_type_3_charge_fragment);
        mPayTypes = new ArrayList<>();
        mPayTypes.add(c1);
        mPayTypes.add(c2);
        mPayTypes.add(c3);
        // The inner loop runs to the table's child count but reads mPayTypes by the same index, so
        // the table must have no more rows than there are checkboxes.
        for (int i = 0;i < mTable.getChildCount();i++) {
            View view = mTable.getChildAt(i);
            // The anonymous listener can capture only an effectively final value, so each row
            // keeps its own copy of i.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, a click on row 1 checks c2, unchecks c1 and c3, and sets
                    // mPayType to 1.
                    for (int j = 0;j < mTable.getChildCount();j++) {
                        CheckBox cb = mPayTypes.get(j);
                        if (j == finalI) {
                            cb.setChecked(true);
                            mPayType = j;
                        } else {
                            cb.setChecked(false);
                        }
                    }
                }
            });
            Log.i("Log","child id ="+mTable.getChildAt(i).toString());
        }

        mPayTypes.get(0).setChecked(true);
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.change_charge_fragment:

                break;
        }
    }
}

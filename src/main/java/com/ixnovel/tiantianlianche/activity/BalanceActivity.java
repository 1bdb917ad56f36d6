/*
 * Runs the my-balance screens inside one fragment container, starting from a main fragment.
 * doReplace, the BalanceCallBack hook, swaps in the card, withdraw or charge screen, and each swap
 * goes on the back stack. Both the title-bar back button and the system back key go through
 * onBackPressed. It pops one screen at a time and only leaves the activity once the stack is
 * empty.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.fragment.BalanceCardFragment;
import com.ixnovel.tiantianlianche.fragment.BalanceChargeFragment;
import com.ixnovel.tiantianlianche.fragment.BalanceMainFragment;
import com.ixnovel.tiantianlianche.fragment.BalanceWithdrawFragment;
import com.ixnovel.tiantianlianche.interfaces.BalanceCallBack;

/**
 * 我的余额
 */

public class BalanceActivity extends TitleBaseActivity implements BalanceCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("我的余额");
        // The first fragment is added without a back stack entry, so back from it leaves the
        // activity. A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            Fragment f1 = new BalanceMainFragment();
            getFragmentManager().beginTransaction().add(R.id.container_balance, f1).commit();
        }
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initViewAndListener() {
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_balance;
    }

    /**
     * Index 0 shows the card screen, 1 withdraw and 2 charge; any other value does nothing.
     * Replacing rather than adding keeps one fragment in the container, and addToBackStack lets
     * back restore the previous one.
     */
    @Override
    public void doReplace(int i) {
        Fragment f;
        switch (i) {
            case 0:
                f = new BalanceCardFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_balance, f).addToBackStack(null).commit();
                break;
            case 1:
                f = new BalanceWithdrawFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_balance, f).addToBackStack(null).commit();
                break;
            case 2:
                f = new BalanceChargeFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_balance, f).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one entry: for example, main then charge then back returns to main. With no entries
        // the default handling finishes the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}

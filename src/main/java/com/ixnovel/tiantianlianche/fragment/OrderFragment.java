/*
 * Adds only loadData, which passes the activity's list straight to setOrders. The callback
 * interface lets the base fragment ask the activity for a reload.
 */
package com.ixnovel.tiantianlianche.fragment;

import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.fragment.base.OrderBaseFragment;

import java.util.List;

/**
 * The list on each of OrderActivity's tabs; the activity hands it the orders of the tab.
 */
public class OrderFragment extends OrderBaseFragment {

    /**
     * Implemented by the activity holding the tabs: fetch the orders again.
     */
    public interface OrderCallback {
        /**
         * Called when the user pulls the list to refresh it.
         */
        void doCallback();
    }

    @Override
    public void loadData(List<OrderBean> list) {
        setOrders(list);
    }
}

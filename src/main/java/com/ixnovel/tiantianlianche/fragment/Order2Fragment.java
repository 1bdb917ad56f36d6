/*
 * Passes each loaded order list straight to the base fragment's setOrders, with no filtering or
 * change.
 */
package com.ixnovel.tiantianlianche.fragment;

import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.fragment.base.OrderBaseFragment;

import java.util.List;

public class Order2Fragment extends OrderBaseFragment {
    @Override
    public void loadData(List<OrderBean> list) {
        setOrders(list);
    }
}

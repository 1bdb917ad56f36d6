/*
 * The activity calls loadData, which subclasses route to setOrders. setOrders stores the list and,
 * when the view exists, builds a new OrderAdapter and ends any running pull. Pulling calls
 * doRefresh, which asks an activity implementing OrderCallback to reload, and the reloaded rows
 * come back through loadData. onDestroyView drops the view references while mList survives, so a
 * rebuilt view shows the old rows at once.
 */
package com.ixnovel.tiantianlianche.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.adapter.OrderAdapter;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.fragment.OrderFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * One tab of the order list: a pull-to-refresh list of orders. The activity may hand over the
 * rows before the view exists (it replaces the tab and fills it in the same call), so the list is
 * kept and shown once the view is made. A row opens CourseDetailActivity with the actions of the
 * order's status.
 */
public abstract class OrderBaseFragment extends BaseFragment {

    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    /**
     * Kept across view rebuilds; the item click listener reads rows from it by position.
     */
    private List<OrderBean> mList;

    public abstract void loadData(List<OrderBean> list);

    public void setOrders(List<OrderBean> list) {
        mList = list;
        if (mListView != null) {
            // A fresh adapter each time, so the rows always match the list just given.
            mListView.setAdapter(new OrderAdapter(mList, getActivity()));
        }
        // New rows end a pull, whichever way the activity fetched them.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        mPtrFrame = view.findViewById(R.id.ptr_order);
        // Ties the header's last-update time to this fragment, so each tab keeps its own.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }
        });
        mListView = view.findViewById(R.id.lv_order);
        // The empty view shows whenever the adapter has no rows or no adapter is set.
        mListView.setEmptyView(view.findViewById(R.id.empty_order));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("KEY_ORDER_INFO", mList.get(position));
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        // Rows handed over before the view existed are shown now.
        if (mList != null) {
            setOrders(mList);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these null, a setOrders call before the next onCreateView only stores the list.
        mListView = null;
        mPtrFrame = null;
    }

    /**
     * Asks the activity to fetch the orders again.
     */
    public void doRefresh() {
        Activity activity = getActivity();
        if (activity instanceof OrderFragment.OrderCallback) {
            ((OrderFragment.OrderCallback) activity).doCallback();
        } else {
            // Without an activity that can reload, the pull ends at once instead of spinning.
            onRefreshComplete();
        }
    }

    public void onRefreshComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * CourseDetailActivity answers 11 with the status it moved the order to: the list then shows
     * the tab that holds the order now.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // KEY_STATUS holds the status as text, e.g. "2", which is parsed to 2 and given to
        // OrderActivity.doCallBack. Any other result code, or a missing Intent, changes nothing.
        if (resultCode == 11 && data != null && getActivity() instanceof OrderActivity) {
            ((OrderActivity) getActivity()).doCallBack(Integer.parseInt(data.getStringExtra("KEY_STATUS")));
        }
    }
}

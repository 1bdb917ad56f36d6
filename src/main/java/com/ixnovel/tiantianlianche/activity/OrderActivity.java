/*
 * Shows the user's orders under five tabs, one OrderFragment per tab, with the same order data
 * filtered by status. getOrderFromServer replaces a local LitePal table with the non-expired
 * orders from the server. loadDataToFragment then queries that table for the statuses of the
 * current tab and hands the rows to the visible fragment. Checking a tab's radio button runs
 * doReplace, which fetches from the server when mIsFirst is set and otherwise only re-queries the
 * table. An incoming intent or doCallBack picks the tab through loadPage and sets mIsFirst, so
 * that tab is fetched again.
 */
package com.ixnovel.tiantianlianche.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.fragment.OrderFragment;
import com.ixnovel.tiantianlianche.model.OrderItem;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OrderActivity extends TitleBaseActivity
        implements OrderFragment.OrderCallback {
    private RadioGroup mTabs;
    /**
     * -1 means no tab is shown yet, so the first loadPage never matches it and always checks a
     * radio button.
     */
    private int mCurrentPage = -1;
    private List<OrderFragment> mFragmentList;
    private OrderFragment mCurrentFragment;
    /**
     * When true, the next doReplace fetches from the server instead of reading the local table;
     * onCreate, onNewIntent and doCallBack set it, and doReplace clears it.
     */
    private boolean mIsFirst;
    private List<OrderBean> mOrderList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("全部订单");
        mIsFirst = true;
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to tab 0, all orders; the value is used as a child index of the radio
            // group, so it must be 0 to 4.
            int page = intent.getIntExtra("KEY_PAGE", 0);
            loadPage(page);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIsFirst = true;
        if (intent != null) {
            int page = intent.getIntExtra("KEY_PAGE", 0);
            loadPage(page);
        }
    }

    @Override
    public void initViewAndListener() {
        mOrderList = new ArrayList<>();
        mTabs = findViewById(R.id.rg_order);
        // Fragment i belongs to the radio button at child index i, so the button order in the
        // layout and this list must match.
        mFragmentList = new ArrayList<>();
        OrderFragment f1 = new OrderFragment();
        OrderFragment f2 = new OrderFragment();
        OrderFragment f3 = new OrderFragment();
        OrderFragment f4 = new OrderFragment();
        OrderFragment f5 = new OrderFragment();
        mFragmentList.add(f1);
        mFragmentList.add(f2);
        mFragmentList.add(f3);
        mFragmentList.add(f4);
        mFragmentList.add(f5);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every button so that exactly the checked one gets the 2 dp yellow
                // underline and the rest the 1 dp divider.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        Log.i("Log", "onCheckedChanged " + i);
                        setDrawable(radioButton, true);
                        mCurrentPage = i;
                        doReplace(mCurrentPage);
                    } else {
                        setDrawable(radioButton, false);
                    }
                }
            }
        });
    }
    private void loadPage(int page){
        // Choosing the tab already shown asks its fragment to refresh, because checking an already
        // checked button would not fire the listener.
        if (page == mCurrentPage) {
            mCurrentFragment.doRefresh();
        } else {
            RadioButton radioButton = (RadioButton) mTabs.getChildAt(page);
            radioButton.setChecked(true);
        }
    }
    private void doReplace(int i) {
        mCurrentFragment = mFragmentList.get(i);
        getFragmentManager().beginTransaction().replace(R.id.container_order, mCurrentFragment).commit();
        if (mIsFirst) {
            mIsFirst = false;
            getOrderFromServer();
        } else {
            loadDataToFragment();
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setDrawable(RadioButton button, boolean isChecked) {
        if (isChecked) {
            Drawable dr = getResources().getDrawable(R.drawable.divider_yellow);
            dr.setBounds(0, 0, 1000, ScreenUtils.dp2px(getContext(), 2));
            button.setCompoundDrawables(null, null, null, dr);
        } else {
            Drawable dr = getResources().getDrawable(R.drawable.divider_1);
            dr.setBounds(0, 0, 1000, ScreenUtils.dp2px(getContext(), 1));
            button.setCompoundDrawables(null, null, null, dr);
        }
    }


    @Override
    public int getContentViewID() {
        return R.layout.activity_order;
    }
    private void getOrderFromServer() {
        // mIsFirst is read here and again in each response listener, so the value at those moments
        // decides between the progress dialog and the fragment's own refresh indicator.
        if(mIsFirst) {
            ProgressUtil.showProgressDialog(this);
        }
        DemoContext.getInstance().getDemoApi().getOrder(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The table is cleared before parsing; if parsing fails or the list is empty it
                // stays empty, and loadDataToFragment is not called, so the fragment keeps its
                // earlier rows.
                DataSupport.deleteAll(OrderBean.class);
                Gson gson = new Gson();
                List<OrderItem> list;
                try {
                    list = gson.fromJson(s, new TypeToken<List<OrderItem>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    list = null;
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        OrderItem item = list.get(i);
                        // Expired orders are never stored, so no tab can show them.
                        if (!item.isExpired()) {
                            OrderBean order = new OrderBean(item);
                            order.save();
                        }
                    }
                    loadDataToFragment();
                }
                if(mIsFirst) {
                    ProgressUtil.dismissProgressDialog();
                } else {
                    mCurrentFragment.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(getString(R.string.no_data));
                DataSupport.deleteAll(OrderBean.class);
                if(mIsFirst) {
                    ProgressUtil.dismissProgressDialog();
                } else {
                    mCurrentFragment.onRefreshComplete();
                }
            }
        });
    }

    private void loadDataToFragment() {
        // Tab 0 shows all orders; tab 1 shows statuses 0 and 4; tab 2 shows 3, 6 and 7; tab 3
        // shows 8; tab 4 shows 1, 2, 5 and 9. This matches the mapping in doCallBack. At -1 no
        // case runs and the previous list is reused.
        switch (mCurrentPage){
            case 0:
                mOrderList = DataSupport.findAll(OrderBean.class);
                break;
            case 1:
                mOrderList = DataSupport.where("Status = ? or Status = ?", "0", "4").find(OrderBean.class);
                break;
            case 2:
                mOrderList = DataSupport.where("Status = ? or Status = ? or Status = ?", "3", "6", "7").find(OrderBean.class);
                break;
            case 3:
                mOrderList = DataSupport.where("Status = ?", "8").find(OrderBean.class);
                break;
            case 4:
                mOrderList = DataSupport.where("Status = ? or Status = ? or Status = ? or Status = ?", "1", "2", "5", "9").find(OrderBean.class);
                break;
        }
        if (mOrderList != null) {
            Log.i("Log", "mOrderList: " + mOrderList.size());
            mCurrentFragment.loadData(mOrderList);
        }
    }

    public void doCallBack(int status) {
        // Forces the chosen tab to fetch fresh data when doReplace runs.
        mIsFirst = true;
        int page = 0;
        // For example, status 6 leads to tab 2; a status outside 0 to 9 keeps page at 0, the
        // all-orders tab.
        switch (status){
//            0	待支付
//            1	支付完成
//            2	退款审核中
//            3	待评论
//            4	申请撤销
//            5	已退款
//            6	评价
//            7	已完成
//            8	销毁
//            9	交易已关闭
            case 0:  // 待支付
            case 4: // 申请撤销
                page = 1;
                break;
            case 1:  // 支付完成
            case 2:  // 退款审核中
            case 5:  // 已退款
            case 9: // 交易已关闭
                page = 4;
                break;
            case 3: // 待评论
            case 6: // 评价
            case 7: // 已完成
                page = 2;
                break;
            case 8: // 销毁
                page = 3;
                break;
        }
        Log.i("Log", "doCallBack: " + page);
        loadPage(page);
    }

    @Override
    public void doCallback() {
        getOrderFromServer();
    }
}

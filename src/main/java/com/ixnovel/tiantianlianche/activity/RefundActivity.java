/*
 * Lists the user's refund orders. On create it fetches all orders from the server, replaces the
 * local OrderBean table with them, then queries the rows whose Status is "4" into the list.
 * Tapping a row opens CourseDetailActivity for that order.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.OrderAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.model.OrderItem;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class RefundActivity extends TitleBaseActivity {
    private OrderAdapter mAdapter;
    private List<OrderBean> mOrderList;
    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOrderFromServer();
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("退款售后");
        mListView = findViewById(R.id.lv_refund);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing mOrderList is valid because the adapter is built from the same list in
                // loadData.
                OrderBean orderBean = mOrderList.get(position);
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                intent.putExtra("KEY_ORDER_INFO", orderBean);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_refund;
    }

    private void getOrderFromServer() {
        ProgressUtil.showProgressDialog(this);
        DemoContext.getInstance().getDemoApi().getOrder(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                // The local table is cleared before saving, so it holds only the latest server
                // response.
                DataSupport.deleteAll(OrderBean.class);
                List<OrderItem> list = new Gson().fromJson(response, new TypeToken<List<OrderItem>>() {
                }.getType());
                // For an empty or null response, loadData is not called and the list keeps no
                // adapter.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        OrderItem orderItem = list.get(i);
                        OrderBean orderBean = new OrderBean(orderItem);
                        orderBean.save();
                    }
                    loadData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                // A failed request also empties the local table, leaving no stale orders behind.
                DataSupport.deleteAll(OrderBean.class);
                error.printStackTrace();
            }
        });
    }

    private void loadData() {
        // Only orders whose Status column equals "4" are shown.
        mOrderList = DataSupport.where("Status = ?", "4").find(OrderBean.class);
        mAdapter = new OrderAdapter(mOrderList, getContext());
        mListView.setAdapter(mAdapter);
    }
}

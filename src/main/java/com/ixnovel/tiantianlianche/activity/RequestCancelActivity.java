/*
 * Screen for asking to cancel an order: it shows the order's amount and a list of reasons. On
 * submit it asks the shared API to set the order's status to "4", then opens the order list. The
 * order comes in as a parcelable extra; without it the amount stays unset and submit does nothing.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

public class RequestCancelActivity extends TitleBaseActivity implements View.OnClickListener {

    private Spinner mSpinner;
    private String[] mReasons;
    private TextView mAmount;
    /**
     * Read once from the "KEY_ORDER_INFO" extra; null when the extra is absent.
     */
    private OrderBean mOrder;
    private Button mSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mOrder = intent.getParcelableExtra("KEY_ORDER_INFO");
        // mAmount is assigned in initViewAndListener, so that method must already have run by this
        // point.
        if (null != mOrder)
            mAmount.setText(String.valueOf(mOrder.getAmount()));
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle(R.string.request_cancel);
        mReasons = getResources().getStringArray(R.array.return_reason);
        mSpinner = findViewById(R.id.spinner_request_cancel);
        // Each entry of the return_reason string array becomes one row laid out with
        // item_spinner_request_cancel.
        mSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner_request_cancel, mReasons));
        mAmount = findViewById(R.id.amount_return_request_cancel);
        mSubmit = findViewById(R.id.submit_request_cancel);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_request_cancel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit_request_cancel:
                if (null != mOrder)
                    changeOrderStatus("4");
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, sends the order id and status as strings, and dismisses the dialog
     * on both success and failure.
     */
    private void changeOrderStatus(String status) {
        ProgressUtil.showProgressDialog(this);
        String orderId = String.valueOf(mOrder.getOrderId());
        DemoContext.getInstance().getDemoApi().changeOrderStatus(orderId, status, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                showToast("操作成功!");
                Intent intent = new Intent(getContext(), OrderActivity.class);
                // Opens OrderActivity at page 1, the tab listing status 4. This activity is not
                // finished, so it stays on the back stack.
                intent.putExtra("KEY_PAGE", 1);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                // Failure only shows a generic toast and logs the stack trace; nothing is retried
                // and the dialog is already gone.
                showToast("操作失败!");
                error.printStackTrace();
            }
        });
    }
}

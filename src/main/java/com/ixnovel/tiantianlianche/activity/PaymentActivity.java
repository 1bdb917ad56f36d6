/*
 * Shows an order's course, coach, trade number, time and amount, and on a tap asks the server for
 * a WeChat prepay answer. Only an answer whose return code and result code both read SUCCESS
 * becomes a PayReq; anything else ends in a toast. The request also carries a SimpleOrderItem of
 * this order as JSON, so the screen that receives WeChat's reply knows which order was paid. mApi
 * is created and registered in onCreate and used later by prePay.
 */
package com.ixnovel.tiantianlianche.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.model.SimpleOrderItem;
import com.ixnovel.tiantianlianche.model.WXPayModel;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays the order passed in KEY_ORDER_INFO with WeChat: the server prepares the payment, and its
 * answer goes to WeChat as a PayReq. WeChat answers at wxapi/WXPayEntryActivity, which shows the
 * result with the order details sent along in extData.
 */
public class PaymentActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * The same ID AppRegister registers and WXPayEntryActivity uses.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * From the intent; onCreate closes the screen when it is missing.
     */
    private OrderBean mOrder;
    /**
     * Created and registered in onCreate, before any tap can reach prePay.
     */
    private IWXAPI mApi;

    private TextView mCourseName;
    private TextView mCoachName;
    private TextView mTradeNumber;
    private TextView mTime;
    private TextView mAmount;
    private TextView mPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrder = getIntent().getParcelableExtra("KEY_ORDER_INFO");
        if (mOrder == null) {
            // Nothing else is set up for a missing order.
            finish();
            return;
        }
        mApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        mApi.registerApp(WX_APP_ID);

        mCourseName.setText(mOrder.getCourseName());
        mCoachName.setText(mOrder.getTrainerFirstName());
        mTradeNumber.setText(mOrder.getTradeNumber());
        mTime.setText(DateUtil.getCNFormatOrderTime(mOrder.getCourseBeginTime(), mOrder.getCourseTrainTime()));
        // The amount is shown as stored behind a yuan sign, e.g. an amount of 120 shows as ￥120.
        mAmount.setText("￥" + mOrder.getAmount());
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("订单支付");
        mCourseName = findViewById(R.id.course_name_payment);
        mCoachName = findViewById(R.id.coach_name_payment);
        mTradeNumber = findViewById(R.id.trade_number_payment);
        mTime = findViewById(R.id.time_payment);
        mAmount = findViewById(R.id.amount_payment);
        mPay = findViewById(R.id.btn_pay_payment);
        mPay.setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_payment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_payment:
                prePay();
                break;
        }
    }

    /**
     * 获取微信预支付信息, 然后调起微信支付
     */
    private void prePay() {
        // Dismissed in both listeners, so the dialog ends whether the server answers or the
        // request fails.
        ProgressUtil.showProgressDialog(this);
        DemoContext.getInstance().getDemoApi().wxPrePay(String.valueOf(mOrder.getOrderId()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                WXPayModel model = new Gson().fromJson(response, WXPayModel.class);
                // Both codes must read exactly SUCCESS; a null model, e.g. from an empty body,
                // takes the same failure path.
                if (model == null || !"SUCCESS".equals(model.getReturnCode())
                        || !"SUCCESS".equals(model.getResultCode())) {
                    showToast("获取支付信息失败");
                    return;
                }
                // Every field is copied from the server answer unchanged; the app computes none of
                // them, the sign included.
                PayReq req = new PayReq();
                req.appId = model.getAppId();
                req.partnerId = model.getPartnerId();
                req.prepayId = model.getPrepayId();
                req.nonceStr = model.getNonceStr();
                req.timeStamp = model.getTimeStamp();
                req.packageValue = model.getPackageValue();
                req.sign = model.getSign();
                // Comes back in the PayResp, so the result screen can show what was paid for.
                req.extData = new Gson().toJson(new SimpleOrderItem(mOrder));
                // Only hands the request to WeChat; the payment result arrives later at WeChat's
                // callback screen, not here.
                mApi.sendReq(req);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        });
    }
}

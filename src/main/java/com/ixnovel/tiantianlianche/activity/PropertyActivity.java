/*
 * Shows the user's asset menu with four buttons wired to one click handler.
 */
package com.ixnovel.tiantianlianche.activity;

import android.os.Bundle;
import android.view.View;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;

public class PropertyActivity extends TitleBaseActivity implements View.OnClickListener {

    private View mBtnBalance;
    private View mBtnCredit;
    private View mBtnCoupon;
    private View mBtnRedGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title text for this screen, shown in the base class's title bar.
        setCustomTitle("我的资产");
    }

    @Override
    public void initViewAndListener() {
        mBtnBalance = findViewById(R.id.btn_balance_property);
        mBtnCredit = findViewById(R.id.btn_credit_property);
        mBtnCoupon = findViewById(R.id.btn_coupon_property);
        mBtnRedGift = findViewById(R.id.btn_red_gift_property);
        mBtnBalance.setOnClickListener(this);
        mBtnCredit.setOnClickListener(this);
        mBtnCoupon.setOnClickListener(this);
        mBtnRedGift.setOnClickListener(this);
    }


    @Override
    public int getContentViewID() {
        return R.layout.activity_property;
    }

    @Override
    public void onClick(View v) {
        // The balance button opens BalanceActivity; credit, coupon and red gift each just show a
        // toast.
        switch (v.getId()) {
            case R.id.btn_balance_property:
                goToActivity(BalanceActivity.class);
                break;
            case R.id.btn_credit_property:
                showToast("暂未开发");
                break;
            case R.id.btn_coupon_property:
                showToast("暂未开发");
                break;
            case R.id.btn_red_gift_property:
                showToast("暂未开发");
                break;
        }
    }
}

/*
 * Stand-in for the WeChat SDK's pay response. It travels to the app's .wxapi.WXPayEntryActivity in
 * the intent's extras; extData goes under "_wxapi_payresp_extdata", where WXPayEntryActivity reads it.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** Command type of WeChat Pay (WXPayEntryActivity checks getType() == 5). */
    public static final int TYPE_PAY = 5;

    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String KEY_EXT_DATA = "_wxapi_payresp_extdata";

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return TYPE_PAY;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, TYPE_PAY);
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_PREPAY_ID, prepayId);
        bundle.putString(KEY_EXT_DATA, extData);
    }

    /** The PayResp carried by these extras, or null when they carry none. */
    public static PayResp fromBundle(Bundle bundle) {
        if (bundle == null || bundle.getInt(KEY_TYPE, 0) != TYPE_PAY) {
            return null;
        }
        PayResp resp = new PayResp();
        resp.errCode = bundle.getInt(KEY_ERR_CODE);
        resp.errStr = bundle.getString(KEY_ERR_STR);
        resp.prepayId = bundle.getString(KEY_PREPAY_ID);
        resp.extData = bundle.getString(KEY_EXT_DATA);
        return resp;
    }
}

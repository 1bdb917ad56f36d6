/*
 * Stand-in for the WeChat SDK (billing): there is no WeChat here, so no payment is ever made.
 * sendReq(PayReq) answers at once the way WeChat answers an app: it starts the app's own
 * <package>.wxapi.WXPayEntryActivity with a PayResp in the intent (extData sent back unchanged), and
 * handleIntent hands that PayResp to the activity's onResp. The answer is unpaid: errCode -2 (user
 * cancelled). Only a test may make it answer paid, through answerPaidForTest(true); nothing in the
 * app calls that. Even then a request missing a prepay field, or made for another appId than the
 * one registered, fails with errCode -1.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final int ERR_OK = 0;
    private static final int ERR_COMM = -1;
    private static final int ERR_USER_CANCEL = -2;

    private static volatile boolean sAnswerPaid = false;

    /** For tests only (nothing in the app calls it): true makes a valid PayReq answer paid. */
    public static void answerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        StandInApi(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            PayResp resp = new PayResp();
            resp.prepayId = pay.prepayId;
            resp.extData = pay.extData;
            if (!isComplete(pay) || (mAppId != null && !mAppId.equals(pay.appId))) {
                resp.errCode = ERR_COMM;
                resp.errStr = "invalid pay request";
            } else if (sAnswerPaid) {
                resp.errCode = ERR_OK;
            } else {
                resp.errCode = ERR_USER_CANCEL;
                resp.errStr = "payment cancelled";
            }
            String pkg = mContext.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            intent.putExtras(extras);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }

        private static boolean isComplete(PayReq pay) {
            return !TextUtils.isEmpty(pay.appId) && !TextUtils.isEmpty(pay.partnerId)
                    && !TextUtils.isEmpty(pay.prepayId) && !TextUtils.isEmpty(pay.nonceStr)
                    && !TextUtils.isEmpty(pay.timeStamp) && !TextUtils.isEmpty(pay.packageValue)
                    && !TextUtils.isEmpty(pay.sign);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            PayResp resp = intent == null ? null : PayResp.fromBundle(intent.getExtras());
            if (resp == null || handler == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}

/*
 * Stand-in for the Umeng social SDK's single-sign-on handler: one per platform, known by the
 * request code its sign-in result comes back with.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    private final int mRequestCode;

    protected UMSsoHandler(int requestCode) {
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /** The stand-in never starts a sign-in screen, so no result ever needs finishing here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

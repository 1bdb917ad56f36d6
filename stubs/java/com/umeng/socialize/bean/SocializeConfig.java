/*
 * Stand-in for the Umeng social SDK's configuration: keeps the SSO handlers the app registers
 * (LoginActivity) and finds one by the request code of its sign-in result.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> mHandlers = new ArrayList<>();

    public void setSsoHandler(UMSsoHandler handler) {
        for (int i = 0; i < mHandlers.size(); i++) {
            if (mHandlers.get(i).getRequestCode() == handler.getRequestCode()) {
                mHandlers.set(i, handler);
                return;
            }
        }
        mHandlers.add(handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}

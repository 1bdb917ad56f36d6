/*
 * Stand-in for the Umeng social SDK's Sina Weibo sign-in handler (there is no Weibo client here).
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 5650;

    public SinaSsoHandler() {
        super(REQUEST_CODE);
    }
}

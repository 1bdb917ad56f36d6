/*
 * Stand-in for the WeChat SDK's response base class: errCode 0 is success, anything else failure.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /** The command type, e.g. 5 for a WeChat Pay response. */
    public abstract int getType();
}

/*
 * Stand-in for the WeChat SDK's request base class (a request the app sends to WeChat).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** The command type, e.g. 5 for a WeChat Pay request. */
    public abstract int getType();
}

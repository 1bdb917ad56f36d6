/*
 * Sends HTTP requests through the shared request queue that MyApplication owns, so callers never
 * build a Volley request themselves.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;

import com.android.volley.Request;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;

/**
 * 功能:  网络请求工具：通过MyApplication的Volley队列发出请求
 */
public class HTTPUtils {

    /**
     * 发起get请求
     *
     * @param context 上下文
     * @param url 请求的URL
     * @param volleyListener 同时接收成功和失败回调
     */
    public static void get(Context context, String url, VolleyListener volleyListener) {
        // The same listener is passed as both the success callback and the error callback; the
        // last argument, null, is passed as the request's extra parameters, which a GET does not
        // use.
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, volleyListener, volleyListener, null);
    }
}

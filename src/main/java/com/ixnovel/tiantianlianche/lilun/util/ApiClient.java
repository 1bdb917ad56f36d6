/*
 * Fetches quiz data with HTTP GET by passing a fixed URL and the caller's listener to
 * HTTPUtils.get. The two public methods differ only in the number that ends the URL path. Results
 * arrive later through the listener, not as return values.
 */
package com.ixnovel.tiantianlianche.lilun.util;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.interfaces.VolleyListener;
import com.ixnovel.tiantianlianche.util.HTTPUtils;

/** 
 * 功能:  API客户端接口：用于访问网络数据
 */
public class ApiClient {

    /**
     * Requests the quiz endpoint whose path ends in 1. The response string or the VolleyError
     * reaches volleyListener.
     */
    public static void getQuizSubjectoneData(Context context,final VolleyListener volleyListener) {
		get(context,"http://quiz.example/api/Quiz/1", volleyListener);
    }

    public static void getQuizSubjectfourData(Context context,final VolleyListener volleyListener) {
        get(context,"http://quiz.example/api/Quiz/4", volleyListener);
    }

    /**
     * 发起get请求
     *
     * @param url 请求的URL
     * @param volleyListener Volley回调接口
     */
	private static void get(Context context,String url, final VolleyListener volleyListener) {
		// Wraps volleyListener in a new listener that passes each success string and each error on
		// unchanged.
		HTTPUtils.get(context,url, new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        volleyListener.onResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        volleyListener.onErrorResponse(error);
                    }
                });
	}
}

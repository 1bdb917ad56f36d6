/*
 * Sets up the app's shared services once per process and then serves every screen: one Volley
 * queue whose requests all carry the login header, the image loader with one set of display
 * options, the push and chat libraries, and a list of live activities. onCreate must run before
 * any other member is used, since instance, mQueue and imageOptions stay null until then. setToken
 * feeds getTokenAndType, which addStringRequest reads each time a request asks for its headers,
 * and the lifecycle callbacks keep the activity list that exit walks.
 */
package com.ixnovel.tiantianlianche;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.util.UEHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * The application: one Volley queue for every request, the Authorization header of the logged-in
 * user, the image loader's options, and the open activities, so that exit() can close them all.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;

    private RequestQueue mQueue;

    private String mTokenType;

    private String mToken;

    /**
     * Filled and emptied by the lifecycle callbacks below, in creation order; exit finishes a copy
     * of it.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public DisplayImageOptions imageOptions;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything started below that calls getInstance already gets this
        // object.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new UEHandler());
        mQueue = Volley.newRequestQueue(this);
        LitePal.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 stores 2 bytes a pixel instead of the 4 of ARGB_8888, halving the memory of each
        // decoded image at the cost of transparency; loading, empty and failed images all show the
        // launcher icon.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        JPushInterface.init(this);
        RongIM.init(this);
        DemoContext.init(this);
        // Every activity is recorded from its creation to its destruction, whatever screen it is,
        // so exit reaches all of them.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Sets the header that every later request carries, e.g. "bearer abc".
     */
    public void setToken(String tokenType, String token) {
        mTokenType = tokenType;
        mToken = token;
    }

    /**
     * The Authorization header value, or null before a login.
     */
    public String getTokenAndType() {
        if (mToken == null) {
            return null;
        }
        return mTokenType + " " + mToken;
    }

    /**
     * Queues a string request. params, when not null, is sent as the form body.
     */
    public void addStringRequest(int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener, final Map<String, String> params) {
        mQueue.add(new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returned as is: null leaves the request without a form body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Read when Volley asks for the headers, so the token current at that moment is
                // used; before a login no Authorization header is sent at all.
                String authorization = getTokenAndType();
                if (authorization != null) {
                    headers.put("Authorization", authorization);
                }
                return headers;
            }
        });
    }

    /**
     * Closes every open activity.
     */
    public void exit() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}

/*
 * Stand-in for the Umeng social SDK's service factory: one service per descriptor. Sign-in with a
 * platform is not available here: doOauthVerify answers onStart then onError, and getPlatformInfo
 * answers onStart then onComplete with an error status and no data; answers come on the main thread.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> sServices = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new StandInService();
            sServices.put(descriptor, service);
        }
        return service;
    }

    private static class StandInService implements UMSocialService {
        /** Status for "the platform cannot be reached"; 200 would mean data came back. */
        private static final int STATUS_UNAVAILABLE = 503;

        private final SocializeConfig mConfig = new SocializeConfig();
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        @Override
        public SocializeConfig getConfig() {
            return mConfig;
        }

        @Override
        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                                  final SocializeListeners.UMAuthListener listener) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(platform);
                    listener.onError(new SocializeException(platform + " sign-in is not available"), platform);
                }
            });
        }

        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                    final SocializeListeners.UMDataListener listener) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                    listener.onComplete(STATUS_UNAVAILABLE, null);
                }
            });
        }
    }
}

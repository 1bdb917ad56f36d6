/*
 * Keeps one lazily created instance that registers itself with RongIM as the user info provider
 * and answers each lookup from DemoContext.
 */
package com.ixnovel.tiantianlianche.chat;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云事件: the listeners set on RongIM once connected. The user info provider answers the chat
 * screens with the name and avatar stored for a user id (the own record and the friends saved at
 * login).
 */
public class RongCloudEvent implements RongIM.UserInfoProvider {

    private static RongCloudEvent mRongCloudInstance;

    public static RongCloudEvent getInstance() {
        // Created on the first call and reused afterwards.
        if (mRongCloudInstance == null) {
            mRongCloudInstance = new RongCloudEvent();
        }
        return mRongCloudInstance;
    }

    private RongCloudEvent() {
    }

    /**
     * Called after RongIM.connect succeeds.
     */
    public void setOtherListener() {
        // The true argument asks RongIM to cache the returned info, so the provider is not asked
        // again for every message.
        RongIM.setUserInfoProvider(this, true);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return DemoContext.getInstance().getUserInfoById(userId);
    }
}

/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM). There is no chat server: connect
 * checks the token offline. The app's backend (stub server, POST /api/Social/GetRcToken) issues
 * tokens of the form "rc-<userId>-<nonce>", nonce being letters and digits only (no '-'); connect
 * accepts exactly that form and answers onSuccess with the <userId> (which may itself contain '-'),
 * and onTokenIncorrect for anything else. startPrivateChat records the conversation (target, title)
 * for the connected user, so that ConversationListFragment shows it; it opens no chat screen.
 * No message ever comes in, as there is no chat server: only a test's own call delivers an incoming
 * message (getRongIMClient().receiveForTest, as the chat service would deliver it to the connected
 * user, making it the conversation's latest message); nothing in the app calls it.
 * Callbacks come on the main thread. getInstance() is null until init.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final Pattern TOKEN = Pattern.compile("rc-(.+)-([A-Za-z0-9]+)");

    private static RongIM sInstance;
    private static LocationProvider sLocationProvider;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;

    private final RongIMClientWrapper mClient = new RongIMClientWrapper();
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
        sInstance = new RongIM();
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = sInstance;
        Matcher m = TOKEN.matcher(token == null ? "" : token);
        final String userId = m.matches() ? m.group(1) : null;
        if (im != null && userId != null) {
            im.mClient.setConnected(userId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (im == null) {
                    callback.onError(RongIMClient.ErrorCode.NOT_INIT);
                } else if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public RongIMClientWrapper getRongIMClient() {
        return mClient;
    }

    /**
     * Records the private conversation with targetId. An empty title is taken from the user's info
     * (the cache, else the UserInfoProvider), else the target id is shown.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        // The context argument is ignored in this stub, while RongCloud's startPrivateChat uses it
        // to start its conversation screen.
        if (TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException("targetId is empty");
        }
        if (TextUtils.isEmpty(title)) {
            UserInfo info = getUserInfo(targetId);
            title = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : targetId;
        }
        mClient.record(Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Replaces the cached info of that user; private conversations with the user take the new name. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (mUserInfoCache) {
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
        }
        if (!TextUtils.isEmpty(userInfo.getName())) {
            mClient.retitle(userInfo.getUserId(), userInfo.getName());
        }
    }

    private UserInfo getUserInfo(String userId) {
        synchronized (mUserInfoCache) {
            UserInfo info = mUserInfoCache.get(userId);
            if (info == null && sUserInfoProvider != null) {
                info = sUserInfoProvider.getUserInfo(userId);
                if (info != null && sCacheUserInfo) {
                    mUserInfoCache.put(userId, info);
                }
            }
            return info;
        }
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        /** The stand-in sends no location messages, so nothing is ever handed back through it. */
        interface LocationCallback {
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}

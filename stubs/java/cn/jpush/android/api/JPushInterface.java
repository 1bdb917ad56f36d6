/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): there is no push service
 * here. It keeps what the app sets (alias, tags, notification style, stopped or not) and answers
 * setAliasAndTags with success (0) on the main thread. The ACTION_* values are the broadcast actions
 * the manifest declares for receiver/MyReceiver; EXTRA_* are the keys MyReceiver reads, so a test
 * can broadcast a push to it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final int SUCCESS = 0;

    private static boolean sDebugMode;
    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();
    private static BasicPushNotificationBuilder sDefaultBuilder;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sStopped = false;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    /**
     * Empty here, while the SDK uses onResume and onPause for its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags == null ? Collections.<String>emptySet() : new HashSet<>(tags);
        final Set<String> result = Collections.unmodifiableSet(sTags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This always reports 0 for any alias and tags without contacting a server,
                    // whereas the SDK can report a nonzero error code, which this stub never
                    // produces.
                    callback.gotResult(SUCCESS, alias, result);
                }
            });
        }
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sDefaultBuilder = builder;
    }
}

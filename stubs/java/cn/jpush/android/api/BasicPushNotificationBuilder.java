/*
 * Stand-in for the JPush push SDK's notification style: holds the fields the app sets (SplashActivity,
 * LoginActivity). No push arrives here, so it never builds a notification.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}

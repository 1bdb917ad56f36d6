/*
 * Stand-in for the 360 app store's update library (MainActivity): there is no app store here, so
 * the check always finds no newer version and shows nothing.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.util.Log;

public class UpdateManager {
    public static void checkUpdate(Context context) {
        Log.i("UpdateManager", "no update for " + context.getPackageName());
    }
}

/*
 * Answers network questions from the ConnectivityManager's active network. isConnected is true
 * only when an active network exists and reports itself available. isWIFI and isMobile consult it
 * first and return false without any type check when it fails.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    public static boolean isWIFI(Context context) {
        boolean isWifi = false;
        if (isConnected(context)) {

            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            // The type comes from a second lookup; only TYPE_WIFI gives true, so mobile or any
            // other type gives false.
            int netType = network.getType();

            if (ConnectivityManager.TYPE_WIFI == netType) {
                isWifi = true;
            } else {
                isWifi = false;
            }
        }
        return isWifi;
    }

    public static boolean isMobile(Context context) {
        boolean isMobile = false;
        if (isConnected(context)) {

            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            int netType = network.getType();

            // Only TYPE_MOBILE counts, so an active Wi-Fi network makes this false.
            if (ConnectivityManager.TYPE_MOBILE == netType) {
                isMobile = true;
            } else {
                isMobile = false;
            }
        }
        return isMobile;
    }

    public static boolean isConnected(Context context) {

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // A null active network gives false instead of a call on null.
        return networkInfo == null ? false : networkInfo.isAvailable();
    }
}

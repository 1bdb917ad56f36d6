/*
 * Sends every message at info level under the fixed tag "Log".
 */
package com.ixnovel.tiantianlianche.util;

import android.util.Log;

public class LogUtils {

    public static void print(String content) {
        Log.i("Log", content);
    }
}

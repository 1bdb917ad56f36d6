/*
 * Stand-in for the RongCloud IM kit's context: the application context RongIM.init was given
 * (ChatMainActivity hands it to the conversation list adapter). Null before RongIM.init.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static RongContext getInstance() {
        return sInstance;
    }
}

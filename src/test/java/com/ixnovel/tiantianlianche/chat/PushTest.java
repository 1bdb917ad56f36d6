/*
 * Sends the push library's notification-opened broadcast with a given extra to the app's own
 * package, then idles the main looper so the receiver runs. Each test then checks the activity it
 * started or the toast it showed.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.OrderActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** An opened notification of an order opens the orders. */
    @Test
    public void orderNotificationOpensOrders() {
        Application app = open("{\"Type\":\"Order\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from the application context, where Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** An extra that is not JSON shows the receiver's toast and opens nothing. */
    @Test
    public void badExtraShowsToast() {
        Application app = open("Order");
        // "Order" is not valid JSON, so parsing it fails, and no activity may be started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from tv_toast rather than from the
        // toast's plain text.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
        assertTrue(text, text.startsWith("Receiver ：org.json.JSONException"));
    }

    private static Application open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The category and package are both the app's own package name, so only this app's
        // receiver matches the broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Broadcasts are delivered on the main looper, so nothing reaches the receiver until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }
}

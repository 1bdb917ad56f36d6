/*
 * Goes through a class for order 5003 on HavingClassActivity: one button checks in and then,
 * relabelled, checks out, and each press sends the phone's position to the server. The position
 * comes from the stub.location system properties, which are unset for the check-in and set before
 * the check-out; the @After method clears them so other tests start from the default. After each
 * press, the order is read back from the server to check its status, recorded point and charged
 * amount.
 */
package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.HavingClassActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: going to a timed class — check in, then out, where the phone is; the server charges the time. */
@RunWith(RobolectricTestRunner.class)
public class HavingClassTest {

    @After
    public void backToTheDefaultLocation() {
        // System properties outlive the test, so they are cleared here.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    @Test
    public void checkingInAndOutRecordsTheClass() {
        Orders.login();
        HavingClassActivity going = Robolectric.buildActivity(HavingClassActivity.class,
                Orders.withOrder(HavingClassActivity.class, "5003")).setup().get();
        // Lets the screen finish its start-up work before the button label is read.
        TestSupport.idle(10);
        assertEquals("签到", TestSupport.text(going, R.id.btn_check_having_class));

        going.findViewById(R.id.btn_check_having_class).performClick();
        // The check-in reply is asynchronous, and the button changing to check-out marks it.
        TestSupport.await(() -> TestSupport.text(going, R.id.btn_check_having_class).equals("签退"));
        JsonObject started = Orders.order("5003");
        assertEquals(6, started.get("Status").getAsInt());
        // Points are stored as WKT, longitude before latitude; this is the default stub position.
        assertEquals("POINT (118.0894 24.4798)", started.get("StudentStartAtLocation").getAsString());
        assertFalse(TestSupport.text(going, R.id.start_at_having_class).isEmpty());

        // The student has moved during the class.
        System.setProperty("stub.location.lat", "24.4374");
        // Both coordinates are set before the second press, so the check-out sends the new
        // position.
        System.setProperty("stub.location.lng", "118.0983");
        going.findViewById(R.id.btn_check_having_class).performClick();
        // Checking out finishes the screen once the server has answered.
        TestSupport.await(going::isFinishing);
        JsonObject stopped = Orders.order("5003");
        assertEquals(7, stopped.get("Status").getAsInt());
        assertEquals("POINT (118.0983 24.4374)", stopped.get("StudentStopAtLocation").getAsString());
        // Only a positive charge is required, not a set amount.
        assertTrue(stopped.get("Amount").getAsDouble() > 0);
        // follow requires the screen to have started the order list.
        TestSupport.follow(going, OrderActivity.class);
    }
}

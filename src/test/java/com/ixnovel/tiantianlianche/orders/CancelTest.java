/*
 * Walks orders through cancellation on the stub server: an order list opens on a chosen tab, a row
 * is clicked to start CourseDetailActivity for a result, and a button there, with its confirm
 * dialog, changes the order. Robolectric builds each screen on its own, so the test feeds the
 * detail screen's result code and intent back to the list with receiveResult, then checks which
 * tab the list switches to. After each step the server status is read through Orders, and rows are
 * polled with BookCourseTest.shows.
 */
package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.activity.RequestCancelActivity;
import com.ixnovel.tiantianlianche.database.OrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: cancel a booking, ask to cancel a taken order and withdraw the request; the lists follow the order. */
@RunWith(RobolectricTestRunner.class)
public class CancelTest {

    @Test
    public void cancellingABookingMovesItToTheLastTab() {
        Orders.login();
        // The trade number is read from the server first, because list rows are matched by it, not
        // by order id.
        String tradeNumber = Orders.order("5001").get("TradeNumber").getAsString();
        // Opens the list on tab 1, where an order waiting for confirmation is expected.
        OrderActivity orders = open(1);
        TestSupport.await(() -> BookCourseTest.shows(orders, tradeNumber));
        CourseDetailActivity detail = openRow(orders, tradeNumber);
        assertEquals("待确认", Orders.title(detail));
        assertEquals("取消预约", TestSupport.text(detail, R.id.right_course_detail));

        // Cancelling goes through the confirm dialog, and the detail screen finishes once the
        // server has answered.
        confirm(detail, R.id.right_course_detail);
        TestSupport.await(detail::isFinishing);
        assertEquals(1, Orders.status("5001"));
        // The detail screen reports result code 11; the list is then given that code and the
        // screen's result intent, matched against the intent openRow left queued.
        assertEquals(11, shadowOf(detail).getResultCode());
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, 11,
                shadowOf(detail).getResultIntent());
        RadioGroup tabs = orders.findViewById(R.id.rg_order);
        // After the result, the list has moved to its last tab, index 4, and the cancelled order
        // must be shown there.
        assertEquals(tabs.getChildAt(4).getId(), tabs.getCheckedRadioButtonId());
        TestSupport.await(() -> BookCourseTest.shows(orders, tradeNumber));
    }

    @Test
    public void requestingACancellationAndWithdrawingIt() {
        Orders.login();
        // Order 5011 goes straight to the detail screen, not through the list, so no result is
        // delivered from this screen.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                Orders.withOrder(CourseDetailActivity.class, "5011")).setup().get();
        assertEquals("申请取消", TestSupport.text(detail, R.id.left_course_detail));
        detail.findViewById(R.id.left_course_detail).performClick();
        // Asking to cancel opens RequestCancelActivity, which shows the refund amount before
        // anything is sent.
        RequestCancelActivity request = TestSupport.follow(detail, RequestCancelActivity.class);
        assertEquals("320.0", TestSupport.text(request, R.id.amount_return_request_cancel));
        request.findViewById(R.id.submit_request_cancel).performClick();
        // Submitting is asynchronous, and the request screen starting the order list marks the
        // server's reply.
        TestSupport.await(() -> shadowOf(request).peekNextStartedActivity() != null);
        assertEquals(4, Orders.status("5011"));

        // Status 4 is listed on the to-confirm tab, which is where the list now opens.
        OrderActivity orders = TestSupport.follow(request, OrderActivity.class);
        RadioGroup tabs = orders.findViewById(R.id.rg_order);
        assertEquals(tabs.getChildAt(1).getId(), tabs.getCheckedRadioButtonId());
        String tradeNumber = Orders.order("5011").get("TradeNumber").getAsString();
        TestSupport.await(() -> BookCourseTest.shows(orders, tradeNumber));

        CourseDetailActivity review = openRow(orders, tradeNumber);
        assertEquals("取消审核中", Orders.title(review));
        // Withdrawing is the right button on the under-review detail, again behind a confirm
        // dialog.
        confirm(review, R.id.right_course_detail);
        TestSupport.await(review::isFinishing);
        // Withdrawal sets status 3; the list, given the same result code 11, then selects tab 2,
        // where status 3 is listed.
        assertEquals(3, Orders.status("5011"));
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, 11,
                shadowOf(review).getResultIntent());
        assertEquals(tabs.getChildAt(2).getId(), tabs.getCheckedRadioButtonId());
        TestSupport.await(() -> BookCourseTest.shows(orders, tradeNumber));
    }

    /**
     * Builds the order list opened on the tab index passed as KEY_PAGE.
     */
    private static OrderActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("KEY_PAGE", page);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /** Clicks the order's row; the detail screen is started for a result, as the list starts it. */
    private static CourseDetailActivity openRow(OrderActivity orders, String tradeNumber) {
        // The search has no bound, so the order must already be a row; callers wait for it with
        // shows first.
        ListView list = orders.findViewById(R.id.lv_order);
        int row = 0;
        while (!((OrderBean) list.getAdapter().getItem(row)).getTradeNumber().equals(tradeNumber)) row++;
        shadowOf(list).performItemClick(row);
        // Gives the click's work time to run before the started screen is looked at.
        TestSupport.idle(10);
        // peek leaves the started-for-result entry queued, so the caller can later take it with
        // getNextStartedActivityForResult when it delivers the result.
        Intent next = shadowOf(orders).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
    }

    /**
     * Clicks the given button, then confirms with the positive button of the latest dialog
     * Robolectric has recorded.
     */
    private static void confirm(CourseDetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}

/*
 * Runs the refund flow under Robolectric: after Orders.login and Orders.order("5010"), it opens
 * RefundActivity, checks that every listed row has status 4, finds the row holding the new order's
 * trade number, and clicks it. It then expects the CourseDetailActivity that the click starts to
 * show the 取消审核中 title and that same trade number.
 */
package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.activity.RefundActivity;
import com.ixnovel.tiantianlianche.database.OrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: refunds list the orders in cancellation review, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Test
    public void ordersInCancellationReviewAreListed() {
        Orders.login();
        String tradeNumber = Orders.order("5010").get("TradeNumber").getAsString();
        RefundActivity refunds = Robolectric.buildActivity(RefundActivity.class).setup().get();
        ListView list = refunds.findViewById(R.id.lv_refund);
        // The adapter may still be null right after setup, and the loop below reads it, so the
        // test polls until one is set.
        TestSupport.await(() -> list.getAdapter() != null);
        // This stays -1 when no row carries the new trade number, and that -1 is then the position
        // that gets clicked.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrderBean o = (OrderBean) list.getAdapter().getItem(i);
            // Every listed order must have status 4, not only the one placed above.
            assertEquals(4, o.getStatus());
            if (o.getTradeNumber().equals(tradeNumber)) row = i;
        }
        shadowOf(list).performItemClick(row);
        CourseDetailActivity detail = TestSupport.follow(refunds, CourseDetailActivity.class);
        assertEquals("取消审核中", Orders.title(detail));
        assertEquals(tradeNumber, TestSupport.text(detail, R.id.order_number_course_detail));
    }
}

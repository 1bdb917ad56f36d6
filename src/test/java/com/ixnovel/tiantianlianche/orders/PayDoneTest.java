/*
 * Opens the payment receipt for order 5006, passed as KEY_ORDER_INFO, and checks each field it
 * shows, with the trade number read from the server; pressing back must start the order list.
 */
package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.activity.PayDoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the payment receipt shows the order it is given; back leads to the orders. */
@RunWith(RobolectricTestRunner.class)
public class PayDoneTest {

    @Test
    public void theReceiptShowsTheOrder() {
        Orders.login();
        // Order 5006 must be a free order, so the pay type reads free.
        PayDoneActivity receipt = Robolectric.buildActivity(PayDoneActivity.class,
                Orders.withOrder(PayDoneActivity.class, "5006")).setup().get();
        assertEquals("支付结果", Orders.title(receipt));
        assertEquals("支付成功", TestSupport.text(receipt, R.id.pay_result_pay_done));
        assertEquals(Orders.order("5006").get("TradeNumber").getAsString(), TestSupport.text(receipt, R.id.trade_number_pay_done));
        assertEquals("伟", TestSupport.text(receipt, R.id.student_name_pay_done));
        assertEquals("科目一 理论辅导", TestSupport.text(receipt, R.id.course_name_pay_done));
        assertEquals("免费", TestSupport.text(receipt, R.id.pay_type_pay_done));
        // Back does more than finish: follow requires the order list to have been started.
        receipt.onBackPressed();
        TestSupport.follow(receipt, OrderActivity.class);
    }
}

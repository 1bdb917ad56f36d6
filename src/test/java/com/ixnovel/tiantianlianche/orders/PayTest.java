/*
 * Pays order 5002 on PaymentActivity: the pay button goes through the server's prepay to
 * WXPayEntryActivity, and the test builds the result screen from the intent it was started with.
 * WXAPIFactory's test switch sets the WeChat answer. It is off by default, which gives unpaid; the
 * paid test turns it on and back off in finally, so later tests get the unpaid answer again. pay
 * signs in, checks the amount, presses pay and returns the result screen.
 */
package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.activity.PaymentActivity;
import com.ixnovel.tiantianlianche.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: paying goes through the server's prepay to WeChat, whose answer the result screen shows with the order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void weChatAnswersUnpaidAndTheResultSaysSo() {
        WXPayEntryActivity result = pay();
        assertEquals("支付失败", TestSupport.text(result, R.id.pay_result_pay_done));
        assertEquals(Orders.order("5002").get("TradeNumber").getAsString(), TestSupport.text(result, R.id.trade_number_pay_done));
        assertEquals("科目二 倒车入库强化", TestSupport.text(result, R.id.course_name_pay_done));
        assertEquals("一次性付款", TestSupport.text(result, R.id.pay_type_pay_done));
        result.onBackPressed();
        assertTrue(result.isFinishing());
        // An unpaid answer leaves the server's order at status 3.
        assertEquals(3, Orders.status("5002"));
    }

    @Test
    public void aPaidAnswerLeadsToTheOrders() {
        // Switches the WeChat answer to paid for this test only.
        WXAPIFactory.answerPaidForTest(true);
        try {
            WXPayEntryActivity result = pay();
            assertEquals("支付成功", TestSupport.text(result, R.id.pay_result_pay_done));
            result.onBackPressed();
            TestSupport.follow(result, OrderActivity.class);
        } finally {
            // Reset even when the test fails, so other tests get the unpaid answer.
            WXAPIFactory.answerPaidForTest(false);
        }
    }

    private static WXPayEntryActivity pay() {
        Orders.login();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                Orders.withOrder(PaymentActivity.class, "5002")).setup().get();
        // The amount is shown with the yuan sign and one decimal.
        assertEquals("￥180.0", TestSupport.text(payment, R.id.amount_payment));
        payment.findViewById(R.id.btn_pay_payment).performClick();
        // The prepay request is asynchronous, and the next started screen marks the reply.
        TestSupport.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent answer = shadowOf(payment).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Robolectric does not start the recorded intent itself, so the result screen is built
        // from it here.
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }
}

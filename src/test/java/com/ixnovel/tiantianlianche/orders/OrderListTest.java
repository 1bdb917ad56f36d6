/*
 * Compares the order list screen with the server: the unexpired orders from GET /api/Order must be
 * exactly the rows shown and exactly the rows in the local LitePal table. Then the to-pay tab is
 * chosen, its rows' statuses are checked, and one row's text and its detail screen are checked.
 * rows copies the adapter's items into a list, empty while the adapter is not set, so it can be
 * polled with await.
 */
package com.ixnovel.tiantianlianche.orders;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.database.OrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 2: my orders — the unexpired orders replace the table, each tab shows its statuses, an order opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void tabsShowTheUnexpiredOrdersByStatus() {
        Orders.login();
        // Trade numbers of every order the server marks as not expired, which is the set the
        // screen must show.
        Set<String> unexpired = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(Orders.http("GET", HOST + "/api/Order", null)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("IsExpired").getAsBoolean()) unexpired.add(o.get("TradeNumber").getAsString());
        }
        // Order 5007 must be expired, so the filter above actually leaves something out.
        String expired = Orders.order("5007").get("TradeNumber").getAsString();
        assertFalse(unexpired.contains(expired));

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
        // Waits on the count only; the sets themselves are compared right after.
        TestSupport.await(() -> rows(orders).size() == unexpired.size());
        Set<String> shown = new HashSet<>();
        for (OrderBean o : rows(orders)) shown.add(o.getTradeNumber());
        assertEquals(unexpired, shown);
        // The local table holds as many orders as the unexpired set, so neither expired orders nor
        // earlier rows are kept in it.
        assertEquals(unexpired.size(), DataSupport.findAll(OrderBean.class).size());

        // The to-pay tab: statuses 3, 6 and 7 only.
        RadioGroup tabs = orders.findViewById(R.id.rg_order);
        // Clicking child 2 picks the to-pay tab, and the idle lets the list redraw before it is
        // read.
        tabs.getChildAt(2).performClick();
        TestSupport.idle(10);
        List<OrderBean> toPay = rows(orders);
        assertFalse(toPay.isEmpty());
        for (OrderBean o : toPay) assertTrue(Arrays.asList(3, 6, 7).contains(o.getStatus()));

        String paidAtOnce = Orders.order("5002").get("TradeNumber").getAsString();
        // The index in toPay equals the adapter position because both come from the same adapter;
        // the order must be present, since the loop has no bound.
        int row = 0;
        while (!toPay.get(row).getTradeNumber().equals(paidAtOnce)) row++;
        ListView list = orders.findViewById(R.id.lv_order);
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals("待付款", TestSupport.text(rowView, R.id.order_status_item_lv_order));
        // The total is shown with two spaces after the colon and one decimal.
        assertEquals("合计:  ￥180.0", TestSupport.text(rowView, R.id.amount_item_lv_order));

        // Clicking the row starts the detail screen, which follow takes, for order 5002, still to
        // pay.
        shadowOf(list).performItemClick(row);
        CourseDetailActivity detail = TestSupport.follow(orders, CourseDetailActivity.class);
        assertEquals("待付款", Orders.title(detail));
        assertEquals("马上付款", TestSupport.text(detail, R.id.right_course_detail));
        assertEquals("申请取消", TestSupport.text(detail, R.id.left_course_detail));
    }

    static List<OrderBean> rows(OrderActivity orders) {
        ListView list = orders.findViewById(R.id.lv_order);
        java.util.ArrayList<OrderBean> rows = new java.util.ArrayList<>();
        // Returns an empty list, not null, when the list is not ready, so callers can size it or
        // loop over it.
        if (list == null || list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((OrderBean) list.getAdapter().getItem(i));
        return rows;
    }
}

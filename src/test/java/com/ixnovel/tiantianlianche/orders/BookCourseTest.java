/*
 * Drives the booking screen end to end against the stub server: a course row or an earlier order
 * is handed to CourseDetailActivity as an intent extra, the booking button and its confirm dialog
 * are clicked, and the outcome is checked on screen (toast, next screen, selected tab, list rows)
 * and in the server's own order list. Each test signs in first through Orders, so its direct HTTP
 * checks see the same student's orders. The shows helper is shared with CancelTest to poll an
 * order list until a given trade number appears.
 */
package com.ixnovel.tiantianlianche.orders;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.database.OnSellCourseBean;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.model.OnSellCourseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: booking a course on sale makes an order waiting for the coach, shown on the to-confirm tab. */
@RunWith(RobolectricTestRunner.class)
public class BookCourseTest {

    @Test
    public void bookingACourseMakesAnOrder() {
        // Signs in first, because the course query and the order list below are requests of this
        // student.
        Orders.login();
        // The row as the course list hands it on: a course on sale from POST /api/Course/InSell.
        OnSellCourseItem item = null;
        // Fetches the on-sale list straight from the server and deserialises the matching row into
        // the model the course list would pass on, so the detail screen gets data of the same
        // shape as in the app.
        for (JsonElement e : JsonParser.parseString(Orders.http("POST", HOST + "/api/Course/InSell?pageIndex=1&pageSize=50&userId=",
                "CourseType=null&Subject=null&CarType=null&BeginTime=")).getAsJsonArray()) {
            // There is no break, so the last row with CourseId 1010 wins, and item stays null if
            // none is listed.
            if (e.getAsJsonObject().get("CourseId").getAsInt() == 1010) item = new Gson().fromJson(e, OnSellCourseItem.class);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        // The course goes in as an OnSellCourseBean under KEY_COURSE_INFO, whereas the second test
        // hands over an existing order under KEY_ORDER_INFO.
        intent.putExtra("KEY_COURSE_INFO", new OnSellCourseBean(item));
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertEquals("课程详情", Orders.title(detail));
        assertEquals("科目三 模拟考场", TestSupport.text(detail, R.id.course_name_course_detail));
        assertEquals("立即预约", TestSupport.text(detail, R.id.right_course_detail));

        detail.findViewById(R.id.right_course_detail).performClick();
        // The booking is sent from the confirm dialog's positive button, not from the first click.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply is asynchronous, and the detail screen starting its next screen marks its
        // arrival, so the toast is read only after that.
        TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("预约成功", TestSupport.lastToast());

        // The server's list is searched by course and the last order for course 1010 is kept; if
        // none is found, made stays null and the status check fails.
        JsonObject made = null;
        for (JsonElement e : JsonParser.parseString(Orders.http("GET", HOST + "/api/Order", null)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.getAsJsonObject("Course").get("CourseId").getAsInt() == 1010) made = o;
        }
        assertEquals(0, made.get("Status").getAsInt());

        // follow takes the screen the detail started, the order list, which must open on its
        // second tab, index 1.
        OrderActivity orders = TestSupport.follow(detail, OrderActivity.class);
        RadioGroup tabs = orders.findViewById(R.id.rg_order);
        assertEquals(tabs.getChildAt(1).getId(), tabs.getCheckedRadioButtonId());
        String tradeNumber = made.get("TradeNumber").getAsString();
        // The list fills in after its own request, so the test waits until the new order's trade
        // number is among its rows.
        TestSupport.await(() -> shows(orders, tradeNumber));
    }

    /** An order the coach refused (status 2) offers booking its course again, which makes a new order. */
    @Test
    public void aRefusedOrderBooksItsCourseAgain() {
        Orders.login();
        // The stub server has no coach's side to refuse an order: a closed order stands in, as refused.
        OrderBean refused = Orders.bean("5006");
        // Status 2 is set only on the local bean passed by intent; the server's copy of order 5006
        // is left as it is.
        refused.setStatus(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("KEY_ORDER_INFO", refused);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertEquals("教练已拒绝", Orders.title(detail));
        // For a refused order the bottom bar stays visible, so booking again is offered.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout_course_detail).getVisibility());
        assertEquals("立即预约", TestSupport.text(detail, R.id.right_course_detail));

        detail.findViewById(R.id.right_course_detail).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("预约成功", TestSupport.lastToast());
        // booked is ORed over every order, so any order of the same course at status 0 makes the
        // test pass.
        boolean booked = false;
        for (JsonElement e : JsonParser.parseString(Orders.http("GET", HOST + "/api/Order", null)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            booked |= o.getAsJsonObject("Course").get("CourseId").getAsString().equals(refused.getCourseId())
                    && o.get("Status").getAsInt() == 0;
        }
        assertTrue(booked);
    }

    /**
     * Used as an await condition: it returns false rather than failing while the list or its
     * adapter is not there yet, then scans every row, cast to OrderBean, for the trade number.
     */
    static boolean shows(OrderActivity orders, String tradeNumber) {
        ListView list = orders.findViewById(R.id.lv_order);
        if (list == null || list.getAdapter() == null) return false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tradeNumber.equals(((OrderBean) list.getAdapter().getItem(i)).getTradeNumber())) return true;
        }
        return false;
    }
}

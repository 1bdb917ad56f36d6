/*
 * Checks the student's own training plans on CustomTrainingActivity against GET
 * /api/Course/ByStudent: the list is polled until it has loaded, a plan is ticked and published,
 * and deletion is tried on a taken plan and on the published one. row finds a plan's adapter
 * position by course id and returns -1 while the adapter is missing, so it serves both as an await
 * condition and as a lookup. plan reads the same plan from the server and returns null when it is
 * absent.
 */
package com.ixnovel.tiantianlianche.orders;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CustomTrainingActivity;
import com.ixnovel.tiantianlianche.model.StuCourseSimpleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: my training plans — listed from the server, a ticked one published, one deleted from its row. */
@RunWith(RobolectricTestRunner.class)
public class CustomTrainingTest {

    @Test
    public void publishAndDeleteAPlan() {
        Orders.login();
        CustomTrainingActivity plans = Robolectric.buildActivity(CustomTrainingActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.lv_custom_training);
        // The list loads asynchronously, so the test waits until plan 2002 has a row.
        TestSupport.await(() -> row(list, "2002") >= 0);
        // Row views are built from the adapter directly to read each plan's status text.
        View taken = list.getAdapter().getView(row(list, "2001"), null, list);
        assertEquals("教练已接单", TestSupport.text(taken, R.id.status_lv_custom_training));
        assertEquals("未发布", TestSupport.text(list.getAdapter().getView(row(list, "2002"), null, list), R.id.status_lv_custom_training));

        // Ticks plan 2002 by clicking its row; the publish button then acts on the ticked plan.
        list.performItemClick(null, row(list, "2002"), 0);
        plans.findViewById(R.id.public_custom_training).performClick();
        // Publishing is confirmed by its toast before the server is asked.
        TestSupport.await(() -> "发布成功".equals(TestSupport.lastToast()));
        assertTrue(plan("2002").get("IsPublish").getAsBoolean());

        // The taken plan cannot be deleted; the other goes from its row's delete button.
        list.getAdapter().getView(row(list, "2001"), null, list).findViewById(R.id.item_delete_custom_training).performClick();
        // The refusal toast is checked right after the click, without waiting.
        assertEquals("教练已接单，不能删除", TestSupport.lastToast());
        // Waits until the list has 2002 again and the server shows it published before its delete
        // button is clicked.
        TestSupport.await(() -> row(list, "2002") >= 0 && plan("2002").get("IsPublish").getAsBoolean());
        list.getAdapter().getView(row(list, "2002"), null, list).findViewById(R.id.item_delete_custom_training).performClick();
        // Deletion is complete when the row is gone; the server must then no longer return 2002,
        // while 2001 remains.
        TestSupport.await(() -> row(list, "2002") < 0);
        assertEquals(null, plan("2002"));
        assertFalse(plan("2001") == null);
    }

    /**
     * Returns -1 both when the adapter is not set yet and when no row has the course id.
     */
    private static int row(ListView list, String courseId) {
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((StuCourseSimpleModel) list.getAdapter().getItem(i)).getCourseId().equals(courseId)) return i;
        }
        return -1;
    }

    private static JsonObject plan(String courseId) {
        for (JsonElement e : JsonParser.parseString(Orders.http("GET", HOST + "/api/Course/ByStudent", null)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("CourseId").getAsString().equals(courseId)) return e.getAsJsonObject();
        }
        return null;
    }
}

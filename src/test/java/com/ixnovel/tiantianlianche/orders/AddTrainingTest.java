/*
 * Robolectric tests of AddTrainingActivity, checked against the server through Orders.http. The
 * adding test first checks the toast for an empty name. It then fills the text fields, picks car
 * type and subject from dialogs, a start time from a popup wheel and a place from a simulated
 * picker result, confirms, and reads the saved plan back in full. The editing test opens the form
 * with courseId 2003, waits for the server's values to load, changes the name and duration, and
 * checks the plan count is unchanged.
 */
package com.ixnovel.tiantianlianche.orders;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.AddTrainingActivity;
import com.ixnovel.tiantianlianche.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: adding a plan (the code's own checks first) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class AddTrainingTest {

    @Test
    public void addingAPlan() {
        Orders.login();
        AddTrainingActivity add = Robolectric.buildActivity(AddTrainingActivity.class).setup().get();
        add.findViewById(R.id.btn_confirm_add_training).performClick();
        // With everything empty, the check that fails first is the course name.
        assertEquals("课程名不能为空", TestSupport.lastToast());

        set(add, R.id.course_name_add_training, "夜间路考加练");
        set(add, R.id.name_add_training, "张伟");
        set(add, R.id.phone_add_training, "13800000001");
        add.findViewById(R.id.car_type_add_training).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.type2_dialog).performClick();
        add.findViewById(R.id.course_add_training).performClick();
        ListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_course);
        // Position 2 picks the third subject, which the server later stores as Subject 2; the
        // type2 dialog choice likewise comes back as CarType 1.
        subjects.performItemClick(null, 2, 0);
        assertEquals("道路驾驶技能", TestSupport.text(add, R.id.project_add_training));
        set(add, R.id.training_time_add_training, "60");

        // The start time: the day wheel begins at the server's day (GET /api/DateTime/Now).
        TestSupport.await(() -> {
            // The click is retried inside await because the popup may not open at once; the latest
            // popup window is then taken as the time picker.
            add.findViewById(R.id.picker_time_add_training).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tomorrow (a drag of one row up the day wheel), when every hour can be booked.
        PickerView day = popup.getContentView().findViewById(R.id.picker_day);
        // One row is a fifth of the wheel's height once it is laid out, or else 40 dp; for a
        // height of 200 a row is 40, and the drag from y=80 to y=40 moves the day wheel up one
        // row.
        float row = day.getHeight() > 0 ? day.getHeight() / 5f : 40 * day.getResources().getDisplayMetrics().density;
        day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, row, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, row, 0));
        popup.getContentView().findViewById(R.id.confirm_popup).performClick();
        String time = TestSupport.text(add, R.id.picker_time_add_training);
        // The hour stays at 0, so the text is a date followed by 0:00; the pattern leaves the date
        // itself free.
        assertTrue(time, time.matches("\\d{4}-\\d{1,2}-\\d{1,2} 0:00"));

        // The place, as PickAddressActivity answers.
        add.findViewById(R.id.address_add_training).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Result 11 with Address and LatLng matches what PickAddressActivity sends, as
        // PickAddressTest checks.
        shadowOf(add).receiveResult(pick, 11, new Intent().putExtra("Address", "思明区湖滨南路白鹭洲")
                .putExtra("LatLng", new LatLng(24.4805, 118.099)));
        set(add, R.id.price_add_training, "120");

        add.findViewById(R.id.btn_confirm_add_training).performClick();
        TestSupport.await(add::isFinishing);
        // A saved plan finishes the activity with result code 1.
        assertEquals(1, shadowOf(add).getResultCode());
        JsonObject made = plan("夜间路考加练");
        assertEquals(2, made.get("Subject").getAsInt());
        assertEquals(1, made.get("CarType").getAsInt());
        // The location comes back as WKT with longitude first, so LatLng(24.4805, 118.099) becomes
        // POINT (118.099 24.4805).
        assertEquals("POINT (118.099 24.4805)", made.getAsJsonObject("Location").getAsJsonObject("Geography")
                .get("WellKnownText").getAsString());
    }

    @Test
    public void editingAPlanChangesItInPlace() {
        Orders.login();
        // The count taken before and after shows the edit changed plan 2003 instead of adding a
        // new one.
        int before = count();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTrainingActivity.class);
        intent.putExtra("courseId", "2003");
        AddTrainingActivity edit = Robolectric.buildActivity(AddTrainingActivity.class, intent).setup().get();
        // The form is filled asynchronously, so the test polls until the loaded course name
        // appears before reading the other fields.
        TestSupport.await(() -> TestSupport.text(edit, R.id.course_name_add_training).equals("侧方停车专项"));
        assertEquals("C2自动档", TestSupport.text(edit, R.id.car_type_add_training));

        set(edit, R.id.course_name_add_training, "侧方停车专项(加时)");
        set(edit, R.id.training_time_add_training, "120");
        edit.findViewById(R.id.btn_confirm_add_training).performClick();
        TestSupport.await(edit::isFinishing);
        assertEquals("修改成功", TestSupport.lastToast());
        assertEquals(before, count());
        JsonObject changed = plan("侧方停车专项(加时)");
        assertEquals(2003, changed.get("CourseId").getAsInt());
        assertEquals(120, changed.get("TrainTime").getAsInt());
    }

    private static void set(AddTrainingActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static int count() {
        return JsonParser.parseString(Orders.http("GET", HOST + "/api/Course/ByStudent", null)).getAsJsonArray().size();
    }

    /** The plan of that name, in full (GET /api/Course/ByStudent?courseId=). */
    private static JsonObject plan(String name) {
        // Lists the student's plans, matches on CourseName, then fetches that plan by courseId to
        // get all its fields. With duplicate names the first match wins, and no match fails the
        // test.
        for (JsonElement e : JsonParser.parseString(Orders.http("GET", HOST + "/api/Course/ByStudent", null)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("CourseName").getAsString().equals(name)) {
                return JsonParser.parseString(Orders.http("GET", HOST + "/api/Course/ByStudent?courseId="
                        + o.get("CourseId").getAsString(), null)).getAsJsonObject();
            }
        }
        throw new AssertionError("no plan " + name);
    }
}

/*
 * Opens ListActivity with each category filter the map can send and checks the rows that load from
 * the seeded server. Partner schools come nearest first, are saved to the local database, and can
 * be narrowed by region. Coaches show a distance worked out from the stored position, while
 * courses show the server's distance. Other tests cover a missing stored position, a city with no
 * regions, and the course screen's date strip, where a tapped day's mark must not carry into
 * another month.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.ListActivity;
import com.ixnovel.tiantianlianche.database.SchoolBean;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.view.DateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/**
 * Job 3: ListActivity shows the list of the category chosen on the map, as the home map leaves the
 * user's region and position.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * These steps stand in for what the home map leaves behind: a login, the position on the
     * server, and the region and position in local storage.
     */
    @Before
    public void locatedInXiamen() {
        MapTestSupport.login();
        MapTestSupport.server("POST", "/api/Account/PostClientInfo", "Latitude=24.4798&Longitude=118.0894");
        InfoUtil.putUserRegion(MapTestSupport.appContext(), "{\"City\":\"厦门市\",\"Province\":\"福建省\"}");
        InfoUtil.putUserLatLngString(MapTestSupport.appContext(), "24.4798 118.0894");
    }

    @Test
    public void partnerSchoolsNearestFirstSavedAndFilteredByRegion() {
        ListActivity activity = open("合作驾校");
        ListView list = activity.findViewById(R.id.lv_join_list);
        // The rows arrive from the server after the screen opens, so the count is polled.
        TestSupport.await(() -> rows(list) == 6);
        assertEquals("厦门滨北驾驶培训学校", text(list, 0, R.id.course_lv_school_list));
        // Loading the list also saves all six schools as SchoolBean rows.
        assertEquals(6, DataSupport.findAll(SchoolBean.class).size());

        // The region list loads separately, so the test waits 300 ms of wall time before opening
        // its drop-down.
        long until = System.currentTimeMillis() + 300;
        TestSupport.await(() -> System.currentTimeMillis() > until);
        activity.findViewById(R.id.region_join_fragment).performClick();
        ListView regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_drop_down);
        assertEquals("思明区", regions.getAdapter().getItem(0));
        // Choosing the first region reloads the list down to that region's two schools and puts
        // the region's name on the button.
        shadowOf(regions).performItemClick(0);
        TestSupport.await(() -> rows(list) == 2);
        assertEquals("思明区", ((TextView) activity.findViewById(R.id.region_join_fragment)).getText().toString());
    }

    @Test
    public void coachesShowTheirDistanceFromTheStoredPosition() {
        ListActivity activity = open("教练");
        ListView list = activity.findViewById(R.id.lv_coach_list);
        TestSupport.await(() -> rows(list) == 8);
        assertEquals("王建国", text(list, 0, R.id.name_coach_list));
        // This distance comes from the stored position and uses a lowercase km, unlike the course
        // list's Km.
        assertEquals("0.44km", text(list, 0, R.id.distance_lv_school_list));
    }

    @Test
    public void coursesOfTheChosenDayWithTheServersDistance() {
        ListActivity activity = open("课程");
        ListView list = activity.findViewById(R.id.lv_course_list);
        // Seven seed courses begin today, earliest first; course 1001 is 443 m away.
        TestSupport.await(() -> rows(list) == 7);
        assertEquals("科目二 (普通班)", text(list, 0, R.id.course_lv_course_list));
        // The course distance is taken from the server's 443 m, so 0.44Km, and written with a
        // capital K.
        assertEquals("0.44Km", text(list, 0, R.id.distance_lv_course_list));
    }

    @Test
    public void withoutAStoredPositionPartnerSchoolsKeepTheServersOrder() {
        // With the position removed, no row gets a distance, so the sort has nothing to reorder.
        InfoUtil.putUserLatLngString(MapTestSupport.appContext(), null);
        ListActivity activity = open("合作驾校");
        ListView list = activity.findViewById(R.id.lv_join_list);
        // No distances: the distance sort leaves the equal rows as the server sent them.
        TestSupport.await(() -> rows(list) == 6);
        assertEquals("厦门鹭岛驾驶培训学校", text(list, 0, R.id.course_lv_school_list));
        assertEquals("厦门同安驾驶培训学校", text(list, 5, R.id.course_lv_school_list));
    }

    @Test
    public void filtersOfACityWithoutRegionsOpenNothing() {
        // The server has no regions for this city, so the filters have nothing to list.
        InfoUtil.putUserRegion(MapTestSupport.appContext(), "{\"City\":\"泉州市\",\"Province\":\"福建省\"}");
        ListActivity activity = open("合作驾校");
        TestSupport.await(() -> rows(activity.findViewById(R.id.lv_join_list)) == 6);
        activity.findViewById(R.id.scale_join_fragment).performClick();
        activity.findViewById(R.id.qualification_join_fragment).performClick();
        // Neither click may open a popup; Robolectric reports null when none was ever shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void schoolsWithoutAStoredPositionSayTheDataIsWrong() {
        // For the 驾校 filter, a missing position is reported at once, during setup.
        InfoUtil.putUserLatLngString(MapTestSupport.appContext(), null);
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class,
                intent("驾校")).setup();
        assertEquals("数据有误", TestSupport.lastToast());
        // The screen is torn down so pending work does not run past the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aTappedDayLosesItsMarkInAnotherMonth() {
        ListActivity activity = open("课程");
        ListView list = activity.findViewById(R.id.lv_course_list);
        TestSupport.await(() -> rows(list) == 7);
        DateView dates = activity.findViewById(R.id.date_view_course_fragment);
        // Wednesday 9 December 2026: its week is 6 to 12. Saturday the 12th (the last cell) is tapped.
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 9);
        dates.setDate(day.getTime());
        LinearLayout cells = dates.findViewById(R.id.group_date_view);
        // The strip has seven equal cells, so cell i spans width × i/7 to width × (i+1)/7; the
        // centre of the seventh is width × 6.5/7, which is width × 13/14.
        float x = dates.getWidth() * 13 / 14f;
        // A down and an up at the same point make a tap. The 50 ms gap keeps it short enough not
        // to count as a long press.
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        cells.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
        // Only the tapped cell, index 6, gets the yellow marked background.
        assertEquals(R.drawable.bg_yellow_txt_item_rv, shadowOf(cells.getChildAt(6).getBackground()).getCreatedFromResId());
        // The tap asks for that day's courses.
        TestSupport.await(() -> !ProgressUtil.progressDialog.isShowing());

        // January 2027 begins on a Friday: its first week shows 1 and 2, with no day marked.
        dates.findViewById(R.id.img_next).performClick();
        assertEquals("2", ((TextView) cells.getChildAt(6)).getText().toString());
        for (int i = 0; i < 7; i++) {
            assertEquals(R.drawable.bg_txt_item_rv, shadowOf(cells.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    /**
     * KEY_FILTER selects which category's list ListActivity loads.
     */
    private static Intent intent(String filter) {
        return new Intent(MapTestSupport.appContext(), ListActivity.class).putExtra("KEY_FILTER", filter);
    }

    private static ListActivity open(String filter) {
        return Robolectric.buildActivity(ListActivity.class, intent(filter)).setup().get();
    }

    /** The rows shown, without the load-more footer. */
    private static int rows(ListView list) {
        // A list with no adapter yet counts as empty, so polling can start before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int position, int id) {
        // Passing null as the convertView builds a new row each time, so rows can be read without
        // a layout pass.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the address picker and of how the home map takes its answer. The picker
 * lists places near the current fix, lists keyword matches as the search text changes, and lists
 * places around the new map centre after a drag. Picking a result finishes the picker with result
 * code 11 and the Address and LatLng extras. The last test plays that same result back into
 * MainActivity and checks the map's target.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.MainActivity;
import com.ixnovel.tiantianlianche.activity.PickAddressActivity;
import com.ixnovel.tiantianlianche.model.LatLngAddressItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 7: pick an address — nearby places from the reverse geocode, keyword search in the city,
 * result 11 with Address and LatLng; the home map re-centres there.
 */
@RunWith(RobolectricTestRunner.class)
public class PickAddressTest {

    @Test
    public void searchAndPickReturnsThePlace() {
        ActivityController<PickAddressActivity> c = Robolectric.buildActivity(PickAddressActivity.class).setup();
        PickAddressActivity activity = c.get();
        ListView nearby = activity.findViewById(R.id.lv_pick_address);
        // The screen asks for the places 400 ms after the fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.await(() -> nearby.getAdapter().getCount() > 0);
        LatLngAddressItem first = (LatLngAddressItem) nearby.getAdapter().getItem(0);
        // The first nearby place must have a getDistance below 1000.
        assertTrue(first.getDistance() < 1000);

        EditText search = activity.findViewById(R.id.search_pick_address);
        // Only the text is set and no key is pressed; the test then polls until the result list
        // fills.
        search.setText("驾校");
        ListView results = activity.findViewById(R.id.lv_search_pick_address);
        TestSupport.await(() -> results.getAdapter().getCount() > 0);
        LatLngAddressItem picked = (LatLngAddressItem) results.getAdapter().getItem(0);
        assertTrue(picked.getName().contains("驾校"));
        // Clicking row 0 must finish the activity with result 11, with the row's name under
        // Address and its LatLng under LatLng.
        shadowOf(results).performItemClick(0);

        assertEquals(11, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(picked.getName(), data.getStringExtra("Address"));
        LatLng ll = data.getParcelableExtra("LatLng");
        assertEquals(picked.getLatLng(), ll);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDragListsThePlacesAroundTheNewCentre() {
        PickAddressActivity activity = Robolectric.buildActivity(PickAddressActivity.class).setup().get();
        ListView nearby = activity.findViewById(R.id.lv_pick_address);
        // Waits past the same 400 ms delay as the first test's 500 ms idle, then polls for the
        // nearby list.
        TestSupport.idle(500);
        TestSupport.await(() -> nearby.getAdapter().getCount() > 0);
        // Zoomed out, Quanzhou's 开元寺 is dragged under the marker, at the map's centre.
        MapView mapView = activity.findViewById(R.id.mapView_pick_location);
        BaiduMap map = mapView.getMap();
        // At zoom 8 the Quanzhou point is on screen. Its pixel is dragged to the view's centre
        // with down, move and up events, which pans the map so that point becomes the centre the
        // picker searches around.
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo(8));
        Point from = map.getProjection().toScreenLocation(new LatLng(24.9130, 118.5850));
        int x = mapView.getWidth() / 2;
        int y = mapView.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        boolean listed = false;
        // Every row is checked, because the new list only has to contain the place, not start with
        // it.
        for (int i = 0; i < nearby.getAdapter().getCount(); i++) {
            listed |= ((LatLngAddressItem) nearby.getAdapter().getItem(i)).getName().equals("泉州开元寺");
        }
        assertTrue(listed);
    }

    @Test
    public void homeMapRecentresOnThePickedPlace() {
        MapTestSupport.login();
        InfoUtil.putUserStatus(MapTestSupport.appContext(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The locate button must start PickAddressActivity for a result; the test answers with
        // code 11 directly instead of running the picker.
        main.findViewById(R.id.locate_main).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickAddressActivity.class.getName(), pick.intent.getComponent().getClassName());

        LatLng place = new LatLng(24.4374, 118.0983);
        shadowOf(main).receiveResult(pick.intent, 11,
                new Intent().putExtra("Address", "厦门大学").putExtra("LatLng", place));
        MapView map = main.findViewById(R.id.mapView);
        // The map status target must equal the returned LatLng exactly, so the coordinate is
        // applied unchanged.
        assertEquals(place, map.getMap().getMapStatus().target);
    }
}

/*
 * Robolectric tests of the home map. Each test logs the fixed student in, sets the user status to
 * 1 and builds MainActivity. It then waits until the server holds the student's location or the
 * app holds a region, picks a category through the chooser and polls the map's markers. The
 * markers helper collects every marker in a box wide enough for all points used here, so its
 * counts include the user's own marker. Taps and drags are touch events sent at projected screen
 * points, and the main looper is idled after each step so queued animations and callbacks run.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CoachDetailActivity;
import com.ixnovel.tiantianlianche.activity.MainActivity;
import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2: the coaches the server finds within 50 km are clustered on the map; a cluster opens its
 * pager and a page opens the coach's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {

    @Test
    public void nearbyCoachesClusterAndOpenTheirDetail() {
        MapTestSupport.login();
        InfoUtil.putUserStatus(MapTestSupport.appContext(), 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls the server until the student's Location is no longer JSON null, meaning the app
        // has reported a position, before the coach category is chosen.
        TestSupport.await(() -> !MapTestSupport.get("/api/Account/StudentInfo").getAsJsonObject()
                .get("Location").isJsonNull());

        choose(activity, R.id.btn_home_coach);

        MapView mapView = activity.findViewById(R.id.mapView);
        BaiduMap map = mapView.getMap();
        // Seven coaches of the seed are within 50 km, one more in Quanzhou is not; the user's own
        // marker is there too.
        TestSupport.await(() -> markers(map).size() == 8);

        // Zooming to 12 and idling lets the map regroup its markers. The loop keeps the last
        // marker that has no extra info and is not at the fixed point (24.4798, 118.0894) excluded
        // here, and the test treats it as a cluster.
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo(12));
        shadowOf(Looper.getMainLooper()).idle();
        Marker cluster = null;
        for (Marker m : markers(map)) {
            if (m.getExtraInfo() == null && !m.getPosition().equals(new LatLng(24.4798, 118.0894))) {
                cluster = m;
            }
        }
        assertNotNull(cluster);
        // The cluster's map position is projected to pixels, and a down/up pair 50 ms apart is
        // sent at that pixel, which the map view takes as a tap.
        Point p = map.getProjection().toScreenLocation(cluster.getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.pager_main_dialog);
        // A cluster groups several coaches, so its pager must have at least two pages; clicking
        // the first page must start CoachDetailActivity with the coach parcelled under
        // KEY_COACH_INFO.
        assertTrue(pager.getAdapter().getCount() >= 2);
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoachDetailActivity.class.getName(), intent.getComponent().getClassName());
        CoachItem coach = intent.getParcelableExtra("KEY_COACH_INFO");
        assertNotNull(coach.getTrainer().getFullName());
    }

    @Test
    public void anotherCategoryReplacesTheMarkers() {
        MapTestSupport.login();
        InfoUtil.putUserStatus(MapTestSupport.appContext(), 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> !MapTestSupport.get("/api/Account/StudentInfo").getAsJsonObject()
                .get("Location").isJsonNull());
        BaiduMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        choose(activity, R.id.btn_home_coach);
        TestSupport.await(() -> markers(map).size() == 8);
        // The chooser opens again with one tap, and the six partner schools replace the coaches
        // although the zoom is already the default one.
        choose(activity, R.id.btn_home_join);
        // Seven markers means the six schools plus the user's own marker, which shows the eight
        // coach markers were replaced rather than added to.
        TestSupport.await(() -> markers(map).size() == 7);
    }

    @Test
    public void aCitySearchWithoutSchoolsClosesItsProgressDialog() throws Exception {
        // A city whose places hold no driving school.
        Path places = Files.createTempFile("places", ".tsv");
        Files.write(places, "中山路步行街\t中山路\t厦门市\t福建省\t24.4547\t118.0799\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.places", places.toString());
        try {
            MapTestSupport.login();
            InfoUtil.putUserStatus(MapTestSupport.appContext(), 1);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until InfoUtil has stored a region before the school category is chosen.
            TestSupport.await(() -> InfoUtil.getUserRegion(activity) != null);
            // The app shares one progress dialog; none is left open by an earlier screen.
            ProgressUtil.dismissProgressDialog();
            choose(activity, R.id.btn_home_school);
            // The shared dialog must exist, because the search showed it, yet must no longer be
            // showing once the empty result is handled.
            assertNotNull(ProgressUtil.progressDialog);
            assertFalse(ProgressUtil.progressDialog.isShowing());
        } finally {
            System.clearProperty("stub.places");
            Files.delete(places);
        }
    }

    @Test
    public void theSearchFieldShowsTheSchoolsFoundAndClosesItsProgressDialog() {
        MapTestSupport.login();
        InfoUtil.putUserStatus(MapTestSupport.appContext(), 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> InfoUtil.getUserRegion(activity) != null);
        BaiduMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        choose(activity, R.id.btn_home_coach);
        TestSupport.await(() -> markers(map).size() == 8);
        EditText search = activity.findViewById(R.id.txt_home_search);
        search.setText("鹭岛");
        // Enter is sent as a down/up key pair. The test then waits for the progress dialog to
        // close and for a marker at (24.4842, 118.0962), the same point SchoolDetailTest expects
        // as the school's map centre.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestSupport.await(() -> !ProgressUtil.progressDialog.isShowing());
        TestSupport.await(() -> markers(map).stream().anyMatch(m -> m.getPosition().equals(new LatLng(24.4842, 118.0962))));
    }

    /** Opens the chooser and picks a category, letting the animations run. */
    private static void choose(MainActivity activity, int category) {
        // Each click is followed by one second of looper time, so the chooser's animation ends
        // before the next view is clicked.
        activity.findViewById(R.id.btn_home_choose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(category).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<Marker> markers(BaiduMap map) {
        // The bounds span latitude 20 to 30 and longitude 110 to 125, and a fresh list of the
        // markers inside is returned.
        LatLngBounds all = new LatLngBounds.Builder()
                .include(new LatLng(20, 110)).include(new LatLng(30, 125)).build();
        return new ArrayList<>(map.getMarkersInBounds(all));
    }
}

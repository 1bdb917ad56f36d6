/*
 * Starts the home map screen and follows its location flow. The device fix centres the map and is
 * stored as "lat lng". A reverse geocode stores the city and province as JSON. The position is
 * sent to the server, which keeps it as a WKT point with longitude first. The first-time cover
 * then lets the user pick a study stage, which is stored locally and on the server. A second test
 * checks that the orientation sensor listener exists only while the screen is started.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.MainActivity;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Job 1: the fix centres the map, the reverse geocode stores the region, the position reaches the
 * server, and the first-time cover sends and stores the study stage.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    @Test
    public void fixCentresMapStoresRegionAndPositionThenCoverSendsStage() throws Exception {
        MapTestSupport.login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The region is written after an asynchronous reverse geocode, so it is awaited before
        // reading.
        TestSupport.await(() -> InfoUtil.getUserRegion(activity) != null);
        JSONObject region = new JSONObject(InfoUtil.getUserRegion(activity));
        assertEquals("厦门市", region.getString("City"));
        assertEquals("福建省", region.getString("Province"));
        // The stored string puts latitude first, while the server's point below puts longitude
        // first.
        assertEquals("24.4798 118.0894", InfoUtil.getUserLatLngString(activity));
        MapView map = activity.findViewById(R.id.mapView);
        assertEquals(new LatLng(24.4798, 118.0894), map.getMap().getMapStatus().target);
        // The server is updated in the background, so its stored location is polled until it
        // matches.
        TestSupport.await(() -> "POINT (118.0894 24.4798)".equals(
                MapTestSupport.get("/api/Account/StudentInfo").getAsJsonObject().get("Location").getAsString()));

        // On a first run the cover is visible until a stage is chosen.
        View cover = activity.findViewById(R.id.layout_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // This button sets stage 2, which must then appear both in local storage and in the
        // server's StudyProgress.
        activity.findViewById(R.id.btn_cover_after).performClick();
        TestSupport.await(() -> cover.getVisibility() == View.GONE);
        assertEquals(2, InfoUtil.getUserStatus(activity));
        JsonObject me = MapTestSupport.get("/api/Account/StudentInfo").getAsJsonObject();
        assertEquals(2, me.get("StudyProgress").getAsInt());
    }

    @Test
    public void orientationSensorIsHeardOnlyWhileTheScreenIsStarted() {
        MapTestSupport.login();
        // A stage is stored before the screen opens, unlike the first test.
        InfoUtil.putUserStatus(MapTestSupport.appContext(), 1);
        SensorManager sensors = (SensorManager) MapTestSupport.appContext().getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager has no sensors until one is added, so the screen would have
        // nothing to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Stopping must unregister the listener, and restarting must register exactly one again,
        // not a duplicate.
        controller.pause().stop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.restart().resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }
}

package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.PickAddressActivity;
import com.ixnovel.tiantianlianche.model.LatLngAddressItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 7: pick an address — nearby places from the reverse geocode, keyword search in the city,
 * result 11 with Address and LatLng.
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
        assertTrue(first.getDistance() < 1000);

        EditText search = activity.findViewById(R.id.search_pick_address);
        search.setText("驾校");
        ListView results = activity.findViewById(R.id.lv_search_pick_address);
        TestSupport.await(() -> results.getAdapter().getCount() > 0);
        LatLngAddressItem picked = (LatLngAddressItem) results.getAdapter().getItem(0);
        assertTrue(picked.getName().contains("驾校"));
        shadowOf(results).performItemClick(0);

        assertEquals(11, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(picked.getName(), data.getStringExtra("Address"));
        LatLng ll = data.getParcelableExtra("LatLng");
        assertEquals(picked.getLatLng(), ll);
        assertTrue(activity.isFinishing());
    }
}

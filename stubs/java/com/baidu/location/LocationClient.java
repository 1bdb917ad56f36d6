/*
 * Replacement for the Baidu location SDK's LocationClient (real work; the device is a setting):
 * start() reports one fix to the registered listeners on the main looper, posted there twice over so
 * that it comes after what is queued once start() has returned (a starting screen's first layout
 * among it), as the SDK's fix comes later from its own thread; requestLocation() reports one more
 * while started. The fix is read at that moment from the system
 * properties "stub.location.lat" and "stub.location.lng" (default 24.4798, 118.0894, in Xiamen);
 * its province, city and address are those of the nearest place in the places data file
 * (see com.baidu.mapapi.search.core.PlaceData), none when no place is within 50 km. stop() drops a fix not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LAT = "24.4798";
    private static final String DEFAULT_LNG = "118.0894";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption;
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            mHandler.post(mReport);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // Never read, so a scan span of 1000 ms or more still gives a single fix per start, where
        // the SDK would keep reporting at that interval.
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocate);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (mStarted) {
            mHandler.post(mReport);
        }
    }

    private static BDLocation fix() {
        // A property that is not a number throws NumberFormatException inside the posted report,
        // on the main looper.
        double lat = Double.parseDouble(System.getProperty("stub.location.lat", DEFAULT_LAT));
        double lng = Double.parseDouble(System.getProperty("stub.location.lng", DEFAULT_LNG));
        List<PlaceData.Place> near = PlaceData.nearest(new LatLng(lat, lng), 1, 50000);
        if (near.isEmpty()) {
            return new BDLocation(lat, lng, null, null, null);
        }
        PlaceData.Place place = near.get(0);
        return new BDLocation(lat, lng, place.province, place.city,
                place.province + place.city + place.address);
    }
}

/*
 * Wraps a BaiduMap and a LinkedHashMap from each added marker to the object it stands for. The two
 * add methods put an overlay on the map and record it, getData reads the record when a marker is
 * tapped, and remove and clear take markers off both the map and the record. Only item markers
 * trigger onAddMarker, while every removal, of an item or a cluster, triggers onRemoveMarker.
 */
package com.ixnovel.tiantianlianche.clusterutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the markers one owner (the ClusterManager) puts on a BaiduMap, so that a tapped marker can
 * be traced back to the item or cluster it shows. A MarkerCallback hears about every item marker
 * added and every marker removed.
 */
public class MarkerManager {

    /**
     * An item marker's extra info holds the item's hashCode under this key.
     */
    public static final String KEY_HASHCODE = "KEY_HASHCODE";

    public interface MarkerCallback {
        /**
         * A marker for one item was added; item is that item.
         */
        void onAddMarker(Object item);

        /**
         * A marker was taken off the map.
         */
        void onRemoveMarker(Marker marker);
    }

    private final BaiduMap mMap;
    // marker -> the item or cluster it shows, in the order added
    private final Map<Marker, Object> mMarkers = new LinkedHashMap<>();
    /**
     * Optional; while it is null, no notifications are sent.
     */
    private MarkerCallback mCallback;

    public MarkerManager(BaiduMap map) {
        mMap = map;
    }

    public void setCallback(MarkerCallback callback) {
        mCallback = callback;
    }

    /**
     * Adds the marker of a single item, with the item's hashCode in its extra info.
     */
    public Marker addItemMarker(MarkerOptions options, Object item) {
        Bundle extra = new Bundle();
        // Only the hashCode goes into the Bundle, so two items with equal hash codes look the same
        // in the extra info. getData uses the map, not this value.
        extra.putInt(KEY_HASHCODE, item.hashCode());
        Marker marker = (Marker) mMap.addOverlay(options.extraInfo(extra));
        mMarkers.put(marker, item);
        if (mCallback != null) {
            mCallback.onAddMarker(item);
        }
        return marker;
    }

    /**
     * Adds the marker of a cluster of several items.
     */
    public Marker addClusterMarker(MarkerOptions options, Object cluster) {
        // Cluster markers get no extra info and trigger no callback.
        Marker marker = (Marker) mMap.addOverlay(options);
        mMarkers.put(marker, cluster);
        return marker;
    }

    /**
     * The item or cluster a marker shows, or null for a marker this manager did not add.
     */
    public Object getData(Marker marker) {
        return mMarkers.get(marker);
    }

    public void remove(Marker marker) {
        mMarkers.remove(marker);
        // The map entry goes first and the overlay second, so the callback receives a marker that
        // is already off the map.
        marker.remove();
        if (mCallback != null) {
            mCallback.onRemoveMarker(marker);
        }
    }

    /**
     * Removes every marker this manager added.
     */
    public void clear() {
        // A copy of the keys, because remove changes mMarkers while the loop runs, and iterating
        // the live key set would throw ConcurrentModificationException.
        List<Marker> markers = new ArrayList<>(mMarkers.keySet());
        for (Marker marker : markers) {
            remove(marker);
        }
    }
}

/*
 * Items are collected with addItem. Each getClusters call projects every item to world pixels,
 * puts it in a grid square and wraps each square's items in a StaticCluster. Nothing is cached, so
 * every call makes a full pass over mItems.
 */
package com.ixnovel.tiantianlianche.clusterutil.clustering.algo;

import com.baidu.mapapi.model.LatLng;
import com.ixnovel.tiantianlianche.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups items by the square of a screen grid they fall in at a zoom level. Positions are turned
 * into Mercator pixels of a world 256 * 2^zoom pixels wide (the map's own scale), so at zoom 15 a
 * 100 px square spans about 0.0043 degrees of longitude, and each zoom level in halves it.
 */
public class GridBasedAlgorithm<T extends ClusterItem> {

    private final int mGridSize;
    private final List<T> mItems = new ArrayList<>();

    /**
     * @param gridSize side of a grid square in screen pixels
     */
    public GridBasedAlgorithm(int gridSize) {
        mGridSize = gridSize;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * The clusters at this zoom, one per occupied grid square, in the order their first item was
     * added.
     */
    public List<StaticCluster<T>> getClusters(float zoom) {
        double worldSize = 256 * Math.pow(2, zoom);
        // A LinkedHashMap keyed by square keeps clusters in first-added order, which a HashMap
        // would not promise.
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : mItems) {
            LatLng ll = item.getPosition();
            // Longitude -180 maps to x 0 and 180 to worldSize. At zoom 15 (8388608 px), longitude
            // 116.4 gives x ≈ 6906620, which is square 69066 for a grid of 100.
            double x = (ll.longitude + 180) / 360 * worldSize;
            double sinY = Math.sin(Math.toRadians(ll.latitude));
            // Latitude 0 gives sinY 0 and y = worldSize / 2, and northern latitudes give smaller
            // y.
            double y = (0.5 - Math.log((1 + sinY) / (1 - sinY)) / (4 * Math.PI)) * worldSize;
            String key = (long) Math.floor(x / mGridSize) + ":" + (long) Math.floor(y / mGridSize);
            StaticCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(key, cluster);
            }
            cluster.add(item);
        }
        return new ArrayList<>(cells.values());
    }
}

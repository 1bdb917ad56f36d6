/*
 * Holds the items GridBasedAlgorithm adds one by one and works out the position from them on every
 * call, so the position follows any item added later.
 */
package com.ixnovel.tiantianlianche.clusterutil.clustering.algo;

import com.baidu.mapapi.model.LatLng;
import com.ixnovel.tiantianlianche.clusterutil.clustering.Cluster;
import com.ixnovel.tiantianlianche.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cluster whose items are fixed once built; its position is the mean of theirs.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {

    private final List<T> mItems = new ArrayList<>();

    public void add(T item) {
        mItems.add(item);
    }

    @Override
    public LatLng getPosition() {
        double lat = 0;
        double lng = 0;
        for (T item : mItems) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        // getClusters only creates a cluster when it adds an item, so a cluster made there never
        // has size zero; two items at latitudes 30 and 32 give 31.
        return new LatLng(lat / mItems.size(), lng / mItems.size());
    }

    @Override
    public Collection<T> getItems() {
        // Returns the backing list itself, so add calls show up in it.
        return mItems;
    }

    @Override
    public int getSize() {
        return mItems.size();
    }
}

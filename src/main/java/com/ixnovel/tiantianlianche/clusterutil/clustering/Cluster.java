/*
 * Interface for a group of clustered items: a position, the items and their count.
 */
package com.ixnovel.tiantianlianche.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Items close together on screen, drawn as one marker at their centre.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}

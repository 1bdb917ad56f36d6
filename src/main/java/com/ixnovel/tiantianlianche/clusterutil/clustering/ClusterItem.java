/*
 * Interface every placed item implements: its map position and the icon its marker uses when it
 * stands alone.
 */
package com.ixnovel.tiantianlianche.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One point the ClusterManager places on the map, drawn with its own icon when it stands alone.
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}

/*
 * Holds items in a GridBasedAlgorithm and draws them through its own MarkerManager. addItem only
 * feeds the algorithm. Nothing reaches the map until onMapStatusChangeFinish asks for clusters at
 * the new zoom, and render then wipes every marker and draws them again. A one-item cluster
 * becomes an item marker with the item's own icon, while larger clusters get a generated count
 * badge. Clicks are resolved by looking the marker up in the MarkerManager, so the map must have
 * this object set as both its status change listener and its marker click listener.
 */
package com.ixnovel.tiantianlianche.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.clusterutil.MarkerManager;
import com.ixnovel.tiantianlianche.clusterutil.clustering.algo.GridBasedAlgorithm;
import com.ixnovel.tiantianlianche.clusterutil.clustering.algo.StaticCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * Places items on a BaiduMap, drawing those that fall in the same 100 dp grid square at the
 * current zoom as one numbered cluster marker. It redraws when the map reports a finished status
 * change, so items added in between show after the next one. Registered as the map's marker click
 * listener, it passes a tapped cluster to the cluster listener and a tapped item to the item
 * listener; a tapped marker it does not own reaches the item listener as null.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    /**
     * Grid cell edge in dp, converted to px once in the constructor: 100 dp is 300 px at density
     * 3.0.
     */
    private static final int GRID_SIZE_DP = 100;
    /**
     * Badge diameter; 40 dp is 120 px at density 3.0.
     */
    private static final int CLUSTER_ICON_DP = 40;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context mContext;
    private final MarkerManager mMarkerManager;
    private final GridBasedAlgorithm<T> mAlgorithm;
    private OnClusterClickListener<T> mClusterClickListener;
    private OnClusterItemClickListener<T> mItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        mContext = context;
        mMarkerManager = new MarkerManager(map);
        float density = context.getResources().getDisplayMetrics().density;
        mAlgorithm = new GridBasedAlgorithm<>((int) (GRID_SIZE_DP * density));
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void addItem(T item) {
        // Not drawn until the next finished map status change.
        mAlgorithm.addItem(item);
    }

    /**
     * Forgets every item and takes their markers off the map.
     */
    public void clearItems() {
        mAlgorithm.clearItems();
        // The markers are removed at once, and since the algorithm is empty, the next render draws
        // nothing.
        mMarkerManager.clear();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Re-clusters after every finished pan or zoom, not only after zoom changes.
        render(mAlgorithm.getClusters(status.zoom));
    }

    private void render(List<StaticCluster<T>> clusters) {
        // Everything is redrawn from scratch; no marker is reused between renders.
        mMarkerManager.clear();
        for (StaticCluster<T> cluster : clusters) {
            if (cluster.getSize() == 1) {
                // The Collection is copied into a list only to take its single element.
                T item = new ArrayList<>(cluster.getItems()).get(0);
                MarkerOptions options = new MarkerOptions()
                        .position(item.getPosition())
                        .icon(item.getBitmapDescriptor());
                // Uses the item's own position, not the cluster's centre.
                mMarkerManager.addItemMarker(options, item);
            } else {
                MarkerOptions options = new MarkerOptions()
                        .position(cluster.getPosition())
                        .icon(BitmapDescriptorFactory.fromView(clusterIcon(cluster.getSize())))
                        .anchor(0.5f, 0.5f);
                mMarkerManager.addClusterMarker(options, cluster);
            }
        }
    }

    /**
     * A round badge showing how many items the cluster holds.
     */
    private TextView clusterIcon(int size) {
        int px = (int) (CLUSTER_ICON_DP * mContext.getResources().getDisplayMetrics().density);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(mContext.getResources().getColor(R.color.yellow_f9));
        // The stroke is a sixteenth of the diameter, by integer division: 120 px gives a 7 px
        // white ring.
        bg.setStroke(px / 16, Color.WHITE);
        TextView tv = new TextView(mContext);
        tv.setBackground(bg);
        tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(px);
        tv.setMinHeight(px);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setText(String.valueOf(size));
        return tv;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        // Null for a marker this manager did not add.
        Object data = mMarkerManager.getData(marker);
        // StaticCluster objects stored by addClusterMarker pass this test. Anything else,
        // including null, goes to the item listener, and the method returns false when the
        // matching listener is absent.
        if (data instanceof Cluster) {
            return mClusterClickListener != null
                    && mClusterClickListener.onClusterClick((Cluster<T>) data);
        }
        return mItemClickListener != null && mItemClickListener.onClusterItemClick((T) data);
    }
}

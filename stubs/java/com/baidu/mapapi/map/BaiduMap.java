/*
 * Replacement for the Baidu map SDK's BaiduMap (real work, no native map): the state of one MapView.
 * It keeps the overlays (markers) it is given, the map status (target and zoom, starting over
 * Beijing at zoom 12), the my-location data and configuration, and the listeners. Callbacks come as
 * a real map's would, on the main looper: onMapLoaded once the view has been laid out; the
 * status-change trio after setMapStatus/animateMapStatus when the status really changes (applied at
 * once: there is no animation); touches from the MapView: a drag pans the map (status change
 * start/change/finish), a tap on a marker goes to the marker-click listener, and a long press on a
 * draggable marker followed by a move drags it (drag start/drag/end).
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection = new Projection(this);
    private final List<Overlay> mOverlays = new ArrayList<>();
    private long mNextOrder;

    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12f;

    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;

    private OnMapLoadedCallback mLoadedCallback;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMarkerDragListener mMarkerDragListener;
    private OnMapTouchListener mTouchListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    // touch state
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private Marker mDownMarker;
    private Marker mDragMarker;
    private boolean mPanning;

    BaiduMap(MapView view) {
        mView = view;
    }

    // ---- status

    public MapStatus getMapStatus() {
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(mProjection.fromScreen(0, viewHeight()))
                .include(mProjection.fromScreen(viewWidth(), 0))
                .build();
        return new MapStatus(mTarget, mZoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.target(mTarget), update.zoom(mZoom));
    }

    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.target(mTarget), update.zoom(mZoom));
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    private void moveTo(LatLng target, float zoom) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (target.equals(mTarget) && zoom == mZoom) {
            return;
        }
        mTarget = target;
        mZoom = zoom;
        mapMoved();
        final MapStatus status = getMapStatus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatusListener != null) {
                    mStatusListener.onMapStatusChangeStart(status);
                    mStatusListener.onMapStatusChange(status);
                    mStatusListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    private void mapMoved() {
        mView.requestLayout();
        mView.invalidate();
    }

    LatLng target() {
        return mTarget;
    }

    float zoom() {
        return mZoom;
    }

    int viewWidth() {
        return mView.getWidth();
    }

    int viewHeight() {
        return mView.getHeight();
    }

    // ---- overlays

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        overlay.mOrder = mNextOrder++;
        mOverlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    /** Removes every overlay (the my-location layer stays). */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        mDownMarker = null;
        mDragMarker = null;
        mView.invalidate();
    }

    /** The markers whose position lies in the given bounds, in drawing order. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : drawingOrder()) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).mPosition)) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        overlay.mMap = null;
        if (mDownMarker == overlay) {
            mDownMarker = null;
        }
        if (mDragMarker == overlay) {
            mDragMarker = null;
        }
        mView.invalidate();
    }

    void bringToTop(Overlay overlay) {
        overlay.mOnTop = true;
        overlay.mOrder = mNextOrder++;
        mView.invalidate();
    }

    void overlayChanged() {
        mView.invalidate();
    }

    /** Overlays from bottom to top: on-top ones last, then by z-index, then by order added. */
    List<Overlay> drawingOrder() {
        List<Overlay> list = new ArrayList<>(mOverlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                if (a.mOnTop != b.mOnTop) {
                    return a.mOnTop ? 1 : -1;
                }
                if (a.mZIndex != b.mZIndex) {
                    return Integer.compare(a.mZIndex, b.mZIndex);
                }
                return Long.compare(a.mOrder, b.mOrder);
            }
        });
        return list;
    }

    // ---- my location layer

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        mView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
        mView.invalidate();
    }

    boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    MyLocationData myLocationData() {
        return mMyLocationData;
    }

    MyLocationConfiguration myLocationConfiguration() {
        return mMyLocationConfiguration;
    }

    // ---- listeners

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded) {
            postLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mMarkerDragListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    /** Called by the MapView once it has a size. */
    void onViewLaidOut() {
        if (!mLoaded) {
            mLoaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadedCallback != null) {
                    mLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    /** Called by MapView.onDestroy: nothing more is delivered. */
    void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mLoadedCallback = null;
        mStatusListener = null;
        mMarkerClickListener = null;
        mMarkerDragListener = null;
        mTouchListener = null;
    }

    // ---- touch

    boolean onTouch(MotionEvent event) {
        if (mDestroyed) {
            return false;
        }
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mLastY = y;
                mPanning = false;
                mDragMarker = null;
                mDownMarker = markerAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragMarker != null) {
                    dragTo(x, y);
                } else if (mPanning) {
                    panBy(x - mLastX, y - mLastY);
                } else if (Math.hypot(x - mDownX, y - mDownY)
                        > ViewConfiguration.get(mView.getContext()).getScaledTouchSlop()) {
                    boolean longPress = event.getEventTime() - event.getDownTime()
                            >= ViewConfiguration.getLongPressTimeout();
                    if (mDownMarker != null && mDownMarker.mDraggable && longPress) {
                        mDragMarker = mDownMarker;
                        if (mMarkerDragListener != null) {
                            mMarkerDragListener.onMarkerDragStart(mDragMarker);
                        }
                        dragTo(x, y);
                    } else {
                        mPanning = true;
                        if (mStatusListener != null) {
                            mStatusListener.onMapStatusChangeStart(getMapStatus());
                        }
                        panBy(x - mLastX, y - mLastY);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (mDragMarker != null) {
                    dragTo(x, y);
                    Marker marker = mDragMarker;
                    mDragMarker = null;
                    if (mMarkerDragListener != null) {
                        mMarkerDragListener.onMarkerDragEnd(marker);
                    }
                } else if (mPanning) {
                    panBy(x - mLastX, y - mLastY);
                    mPanning = false;
                    if (mStatusListener != null) {
                        mStatusListener.onMapStatusChangeFinish(getMapStatus());
                    }
                } else if (up && mDownMarker != null && mDownMarker.mMap == this
                        && mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick(mDownMarker);
                }
                mDownMarker = null;
                break;
            // Second-finger events land here, and getX reads the first pointer, so unlike the SDK
            // there is no pinch zoom or rotation: a two-finger gesture is handled as a one-finger
            // pan or marker drag.
            default:
                break;
        }
        return true;
    }

    private void dragTo(float x, float y) {
        mDragMarker.setPosition(mProjection.fromScreen(x, y));
        if (mMarkerDragListener != null) {
            mMarkerDragListener.onMarkerDrag(mDragMarker);
        }
    }

    /** Moves the map so the point under the finger follows it. */
    private void panBy(float dx, float dy) {
        mTarget = mProjection.fromScreen(viewWidth() / 2.0 - dx, viewHeight() / 2.0 - dy);
        mapMoved();
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(getMapStatus());
        }
    }

    /** The top-most marker whose icon covers the screen point, or null. */
    private Marker markerAt(float x, float y) {
        List<Overlay> order = drawingOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            if (order.get(i) instanceof Marker) {
                Marker m = (Marker) order.get(i);
                Point p = mProjection.toScreenLocation(m.mPosition);
                int w = m.mIcon.mBitmap.getWidth();
                int h = m.mIcon.mBitmap.getHeight();
                float left = p.x - m.mAnchorX * w;
                float top = p.y - m.mAnchorY * h;
                if (x >= left && x < left + w && y >= top && y < top + h) {
                    return m;
                }
            }
        }
        return null;
    }
}

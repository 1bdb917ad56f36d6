/*
 * Replacement for the Baidu map SDK's MapView (real work, no native map and no tiles): a plain
 * ViewGroup that renders what its BaiduMap holds on a flat background: the markers (in drawing
 * order, each icon at its anchor), the my-location point when that layer is enabled, and the scale
 * bar when shown. Children added with MapViewLayoutParams are pinned to their map point and move
 * with the map; other children fill the view, as in a FrameLayout. Touches go to the BaiduMap.
 * Nothing runs in the background, so onResume/onPause have nothing to do; onDestroy stops the map's
 * callbacks.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
    private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final int MY_LOCATION = Color.rgb(0x2D, 0x8C, 0xF0);

    private final BaiduMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mScaleControlShown = true;
    private Point mScaleControlPosition;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
        invalidate();
    }

    /** Where the scale bar's top-left corner goes, in pixels (default: bottom left). */
    public void setScaleControlPosition(Point position) {
        mScaleControlPosition = position;
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MapViewLayoutParams) {
                child.measure(ownSize(lp.width), ownSize(lp.height));
            } else {
                child.measure(
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
            }
        }
    }

    private static int ownSize(int size) {
        return size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (r - l > 0 && b - t > 0) {
            mMap.onViewLaidOut();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MapViewLayoutParams && ((MapViewLayoutParams) lp).position != null) {
                MapViewLayoutParams mlp = (MapViewLayoutParams) lp;
                Point p = mMap.getProjection().toScreenLocation(mlp.position);
                int left = mlp.alignX == MapViewLayoutParams.ALIGN_LEFT ? p.x
                        : mlp.alignX == MapViewLayoutParams.ALIGN_RIGHT ? p.x - w : p.x - w / 2;
                int top = mlp.alignY == MapViewLayoutParams.ALIGN_TOP ? p.y
                        : mlp.alignY == MapViewLayoutParams.ALIGN_BOTTOM ? p.y - h : p.y - h / 2;
                top += mlp.yOffset;
                child.layout(left, top, left + w, top + h);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMap.onTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = mMap.getProjection();
        for (Overlay overlay : mMap.drawingOrder()) {
            if (overlay instanceof Marker) {
                Marker m = (Marker) overlay;
                Point p = projection.toScreenLocation(m.mPosition);
                Bitmap icon = m.mIcon.mBitmap;
                canvas.drawBitmap(icon, p.x - m.mAnchorX * icon.getWidth(),
                        p.y - m.mAnchorY * icon.getHeight(), null);
            }
        }
        MyLocationData data = mMap.myLocationData();
        if (mMap.isMyLocationEnabled() && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration config = mMap.myLocationConfiguration();
            if (config != null && config.mCustomMarker != null) {
                Bitmap icon = config.mCustomMarker.mBitmap;
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                float density = getResources().getDisplayMetrics().density;
                float accuracyPx = (float) (data.accuracy / projection.metresPerPixel());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(MY_LOCATION);
                mPaint.setAlpha(0x33);
                canvas.drawCircle(p.x, p.y, accuracyPx, mPaint);
                mPaint.setAlpha(0xFF);
                canvas.drawCircle(p.x, p.y, 6 * density, mPaint);
            }
        }
        if (mScaleControlShown) {
            drawScale(canvas, projection);
        }
    }

    /** A bar of about 60 dp labelled with the whole metres it spans. */
    private void drawScale(Canvas canvas, Projection projection) {
        float density = getResources().getDisplayMetrics().density;
        // The label is always whole metres (米) at any zoom, unlike the SDK's scale bar, which
        // moves to kilometres at wide zooms.
        int metres = (int) Math.max(1, Math.round(60 * density * projection.metresPerPixel()));
        float length = (float) (metres / projection.metresPerPixel());
        float x = mScaleControlPosition != null ? mScaleControlPosition.x : 10 * density;
        float y = mScaleControlPosition != null ? mScaleControlPosition.y : getHeight() - 30 * density;
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setTextSize(11 * density);
        canvas.drawLine(x, y + 16 * density, x + length, y + 16 * density, mPaint);
        canvas.drawText(metres + "米", x, y + 12 * density, mPaint);
    }
}

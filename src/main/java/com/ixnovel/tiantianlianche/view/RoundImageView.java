/*
 * An ImageView that paints its drawable as a circle centered in the view, sized to the shorter
 * side. Optional outer and inner rings are drawn first as filled discs, each one shrinking the
 * remaining radius by the border thickness. The drawable is then rendered into a bitmap of the
 * inner circle's size and painted through a circular shader on top of the discs.
 */
package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows its image cropped to a circle inside up to two rings of borderThickness pixels: the outer
 * one in borderOutsideColor, the inner one in borderInsideColor. A colour of 0 leaves that ring
 * out.
 */
public class RoundImageView extends ImageView {

    /**
     * The width in pixels taken off the radius by each ring that is drawn.
     */
    private final int mBorderThickness;
    private final int mBorderOutsideColor;
    private final int mBorderInsideColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context, int borderThickness, int borderOutsideColor,
                          int borderInsideColor) {
        super(context);
        mBorderThickness = borderThickness;
        mBorderOutsideColor = borderOutsideColor;
        mBorderInsideColor = borderInsideColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn, not even the rings, until there is a drawable and the view has a size.
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // Rings shrink the radius in turn: a 100x80 view gives radius 40, and with a thickness of
        // 4 and both colours set the image circle has a radius of 32.
        int radius = Math.min(w, h) / 2;
        // The paint may still hold the shader from the previous draw, which would fill the rings
        // with the image; clearing it makes them plain colour.
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mBorderOutsideColor != 0) {
            mPaint.setColor(mBorderOutsideColor);
            canvas.drawCircle(cx, cy, radius, mPaint);
            radius -= mBorderThickness;
        }
        if (mBorderInsideColor != 0) {
            mPaint.setColor(mBorderInsideColor);
            canvas.drawCircle(cx, cy, radius, mPaint);
            radius -= mBorderThickness;
        }
        // When the rings use up the whole radius no image is drawn, which also keeps createBitmap
        // from getting a zero or negative size.
        if (radius <= 0) {
            return;
        }
        // The image is drawn at the inner circle's size and painted through a circle.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        // The drawable's bounds are saved and put back, so drawing into the bitmap does not
        // disturb its bounds for any other use.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, radius * 2, radius * 2);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader's bitmap starts at the canvas origin, so it is moved to the circle's top-left
        // corner to line up with the disc drawn below.
        matrix.setTranslate(cx - radius, cy - radius);
        shader.setLocalMatrix(matrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}

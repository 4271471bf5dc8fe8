/*
 * Couples a bitmap with its on-screen bounds and position. The three-argument constructor uses one
 * image as both source and scaled bitmap; width and height come from the scaled one.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.core.ImageFormats.ImageFormat;

public final class Sprite {
    public Bitmap sourceBitmap,  scaledBitmap;
    public Bitmap bitmap;
    public RectF bounds;
    public float left;
    public float top;
    public float width, height;
    @SuppressWarnings("unused")
    private ImageFormat format;

    public final void setLeft(float value)
    {
        left = value;
        // Keeps the width by setting right before left, since right needs the old left; left 10,
        // right 50, value 30 gives left 30, right 70.
        bounds.right = value + (bounds.right - bounds.left);
        bounds.left = value;
    }

    public final void setTop(float value)
    {
        top = value;
        // Same for the vertical edges: bottom moves first while top still holds its old value.
        bounds.bottom = value + (bounds.bottom - bounds.top);
        bounds.top = value;
    }

    public Sprite(Bitmap sourceBitmap, ImageFormat format, RectF bounds)
    {
        this(sourceBitmap, sourceBitmap, format, bounds);
    }

    public Sprite(Bitmap sourceBitmap, Bitmap scaledBitmap, ImageFormat format, RectF bounds)
    {
        this.scaledBitmap = scaledBitmap;
        bitmap = scaledBitmap;
        this.sourceBitmap = sourceBitmap;
        this.format = format;
        this.bounds = bounds;
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();
    }
}

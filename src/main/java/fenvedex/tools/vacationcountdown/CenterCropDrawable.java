package fenvedex.tools.vacationcountdown;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable and scales it to cover its bounds while keeping its aspect ratio, clipping what
 * overflows.
 */
public class CenterCropDrawable extends Drawable {
    private final Drawable target;

    public CenterCropDrawable(final Drawable target) {
        this.target = target;
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.save();
        // clipping the canvas before asking the target to draw
        canvas.clipRect(getBounds());
        target.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return target.getOpacity();
    }

    @Override
    public void setAlpha(final int alpha) {
        target.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        target.setColorFilter(cf);
    }

    // computes the scaling and position of the target
    @Override
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        // area of the target at its intrinsic size
        final RectF dstRect = new RectF(0, 0, target.getIntrinsicWidth(), target
                .getIntrinsicHeight());
        final RectF visibleRect = new RectF(left, top, right, bottom);

        // for centerCrop we need to scale the image to fill the visible area,
        // and center the result, so that the image is centered on the visible
        // area.

        // forward mapping matrix that fits the visible area into the target
        final Matrix forward = new Matrix();
        // Maps the visible area into the image with CENTER fit; inverting it gives the image
        // rectangle scaled to cover the area. Example: 100x100 image, 200x400 bounds, image scaled
        // to 400x400 at left -100.
        forward.setRectToRect(visibleRect, dstRect, Matrix.ScaleToFit.CENTER);

        // inverse mapping is backward!
        final Matrix backward = new Matrix();
        forward.invert(backward);
        backward.mapRect(dstRect);

        target.setBounds(Math.round(dstRect.left), Math.round(dstRect.top), Math.round(dstRect.right),
                Math.round(dstRect.bottom));
        // Stores the caller's bounds so getBounds in draw returns the visible area, not the
        // enlarged target rectangle.
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(final Rect bounds) {
        // Routes through the four-int override, which also positions the target.
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}

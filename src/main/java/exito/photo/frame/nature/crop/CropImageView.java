/*
 * setImage stores the bitmap and the crop options read from the intent that started the crop
 * screen. Both setImage and onSizeChanged run the layout, and whichever of the two comes later
 * places the photo. imageRect is where the photo is drawn and window is the crop rectangle, both
 * in view coordinates. The touch handlers edit window within the limits of imageRect, and
 * getCroppedBitmap maps window back to bitmap pixels using the fit scale. ACTION_DOWN decides
 * whether a one-finger gesture resizes or moves.
 */
package exito.photo.frame.nature.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted to the view with a crop window over it. Dragging inside the window moves
 * it; dragging from its bottom-right corner resizes it, keeping the aspect ratio when that is
 * fixed; with multi-touch, two fingers pinch it. The window never leaves the photo.
 */
public class CropImageView extends View
{
    public enum Guidelines
    {
        ON
    }

    /**
     * CORNER is the grab distance in px around the window's bottom-right corner. MIN_SIZE is the
     * smallest width in px that a resize or pinch allows.
     */
    private static final float CORNER = 48, MIN_SIZE = 40;
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean guidelines, multiTouch, fixAspectRatio;
    /**
     * A 1:1 ratio is used when the intent gives no aspect extras.
     */
    private int aspectX = 1, aspectY = 1;
    /**
     * lastSpan is the distance between two fingers at the previous pinch step, and 0 until a
     * second finger has landed.
     */
    private float lastX, lastY, lastSpan;
    /**
     * Set once at ACTION_DOWN and kept for the whole gesture.
     */
    private boolean resizing;

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    void setImage(Bitmap bitmap, Intent options)
    {
        this.bitmap = bitmap;
        guidelines = options.getBooleanExtra(CropImage.EXTRA_GUIDELINES, false);
        multiTouch = options.getBooleanExtra(CropImage.EXTRA_MULTI_TOUCH, false);
        fixAspectRatio = options.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);
        aspectX = options.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        aspectY = options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the photo in the view and centres a window of the aspect ratio over most of it.
     */
    private void layoutImage()
    {
        // Before the first layout getWidth() is 0, and without a bitmap there is nothing to fit.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
        {
            return;
        }
        // Example: a 1000x500 photo in an 800x800 view gives scale min(0.8, 1.6) = 0.8. The photo
        // is drawn at 800x400, starting 200 px from the top.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The window covers 80% of the photo's tighter side at the aspect ratio. With 800x400 and
        // 1:1, size = min(640, 320) = 320, giving a centred 320x320 window.
        float size = Math.min(w * 0.8f / aspectX, h * 0.8f / aspectY);
        window.set(0, 0, size * aspectX, size * aspectY);
        window.offsetTo(imageRect.centerX() - window.width() / 2, imageRect.centerY() - window.height() / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (bitmap == null)
        {
            return;
        }
        // A null source rectangle draws the whole bitmap into imageRect, which has the bitmap's
        // proportions.
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(window, paint);
        if (guidelines)
        {
            // i = 1 and i = 2 draw the lines at one third and two thirds.
            for (int i = 1; i < 3; i++)
            {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Both distances must be under 48 px. This forms a square around the corner that
                // also reaches outside the window.
                resizing = Math.abs(lastX - window.right) < CORNER && Math.abs(lastY - window.bottom) < CORNER;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the starting span of a pinch. Scaling begins with the next move.
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1)
                {
                    // lastSpan > 0 avoids dividing by zero when no span has been recorded or the
                    // fingers touch the same point.
                    if (multiTouch && lastSpan > 0)
                    {
                        scaleWindow(span(event) / lastSpan);
                        lastSpan = span(event);
                    }
                }
                else if (resizing)
                {
                    resizeWindow(event.getX() - lastX, event.getY() - lastY);
                }
                else
                {
                    moveWindow(event.getX() - lastX, event.getY() - lastY);
                }
                // Every path measures from the previous event, so each delta covers a single step.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private static float span(MotionEvent event)
    {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void moveWindow(float dx, float dy)
    {
        // dx is clamped between the room on the left (≤ 0) and the room on the right (≥ 0).
        // Example: with the window 10 px inside imageRect's left edge, dx = -30 becomes -10. This
        // keeps the window inside imageRect as long as it fits there.
        dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, dx));
        dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    private void resizeWindow(float dx, float dy)
    {
        // With a fixed ratio, the height comes from the width alone and dy is ignored. For
        // example, width 300 at 4:3 gives a height of 225.
        float width = Math.max(MIN_SIZE, window.width() + dx);
        float height = fixAspectRatio ? width * aspectY / aspectX : Math.max(MIN_SIZE, window.height() + dy);
        // fit shrinks both sides by the same factor when the corner would pass imageRect's right
        // or bottom edge, and the top-left corner stays in place. Example: 200 px of room and a
        // width of 250 give fit = 0.8, and the height is scaled by 0.8 too.
        float fit = Math.min(1, Math.min((imageRect.right - window.left) / width, (imageRect.bottom - window.top) / height));
        window.right = window.left + width * fit;
        window.bottom = window.top + height * fit;
    }

    private void scaleWindow(float factor)
    {
        // The window keeps its current proportions. A factor of 1.1 turns 200x100 into 220x110.
        float width = Math.max(MIN_SIZE, window.width() * factor), height = width * window.height() / window.width();
        // Limits the size to imageRect, then re-centres the window on its old centre.
        float fit = Math.min(1, Math.min(imageRect.width() / width, imageRect.height() / height));
        float cx = window.centerX(), cy = window.centerY();
        window.set(cx - width * fit / 2, cy - height * fit / 2, cx + width * fit / 2, cy + height * fit / 2);
        // Growing around the centre can push an edge past the photo. Here the clamp turns a zero
        // delta into the shift needed to bring the window back inside.
        moveWindow(0, 0);
    }

    /**
     * The part of the photo under the crop window, at the photo's own resolution.
     */
    public Bitmap getCroppedBitmap()
    {
        // A single scale serves both axes because the photo was fitted with one uniform factor.
        float scale = imageRect.width() / bitmap.getWidth();
        // Rounding can land a pixel outside the bitmap. The max(0, …) here and the min(bitmap size
        // − offset, …) below keep the rectangle within the bitmap, as createBitmap requires.
        // Example: a 1000 px wide photo drawn 800 wide gives scale 0.8, so a 320 px window maps to
        // 400 px.
        int left = Math.max(0, Math.round((window.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((window.top - imageRect.top) / scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(window.width() / scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(window.height() / scale));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}

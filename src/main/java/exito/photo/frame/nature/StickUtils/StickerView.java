/*
 * Subclasses give their picture or text view to setContent and turn the 0..255 opacity into their
 * own kind of alpha in applyOpacity. The opacity seek bar and panel are shared by every sticker,
 * so opening the panel points the single seek bar's listener at this view and loads this view's
 * remembered opacity. Moving and resizing both measure in raw screen coordinates and share the
 * downX/downY fields. A gesture that starts on the resize handle is consumed by the handle's
 * listener and never reaches this view's onTouchEvent.
 */
package exito.photo.frame.nature.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Base of the views laid on the edit screen (photos, clip art and text). Dragging it moves it, the
 * bottom-right handle resizes it, and the top-left handle opens the opacity panel, whose seek bar
 * (0..255) then drives this view's opacity. A tap reaches the click listener first and then shows
 * this view's handles, since that listener hides every view's handles.
 */
public abstract class StickerView extends FrameLayout
{
    private final View opacityHandle, resizeHandle;
    private final SeekBar opacitySeekBar;
    private final View opacityLayout;
    /**
     * Views that are hidden when the opacity panel opens. Subclasses fill this with
     * navigationMenu, shapeLayout, frameLayout and effectLayout.
     */
    private final View[] hiddenByOpacity;
    /**
     * Distance in pixels, measured as |dx| + |dy|, that a finger must travel before a press
     * becomes a drag.
     */
    private final int touchSlop;
    /**
     * The last value this view took from the seek bar, fully opaque at first. It is put back on
     * the shared seek bar each time this view's panel opens.
     */
    private int opacity = 255;
    /**
     * Raw screen position of the current gesture. A drag moves it forward on each step, while a
     * resize keeps it at the press point.
     */
    private float downX, downY;
    /**
     * Size when the resize handle was pressed. Each move computes the size from this plus the
     * total finger travel, so rounding errors do not build up.
     */
    private int startWidth, startHeight;
    /**
     * Becomes true once the current gesture passes the slop. After that every move step moves the
     * view, and the release is not treated as a click.
     */
    private boolean moved;

    protected StickerView(Context context, SeekBar opacitySeekBar, View opacityLayout, View... hiddenByOpacity)
    {
        super(context);
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.hiddenByOpacity = hiddenByOpacity;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The handles are added before any content, and setContent inserts the content at index 0,
        // so the handles are drawn on top of it.
        opacityHandle = addHandle(Color.parseColor("#2196F3"), Gravity.TOP | Gravity.START);
        resizeHandle = addHandle(Color.parseColor("#FF9800"), Gravity.BOTTOM | Gravity.END);
        opacityHandle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showOpacityPanel();
            }
        });
        resizeHandle.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Raw coordinates are used because the view changes size during the gesture, which
                // would shift coordinates local to the view.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startWidth = getWidth();
                    startHeight = getHeight();
                }
                else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
                {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The smallest side is twice a handle's 36 px, which is 72 px, so the two
                    // corner handles never overlap. Example: dragging the handle 300 px left on a
                    // 200x200 clip art gives max(72, -100) = 72.
                    int min = 2 * resizeHandle.getLayoutParams().width;
                    params.width = Math.max(min, startWidth + Math.round(event.getRawX() - downX));
                    params.height = Math.max(min, startHeight + Math.round(event.getRawY() - downY));
                    setLayoutParams(params);
                }
                // Consuming every event keeps the gesture away from the sticker's own drag
                // handling, so a resize never also moves the view.
                return true;
            }
        });
    }

    private View addHandle(int color, int gravity)
    {
        View handle = new View(getContext());
        handle.setBackgroundColor(color);
        // Gravity in the FrameLayout params pins the 36x36 handle into its corner.
        addView(handle, new LayoutParams(36, 36, gravity));
        return handle;
    }

    /**
     * Puts the view that shows this item's picture or text beneath the handles.
     */
    protected void setContent(View content)
    {
        // Index 0 puts the content first in drawing order, beneath the two handles added by the
        // constructor.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract void applyOpacity(int alpha);

    private void showOpacityPanel()
    {
        for (View view : hiddenByOpacity)
        {
            view.setVisibility(View.GONE);
        }
        opacityLayout.setVisibility(View.VISIBLE);
        // The listener is cleared before setProgress. Otherwise loading this view's opacity would
        // fire the previous sticker's listener and change that sticker's opacity.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setProgress(opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                opacity = progress;
                applyOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    public void hideControls()
    {
        // Only the handles are hidden. The opacity panel and the seek bar's listener stay as they
        // are.
        opacityHandle.setVisibility(View.GONE);
        resizeHandle.setVisibility(View.GONE);
    }

    @Override
    public boolean performClick()
    {
        // The click listener runs first inside super.performClick and hides every sticker's
        // handles. The lines after it show this view's handles again.
        boolean handled = super.performClick();
        opacityHandle.setVisibility(View.VISIBLE);
        resizeHandle.setVisibility(View.VISIBLE);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example: with a slop of 16, moving 10 right and 7 down gives 17 > 16, so the
                // drag starts.
                if (moved || Math.abs(dx) + Math.abs(dy) > touchSlop)
                {
                    // setX/setY add the finger's raw movement since the last step to the view's
                    // current position.
                    setX(getX() + dx);
                    setY(getY() + dy);
                    // Resetting the anchor makes the next step add only the new movement.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release that never passed the slop counts as a tap.
                if (!moved)
                {
                    performClick();
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, fall through to FrameLayout's handling.
        return super.onTouchEvent(event);
    }
}

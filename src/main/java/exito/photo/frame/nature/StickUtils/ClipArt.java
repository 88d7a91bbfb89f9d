/*
 * Puts a drawable in an ImageView and makes it the content of a StickerView, so the sticker gets
 * the base class's dragging, resizing and opacity panel. Opacity changes only the image's alpha.
 */
package exito.photo.frame.nature.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * A sticker picture on the edit screen's sticker area, 200x200 px at first.
 */
public class ClipArt extends StickerView
{
    private final ImageView imageView;

    public ClipArt(Context context, Drawable drawable, SeekBar opacitySeekBar, View navigationMenu, View opacityLayout,
                   View shapeLayout, View frameLayout, View effectLayout)
    {
        // This constructor takes navigationMenu before opacityLayout, but the base class expects
        // the opacity panel first, so the two are passed on in the other order.
        super(context, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        setContent(imageView);
        setLayoutParams(new ViewGroup.LayoutParams(200, 200));
    }

    @Override
    protected void applyOpacity(int alpha)
    {
        // setImageAlpha changes only the drawn image, not the view's own alpha or background.
        imageView.setImageAlpha(alpha);
    }
}

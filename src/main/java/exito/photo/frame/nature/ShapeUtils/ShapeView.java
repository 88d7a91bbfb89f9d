package exito.photo.frame.nature.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import exito.photo.frame.nature.StickUtils.StickerView;

/**
 * A masked photo on the edit area. The picture is the background of its ImageView, two thirds of
 * the screen's width wide at first, keeping the picture's proportions.
 */
public class ShapeView extends StickerView
{
    private final ImageView imageView;

    public ShapeView(Context context, Bitmap bitmap, SeekBar opacitySeekBar, View opacityLayout, View navigationMenu,
                     View shapeLayout, View frameLayout, View effectLayout)
    {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
        setContent(imageView);
        int width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        setLayoutParams(new ViewGroup.LayoutParams(width, width * bitmap.getHeight() / bitmap.getWidth()));
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    @Override
    protected void applyOpacity(int alpha)
    {
        imageView.getBackground().setAlpha(alpha);
    }
}

/*
 * Looks up a frame's drawable id by its position in AssetCatalog.frameResIds and passes it, with
 * the display's pixel width and height as the requested size, to
 * AppConstants.decodeSampledResource.
 */
package exito.photo.frame.nature.MitUtils.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import exito.photo.frame.nature.util.AppConstants;
import exito.photo.frame.nature.util.AssetCatalog;

/**
 * Decodes the frames of AssetCatalog at about the screen's size.
 */
public class ThumbnailLoader
{
    private final Activity activity;

    public ThumbnailLoader(Activity activity)
    {
        this.activity = activity;
    }

    public Bitmap getFrameBitmap(int index)
    {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // An index outside frameResIds throws ArrayIndexOutOfBoundsException before any decoding
        // starts.
        return AppConstants.decodeSampledResource(activity.getResources(), AssetCatalog.frameResIds[index],
                metrics.widthPixels, metrics.heightPixels);
    }
}

package exito.photo.frame.nature.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One photo of the edit area: the id of its ShapeView, the ImageView that shows it, the decoded
 * photo, the masked bitmap, the bitmap after the last effect, and the index of its mask.
 */
public class ShapeItem
{
    private int viewId;
    private ImageView imageView;
    private Bitmap sourceBitmap;
    private Bitmap shapeBitmap;
    private Bitmap currentBitmap;
    private int shapeIndex;

    public int getViewId()
    {
        return viewId;
    }

    public void setViewId(int viewId)
    {
        this.viewId = viewId;
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public void setImageView(ImageView imageView)
    {
        this.imageView = imageView;
    }

    public void setSourceBitmap(Bitmap sourceBitmap)
    {
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap getShapeBitmap()
    {
        return shapeBitmap;
    }

    public void setShapeBitmap(Bitmap shapeBitmap)
    {
        this.shapeBitmap = shapeBitmap;
    }

    public Bitmap getCurrentBitmap()
    {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap)
    {
        this.currentBitmap = currentBitmap;
    }

    public int getShapeIndex()
    {
        return shapeIndex;
    }

    public void setShapeIndex(int shapeIndex)
    {
        this.shapeIndex = shapeIndex;
    }
}

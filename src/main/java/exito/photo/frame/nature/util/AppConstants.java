package exito.photo.frame.nature.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import exito.photo.frame.nature.ShapeUtils.ShapeItem;
import exito.photo.frame.nature.ShapeUtils.ShapeOverlay;

import java.util.ArrayList;

/**
 *
 * Contains shared constants and state of the App, plus bitmap helpers
 *
 */

public class AppConstants
{

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String HIKE_PACKAGE = "com.bsb.hike";

    /**
     * Process-wide mutable state; nothing here clears or synchronizes it.
     */
    public static ArrayList<ShapeOverlay> overlayShapes = new ArrayList<>();
    public static Bitmap frameBitmap = null;

    public static ArrayList<ShapeItem> shapeItems = new ArrayList<>();



    /**
     * Uses a bounds-only pass, then decodes with the computed sample size. inJustDecodeBounds must
     * be reset to false or the second call returns no pixels.
     */
    public static Bitmap decodeSampledResource(Resources res, int id, int requiredWidth, int requiredHeight)
    {
        //Decode Bitmap Size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);

        options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
        options.inJustDecodeBounds = false;

        //Decode Sampled Bitmap From Resource
        return  BitmapFactory.decodeResource(res,id,options);
    }

    /**
     *  Calculates the scaling ratio that should be
     * used for scaling down the bitmap in memory to
     * save memory resources
     *  @param options param that contains height and width of Bitmap
     *  @param reqWidth required width
     *  @param reqHeight required height
     *
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        //Original Image Height & Width
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth)
        {
            // Ratios are rounded, not floored, and the smaller one wins. For example, 3000x2000 to
            // 1000x1000 gives ratios 2 and 3, so the sample is 2, giving about 1500x1000. A side
            // far under its target rounds to 0, which BitmapFactory treats as 1. Requested sizes
            // must be positive.
            final int heightRatio = Math.round((float)height/(float)reqHeight);
            final int widthRatio = Math.round((float)width/(float)reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * Draws backgroundWrapper, then viewToCapture, onto one ARGB_8888 bitmap sized to
     * backgroundWrapper, both at its origin, so draw order decides which one is on top. Returns
     * null on failure, including OutOfMemoryError or a zero-sized view before layout.
     */
    public static Bitmap captureViews(View backgroundWrapper, View viewToCapture)
    //Captures CurrentScreen View and returns a Bitmap
    {

        Bitmap returnall = null;

        try
        {
            // Create a bitmap with the same dimensions
            Bitmap screenshot = Bitmap.createBitmap(backgroundWrapper.getWidth(),backgroundWrapper.getHeight(), Bitmap.Config.ARGB_8888);

            // Draw the current view onto the bitmap
            Canvas canvas = new Canvas(screenshot);

            backgroundWrapper.draw(canvas);
            viewToCapture.draw(canvas);

            returnall = screenshot;

        }
        catch (OutOfMemoryError  e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return returnall;
    }

    /**
     * Single-view form of captureViews, with the same null result on failure.
     */
    public static Bitmap captureView(View view)
    //Captures CurrentScreen View and returns a Bitmap
    {
        Bitmap returnall = null;
        try
        {

            // Create a bitmap with the same dimensions
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);

            // Draw the current view onto the bitmap
            Canvas canvas = new Canvas(screenshot);

            view.draw(canvas);

            returnall = screenshot;
        }
        catch (OutOfMemoryError  e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return returnall;
    }



    /**
     * Asset file names. style4.TTF is upper case and must match the asset name exactly, since
     * asset lookup is case-sensitive.
     */
    public static String fontFileNames[] = {"style1.ttf","style2.ttf","style3.ttf"
            ,"style4.TTF","style5.ttf","style6.ttf","style7.ttf","style8.ttf",
            "style9.ttf","style10.ttf","style11.ttf","style12.ttf","style13.ttf",
            "style14.ttf","style15.ttf"};

}

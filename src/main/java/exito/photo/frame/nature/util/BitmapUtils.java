/*
 * Loads bitmaps from content URIs or file paths and saves bitmaps as JPEG files in the app's
 * private storage. decodeSampled opens the URI twice, first to read only the dimensions and then
 * to decode with a power-of-two sample size, while decodeBitmap decodes at full size. decodeBitmap
 * and decodeFile return null instead of throwing, and saveBitmap returns null when writing fails.
 */
package exito.photo.frame.nature.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 *
 * Provides a set of utility methods for Bitmap I/O operations
 *
 */

public class BitmapUtils
{

    public static Bitmap decodeSampled(Context context, Uri uri) throws IOException
    {
        //Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeStream fills outWidth and outHeight without allocating pixels.
        // The stream is consumed and closed, so the real decode below must open a new one.
        options.inJustDecodeBounds = true;
        try (InputStream stream = context.getContentResolver().openInputStream(uri))
        {
            BitmapFactory.decodeStream(stream, null, options);
        }

        int scale = 1;
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        while (true)
        {
            // Halves only while both sides would stay at least 1000 after halving. Example:
            // 4000x3000 becomes 2000x1500 with scale 2, then 1000x750 fails the test, so scale
            // stays 2. If the bounds pass fails, outWidth is -1 and scale stays 1.
            if (width_tmp / 2 < 1000 || height_tmp / 2 < 1000)
            {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try (InputStream stream = context.getContentResolver().openInputStream(uri))
        {
            // Returns null if the stream cannot be decoded; an IOException from opening either
            // stream propagates to the caller.
            return BitmapFactory.decodeStream(stream, null, o2);
        }
    }


    public static Bitmap decodeBitmap(Context context, Uri uri)
    {
        Bitmap bitmap = null;
        try (InputStream stream = context.getContentResolver().openInputStream(uri))
        {

            bitmap = BitmapFactory.decodeStream(stream);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap decodeFile(Uri uri)
    {
        // A file uri gives its path; a bare path, which has no scheme, is used as it is written.
        String url = uri.getScheme() == null ? uri.toString() : uri.getPath();
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeFile(url);
        }
        catch (OutOfMemoryError  e)
        {
            // On OutOfMemoryError there is one retry at inSampleSize 2, which keeps a quarter of
            // the pixels; if that also fails, bitmap stays null.
            try
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(url, options);
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }

        return bitmap;

    }


    public static Uri saveBitmap(Context context, Bitmap resultBitmap)
    {
        Uri file_uri = null;

        try
        {
            //Random Instance
            Random random = new Random();

            //Creating An Empty Bitmap File...
            File imageFile = new File(context.getFilesDir(), "Image" + random.nextInt() + ".jpeg");

            //Saving Output Bitmap
            try (FileOutputStream fileOutputStream = context.openFileOutput(imageFile.getName(), Context.MODE_PRIVATE))
            {
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);

                fileOutputStream.flush();
            }

            // openFileOutput writes into getFilesDir(), the same folder imageFile names, so this
            // URI points at the written file. The name comes from nextInt and may be negative, as
            // in Image42.jpeg or Image-42.jpeg.
            file_uri = Uri.fromFile(imageFile);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return file_uri;
    }


}

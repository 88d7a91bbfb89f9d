package exito.photo.frame.nature.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns the path part of a picked uri into a file path that BitmapFactory can decode.
 */
public class PathUtils
{
    /**
     * A path that is already a file comes back as it is. Otherwise it is taken as a media-store
     * path whose last segment is the image id, and that row's file path is returned; the path
     * itself when no row matches.
     */
    public static String getRealPath(Context context, String path)
    {
        if (path == null || new File(path).exists())
        {
            return path;
        }
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?",
                    new String[]{Uri.parse(path).getLastPathSegment()}, null);
            if (cursor != null && cursor.moveToFirst())
            {
                return cursor.getString(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return path;
    }
}

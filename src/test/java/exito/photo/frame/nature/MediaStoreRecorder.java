package exito.photo.frame.nature;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests: records the file paths that deletes name.
 */
public class MediaStoreRecorder extends ContentProvider
{
    /**
     * Selection arguments of each delete, in call order; CreationActivityTest checks it holds a
     * deleted creation's canonical path.
     */
    public final List<String> deletedPaths = new ArrayList<>();

    public static MediaStoreRecorder register()
    {
        return Robolectric.setupContentProvider(MediaStoreRecorder.class, "media");
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Keeps only the first selection argument and always reports one row removed.
        deletedPaths.add(selectionArgs[0]);
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}

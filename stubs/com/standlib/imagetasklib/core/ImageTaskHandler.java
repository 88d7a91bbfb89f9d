package com.standlib.imagetasklib.core;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image-task library, which no registry serves. It does the two tasks the app
 * runs: "1" saves the bitmap as a PNG into the external-storage folder folderName and makes it
 * known to the media store; "3" sets it as the device wallpaper. Each says how it went in a toast.
 */
public class ImageTaskHandler
{
    private final Activity activity;
    private final String folderName;

    /**
     * shareText belongs to the library's share task, which the app does not run here.
     */
    public ImageTaskHandler(Activity activity, String folderName, String shareText)
    {
        this.activity = activity;
        this.folderName = folderName;
    }

    public void runTask(Bitmap bitmap, String task)
    {
        try
        {
            if ("1".equals(task))
            {
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
                folder.mkdirs();
                File file = new File(folder, "Image_" + System.currentTimeMillis() + ".png");
                for (int n = 1; file.exists(); n++)
                {
                    file = new File(folder, "Image_" + System.currentTimeMillis() + "_" + n + ".png");
                }
                try (FileOutputStream out = new FileOutputStream(file))
                {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
                Toast.makeText(activity, "Saved to " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
            else if ("3".equals(task))
            {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toast.makeText(activity, "Wallpaper set", Toast.LENGTH_SHORT).show();
            }
        }
        catch (IOException | RuntimeException e)
        {
            Toast.makeText(activity, "Could not finish: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

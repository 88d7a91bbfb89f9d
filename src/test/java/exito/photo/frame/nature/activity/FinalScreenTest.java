/*
 * Tests the path from the edit screen's confirm button to the final screen, and that screen's
 * save, share and wallpaper buttons. Each test confirms through the edit screen's yes/no dialog
 * and builds FinalActivity from the intent that was started. The captured picture passes between
 * the two screens through the static AppConstants.frameBitmap. The tests set it to null to model a
 * final screen opened with nothing captured. Saved files are counted in the external-storage
 * folder named by AssetCatalog.folderName.
 */
package exito.photo.frame.nature.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.AppConstants;
import exito.photo.frame.nature.util.AssetCatalog;

import java.io.File;

import static exito.photo.frame.nature.EditScreens.forgetFileProviderRoots;
import static exito.photo.frame.nature.EditScreens.idle;
import static exito.photo.frame.nature.EditScreens.open;
import static exito.photo.frame.nature.EditScreens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalScreenTest
{
    private static final int TEAL = 0xFF336699;
    /**
     * The two storage permissions, passed to onRequestPermissionsResult in this order together
     * with matching grant results.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    EditActivity edit;

    @Before
    public void openEditScreen() throws Exception
    {
        forgetFileProviderRoots();
        edit = open(photo("teal.png", TEAL, TEAL));
    }

    private static void answerYes(View button)
    {
        // The click must show an AlertDialog; the cast below throws if the latest dialog is of
        // another kind.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private FinalActivity confirm()
    {
        answerYes(edit.findViewById(R.id.btn_confirmNAVMENU));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is handed to FinalActivity unchanged; setup() takes the activity
        // through create, start and resume so its views are ready to query.
        return Robolectric.buildActivity(FinalActivity.class, next).setup().get();
    }

    private static File[] saved()
    {
        File[] files = new File(Environment.getExternalStorageDirectory(), AssetCatalog.folderName).listFiles();
        // listFiles gives null when the folder does not exist yet, which counts here as zero saved
        // files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void confirmCapturesTheEditAreaWithoutHandlesForTheFinalScreen()
    {
        View shape = ((android.view.ViewGroup) edit.findViewById(R.id.relative_edit)).getChildAt(1);
        // Selects the shape first, so its handles are showing when confirm captures the area.
        shape.performClick();
        FinalActivity finalScreen = confirm();
        View editArea = edit.findViewById(R.id.relative_edit);
        Bitmap captured = AppConstants.frameBitmap;
        // The capture matches the edit area's size, and pixel (5,5) holds the photo's teal.
        assertEquals(editArea.getWidth(), captured.getWidth());
        assertEquals(editArea.getHeight(), captured.getHeight());
        assertEquals(TEAL, captured.getPixel(5, 5));
        ImageView shown = (ImageView) finalScreen.findViewById(R.id.img_next);
        // The final screen shows the same pixels that are stored in the shared static.
        assertTrue(captured.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void saveWritesThePictureIntoTheCreationsFolderOnlyWithThePermission()
    {
        FinalActivity finalScreen = confirm();
        answerYes(finalScreen.findViewById(R.id.btn_save));
        // A refusal of both permissions, reported for request code 200, leaves the folder empty.
        finalScreen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, saved().length);

        // Once the permissions are granted, each save adds a file; two saves in a row give two
        // files, so their names do not clash.
        shadowOf(finalScreen.getApplication()).grantPermissions(STORAGE);
        answerYes(finalScreen.findViewById(R.id.btn_save));
        assertEquals(1, saved().length);
        // Decoding the saved file gives back the same pixels as the capture.
        assertTrue(AppConstants.frameBitmap.sameAs(BitmapFactory.decodeFile(saved()[0].getPath())));
        answerYes(finalScreen.findViewById(R.id.btn_save));
        assertEquals(2, saved().length);

        AppConstants.frameBitmap = null;
        // A final screen built with no intent and a null capture is checked only for the failure
        // toast.
        answerYes(Robolectric.setupActivity(FinalActivity.class).findViewById(R.id.btn_save));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not finish"));
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider()
    {
        FinalActivity finalScreen = confirm();
        finalScreen.findViewById(R.id.btn_share).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, the way a chooser does.
        Intent send = shadowOf(finalScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI under the app's file-provider authority, not a file path.
        assertEquals("exito.photo.frame.nature.provider", stream.getAuthority());
        assertEquals(AssetCatalog.shareText, send.getStringExtra(Intent.EXTRA_TEXT));

        // Reopened with no picture, as after the app was restarted.
        AppConstants.frameBitmap = null;
        Robolectric.setupActivity(FinalActivity.class).findViewById(R.id.btn_share).performClick();
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setMakesThePictureTheWallpaper()
    {
        FinalActivity finalScreen = confirm();
        WallpaperManager wallpaper = WallpaperManager.getInstance(finalScreen);
        // Checked first, so the later match cannot come from a wallpaper that already equalled the
        // capture.
        assertFalse(AppConstants.frameBitmap.sameAs(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        answerYes(finalScreen.findViewById(R.id.btn_setWall));
        assertTrue(AppConstants.frameBitmap.sameAs(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }
}

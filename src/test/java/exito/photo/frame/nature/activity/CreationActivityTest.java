/*
 * Tests the start screen and the creation viewer against a mounted external storage holding three
 * saved creations. The start screen lists the folder in its grid, turns a gallery pick into an
 * EditActivity start, and opens the viewer on a tapped creation; the viewer pages through the file
 * paths it was given, shares through the app's FileProvider and deletes files while telling the
 * media store. Share buttons for other apps check that the app is installed first.
 */
package exito.photo.frame.nature.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import exito.photo.frame.nature.EditScreens;
import exito.photo.frame.nature.MediaStoreRecorder;
import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.AssetCatalog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest
{
    /**
     * The creations folder, made fresh by saveThreeCreations before each test.
     */
    File folder;

    @Before
    public void saveThreeCreations() throws Exception
    {
        // Done before anything builds a provider uri, so the viewer's share resolves against this
        // test's storage folder.
        EditScreens.forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), AssetCatalog.folderName);
        folder.mkdirs();
        // Three solid 40x40 PNGs named creation0 to creation2, so the grid must count three.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++)
        {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            FileOutputStream out = new FileOutputStream(new File(folder, "creation" + i + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /** The README's start command: the launcher opens with its buttons and the grid. */
    @Test
    public void startScreenListsCreationsAndOpensTheEditScreenWithAPickedPhoto()
    {
        CreationActivity activity = Robolectric.setupActivity(CreationActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.grid_creation);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Start", ((TextView) activity.findViewById(R.id.btn_start)).getText().toString());

        activity.findViewById(R.id.btn_start).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content uri with no file behind it; the start screen is expected to pass its string on
        // unchanged as FINAL_URI.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.toString(), edit.getStringExtra("FINAL_URI"));
    }

    @Test
    public void viewerPagesSharesAndDeletesWithDontAskAgain() throws Exception
    {
        // Registered before the viewer opens, so its media-store delete reaches the recorder.
        MediaStoreRecorder mediaStore = MediaStoreRecorder.register();
        CreationActivity launcher = Robolectric.setupActivity(CreationActivity.class);
        GridView grid = (GridView) launcher.findViewById(R.id.grid_creation);
        // Position 1 is the second creation, so the viewer opens at 2/3, and paths[1] is the file
        // it shows.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        String[] paths = open.getStringArrayExtra("filepath");

        CreationViewActivity viewer = Robolectric.buildActivity(CreationViewActivity.class, open).setup().get();
        TextView count = (TextView) viewer.findViewById(R.id.lbl_count);
        assertEquals("2/3", count.getText().toString());

        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri from the app's own provider authority, not a file
        // uri.
        assertEquals("exito.photo.frame.nature.provider", stream.getAuthority());

        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_deletecreation)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(paths[1]).exists());
        // The recorder holds the canonical path, so the viewer names the file in its canonical
        // form in the delete's selection arguments.
        assertTrue(mediaStore.deletedPaths.contains(new File(paths[1]).getCanonicalPath()));
        // After deleting item 2 of 3 the viewer shows the next one, now 2 of 2.
        assertEquals("2/2", count.getText().toString());

        // Clears the remembered dialog so a null below proves no new dialog appeared.
        ShadowDialog.reset();
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, folder.listFiles().length);
        assertEquals("1/1", count.getText().toString());

        assertFalse(viewer.isFinishing());
        // Deleting the last creation empties the folder and closes the viewer.
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        assertEquals(0, folder.listFiles().length);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareButtonSaysNotInstalledOrSendsToTheInstalledApp()
    {
        CreationActivity activity = Robolectric.setupActivity(CreationActivity.class);
        activity.findViewById(R.id.btn_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(R.id.snackbar_text);
        assertNotNull(snackbar);
        // The refusal is a snackbar, found by its text view id, and no intent is started.
        assertEquals("Facebook Not Installed", snackbar.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package by name is enough for the installed check to pass.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.btn_whatsapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent inside the chooser is pinned to the installed package and carries
        // AssetCatalog.shareText.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(AssetCatalog.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

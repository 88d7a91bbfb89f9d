/*
 * Drives the edit screen's add-photo flow end to end: the add button starts a gallery pick with
 * request code 1, the picked uri is fed back, the edit screen starts the crop screen with 203, and
 * the crop screen's result is handed back to become a shape in the edit area. Storage permission
 * gates the pick, and the edit screen refuses a fourth photo.
 */
package exito.photo.frame.nature.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.ShapeUtils.ShapeView;
import exito.photo.frame.nature.crop.CropImageActivity;

import java.io.File;
import java.io.FileWriter;

import static exito.photo.frame.nature.EditScreens.drag;
import static exito.photo.frame.nature.EditScreens.open;
import static exito.photo.frame.nature.EditScreens.openStarted;
import static exito.photo.frame.nature.EditScreens.returnResult;
import static exito.photo.frame.nature.EditScreens.photo;
import static exito.photo.frame.nature.EditScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPhotoTest
{
    /**
     * Granted or denied as a pair; the denial below passes one result per entry, in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Add, the gallery pick of picked, and the crop screen that follows. */
    private static CropImageActivity pickAndOpenCrop(EditActivity activity, File picked)
    {
        activity.findViewById(R.id.btn_addNAVMENU).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return openStarted(activity, 203, CropImageActivity.class);
    }

    @Test
    public void twoCroppedPhotosBecomeShapesAndAFourthIsRefused() throws Exception
    {
        EditActivity activity = open(photo("teal.png", 0xFF336699, 0xFF336699));
        // Granted before the first add; without it the add button asks for permission with request
        // code 200 instead of picking, as the other test shows.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        ViewGroup editArea = (ViewGroup) activity.findViewById(R.id.relative_edit);
        int[] expected = {Color.RED, Color.BLUE};
        // Paired index by index with expected: dragging the crop window far left is expected to
        // leave it over the red left half of the photo, and far right over the blue right half.
        float[] moves = {-1000, 1000};
        for (int i = 0; i < 2; i++)
        {
            CropImageActivity cropActivity = pickAndOpenCrop(activity, photo("halves" + i + ".png", Color.RED, Color.BLUE));
            View cropView = cropActivity.findViewById(R.id.crop_image_view);
            drag(cropView, cropView.getWidth() / 2f, cropView.getHeight() / 2f, moves[i], 0);
            cropActivity.findViewById(R.id.btn_crop).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
            returnResult(activity, cropActivity);

            // The edit area holds two children before any add, so the added photos land at 2 and
            // 3.
            Bitmap added = shown((ShapeView) editArea.getChildAt(2 + i));
            assertEquals(added.getWidth(), added.getHeight());
            // Samples two opposite corners, two pixels in, so the whole crop must lie inside one
            // half; a crop straddling the middle would fail at one corner.
            for (int[] point : new int[][]{{2, 2}, {added.getWidth() - 3, added.getHeight() - 3}})
            {
                int pixel = added.getPixel(point[0], point[1]);
                // Red and blue channels must each lie within 15 of the expected colour, allowing
                // for resampling; green is not checked.
                assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected[i])) < 16
                        && Math.abs(Color.blue(pixel) - Color.blue(expected[i])) < 16);
            }
        }
        // With the opening photo and two added ones the edit area holds three photos, so this add
        // is refused with a toast and starts no pick.
        activity.findViewById(R.id.btn_addNAVMENU).performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aDeniedPermissionOpensNothingAndAFileThatIsNoPictureEndsInTheErrorToast() throws Exception
    {
        EditActivity activity = open(photo("teal.png", 0xFF336699, 0xFF336699));
        activity.findViewById(R.id.btn_addNAVMENU).performClick();
        // Robolectric records the permission request as a start for result, here with code 200.
        assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        File notAPicture = new File(activity.getCacheDir(), "notes.txt");
        FileWriter writer = new FileWriter(notAPicture);
        writer.write("not a picture");
        writer.close();
        CropImageActivity cropActivity = pickAndOpenCrop(activity, notAPicture);
        assertTrue(cropActivity.isFinishing());
        // A text file decodes to no picture, so the crop screen finishes itself with result code
        // 204 instead of RESULT_OK.
        assertEquals(204, shadowOf(cropActivity).getResultCode());
        returnResult(activity, cropActivity);
        assertEquals(activity.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        // The failed add left no shape beside the two starting children.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.relative_edit)).getChildCount());
    }
}

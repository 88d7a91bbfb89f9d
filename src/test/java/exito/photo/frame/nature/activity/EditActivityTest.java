/*
 * Drives the edit screen under Robolectric with native graphics: each test opens it on a generated
 * one-colour photo, then checks pixels, view visibility and toasts after taps and drags. Once the
 * photo loads, the edit area holds two children, with the movable ShapeView at index 1. The shape
 * and effect tools act only after that ShapeView is selected. Pixels are compared with TEAL, so
 * changes of frame, shape or effect show as differences in colour or alpha.
 */
package exito.photo.frame.nature.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.ShapeUtils.ShapeView;
import exito.photo.frame.nature.util.BitmapUtils;

import java.io.File;

import static exito.photo.frame.nature.EditScreens.drag;
import static exito.photo.frame.nature.EditScreens.idle;
import static exito.photo.frame.nature.EditScreens.open;
import static exito.photo.frame.nature.EditScreens.photo;
import static exito.photo.frame.nature.EditScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest
{
    /**
     * Opaque ARGB colour whose red (0x33) and blue (0x99) differ, so a result with equal red and
     * blue proves that an effect changed the pixel.
     */
    private static final int TEAL = 0xFF336699;

    private static Bitmap frameShown(EditActivity activity)
    {
        // Reads the bitmap behind the frame ImageView; the cast throws if the frame is drawn by
        // anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageFrame)).getDrawable()).getBitmap();
    }

    private static void tapItem(EditActivity activity, int recyclerId, int position)
    {
        RecyclerView recycler = (RecyclerView) activity.findViewById(recyclerId);
        idle();
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // this tap depends on the list being laid out once the first idle() returns; the second
        // idle() separates the click from the caller's checks.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void opensThePhotoOverFrameZeroThenChangesFrameShapeAndEffect() throws Exception
    {
        File photo = photo("teal.png", TEAL, TEAL);
        EditActivity activity = open(photo);
        ViewGroup editArea = (ViewGroup) activity.findViewById(R.id.relative_edit);
        // Two children once the photo loads; index 1 is the photo's ShapeView, which the rest of
        // the test keeps using.
        assertEquals(2, editArea.getChildCount());
        // Proves that the generated file itself decodes as teal, so a later mismatch points at the
        // screen and not at the fixture.
        assertEquals(TEAL, BitmapUtils.decodeFile(Uri.fromFile(photo)).getPixel(0, 0));
        ShapeView shape = (ShapeView) editArea.getChildAt(1);
        assertEquals(TEAL, shown(shape).getPixel(0, 0));
        // Pixel (5,5) of frame 0 is kept to show that picking frame 1 replaced the frame bitmap.
        int frameZero = frameShown(activity).getPixel(5, 5);

        activity.findViewById(R.id.btn_frameNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_frame).getVisibility());
        tapItem(activity, R.id.recyclerViewFrame, 1);
        assertNotEquals(frameZero, frameShown(activity).getPixel(5, 5));
        activity.findViewById(R.id.btn_back_frame).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_navigation_menu).getVisibility());

        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        // With no shape selected, the shape tool only shows a toast; tapping the ShapeView selects
        // it, so the second press opens the panel.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        shape.performClick();
        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_shape).getVisibility());
        tapItem(activity, R.id.recyclerViewShape, 1);
        Bitmap round = shown(shape);
        // Shape 1 clears the corner (alpha 0), while the inner point (100,50) keeps the photo's
        // teal.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(TEAL, round.getPixel(100, 50));
        activity.findViewById(R.id.btn_back_shape).performClick();

        activity.findViewById(R.id.btn_effectNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_effect).getVisibility());
        tapItem(activity, R.id.recyclerViewEffect, 0);
        int gray = shown(shape).getPixel(100, 50);
        // Effect 0 turns teal (red 0x33, blue 0x99) into a colour whose red equals its blue, and
        // the cut corner stays transparent, so the effect works inside the current shape.
        assertNotEquals(TEAL, gray);
        assertEquals(Color.red(gray), Color.blue(gray));
        assertEquals(0, Color.alpha(shown(shape).getPixel(0, 0)));

        // A new shape keeps the effect and drops the old shape.
        activity.findViewById(R.id.btn_back_effect).performClick();
        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        tapItem(activity, R.id.recyclerViewShape, 0);
        // The corner that shape 1 cleared now holds the same grey as the middle.
        assertEquals(gray, shown(shape).getPixel(100, 50));
        assertEquals(gray, shown(shape).getPixel(0, 0));
    }

    @Test
    public void aPhotoMovesShowsItsHandlesAndOpacityAndATapBesideItClearsTheSelection() throws Exception
    {
        EditActivity activity = open(photo("teal.png", TEAL, TEAL));
        ViewGroup editArea = (ViewGroup) activity.findViewById(R.id.relative_edit);
        ShapeView shape = (ShapeView) editArea.getChildAt(1);
        // Child 1 of the ShapeView is the opacity handle and child 2 is the resize handle.
        View opacityHandle = shape.getChildAt(1), resizeHandle = shape.getChildAt(2);

        // A drag with no movement acts as a tap: it selects the shape and shows its handles.
        drag(shape, 20, 20, 0, 0);
        assertEquals(View.VISIBLE, opacityHandle.getVisibility());
        float x = shape.getX();
        drag(shape, 20, 20, 40, 30);
        // Moving by (40,30) shifts x by 40, allowing half a pixel for float rounding.
        assertEquals(x + 40, shape.getX(), 0.5);
        int width = shape.getWidth();
        drag(resizeHandle, 5, 5, 30, 30);
        // getWidth reflects only the last layout, so idle() must run before the 30-pixel resize
        // shows as width + 30.
        idle();
        assertEquals(width + 30, shape.getWidth());

        opacityHandle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_opacity_shape).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_navigation_menu).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        // Seek-bar progress becomes the image background's alpha unchanged: progress 100 gives
        // alpha 100.
        assertEquals(100, shape.getImageView().getBackground().getAlpha());

        // A tap on the edit area outside the shape deselects it: the handles and the opacity panel
        // hide, and the effect tool again refuses with the select toast.
        editArea.performClick();
        assertEquals(View.GONE, opacityHandle.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_opacity_shape).getVisibility());
        activity.findViewById(R.id.btn_effectNAVMENU).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesOnlyTheFrameAndShapesAreRefused()
    {
        // A path that does not exist makes the photo load fail.
        EditActivity activity = open(new File("/no/such/photo.png"));
        assertEquals(activity.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        // Only the one child remains, so no ShapeView was added.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.relative_edit)).getChildCount());
        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        // With no shape at all the message differs from the one for an unselected shape, the shape
        // panel stays closed and the menu stays shown.
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.layout_shape).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.layout_navigation_menu).getVisibility() == View.VISIBLE);
    }
}

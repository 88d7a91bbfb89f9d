/*
 * Tests that stickers picked in SmileyActivity reach the edit screen as ClipArt views. Each round
 * presses the sticker button, takes the picker that was started, chooses a category and a grid
 * item, and hands the picker's result back to the edit screen. The bitmap shown must match the
 * drawable at that item's id in the AssetCatalog table. A last round leaves the picker with back
 * and checks that nothing was added.
 */
package exito.photo.frame.nature.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.StickUtils.ClipArt;
import exito.photo.frame.nature.util.AssetCatalog;

import static exito.photo.frame.nature.EditScreens.open;
import static exito.photo.frame.nature.EditScreens.openStarted;
import static exito.photo.frame.nature.EditScreens.returnResult;
import static exito.photo.frame.nature.EditScreens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest
{
    private static SmileyActivity openPicker(EditActivity edit)
    {
        // Returns the SmileyActivity that the sticker button started, built through openStarted.
        edit.findViewById(R.id.btn_stickerNAVMENU).performClick();
        return openStarted(edit, 3, SmileyActivity.class);
    }

    @Test
    public void twoPickedStickersBecomeClipArtAndBackAddsNothing() throws Exception
    {
        EditActivity edit = open(photo("teal.png", 0xFF336699, 0xFF336699));
        ViewGroup stickers = (ViewGroup) edit.findViewById(R.id.relative_stickerview);
        // Each pick is {category, item}, with the category counted from 1: {3, 1} taps category
        // child 2 and item 1 of smileyIds3.
        int[][] picks = {{3, 1}, {6, 0}};
        Integer[][] tables = {AssetCatalog.smileyIds3, AssetCatalog.smileyIds6};
        for (int i = 0; i < picks.length; i++)
        {
            SmileyActivity picker = openPicker(edit);
            ViewGroup categories = (ViewGroup) picker.findViewById(R.id.layout_category);
            assertEquals(8, categories.getChildCount());
            // Category children are counted from zero, hence the minus one.
            categories.getChildAt(picks[i][0] - 1).performClick();
            GridView grid = (GridView) picker.findViewById(R.id.grid_smiley);
            assertEquals(tables[i].length, grid.getAdapter().getCount());
            // Passes the item index as both position and id, with no view.
            grid.performItemClick(null, picks[i][1], picks[i][1]);
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            returnResult(edit, picker);

            // The i-th pick becomes child i of the sticker area, with its picture in child 0.
            ClipArt clipArt = (ClipArt) stickers.getChildAt(i);
            Bitmap shown = ((BitmapDrawable) ((ImageView) clipArt.getChildAt(0)).getDrawable()).getBitmap();
            Bitmap expected = ((BitmapDrawable) edit.getResources().getDrawable(tables[i][picks[i][1]])).getBitmap();
            assertTrue(expected.sameAs(shown));
        }

        SmileyActivity picker = openPicker(edit);
        // Back finishes the picker, and returning its result to the edit screen leaves the two
        // stickers as they were.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        returnResult(edit, picker);
        assertEquals(2, stickers.getChildCount());
    }
}

package exito.photo.frame.nature.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.StickUtils.ClipArt;
import exito.photo.frame.nature.util.AssetCatalog;

import static exito.photo.frame.nature.EditScreens.idle;
import static exito.photo.frame.nature.EditScreens.open;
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
        edit.findViewById(R.id.btn_stickerNAVMENU).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        return Robolectric.buildActivity(SmileyActivity.class, request.intent).setup().get();
    }

    private static void returnPick(EditActivity edit, SmileyActivity picker)
    {
        shadowOf(edit).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void twoPickedStickersBecomeClipArtAndBackAddsNothing() throws Exception
    {
        EditActivity edit = open(photo("teal.png", 0xFF336699, 0xFF336699));
        ViewGroup stickers = (ViewGroup) edit.findViewById(R.id.relative_stickerview);
        int[][] picks = {{3, 1}, {6, 0}};
        Integer[][] tables = {AssetCatalog.smileyIds3, AssetCatalog.smileyIds6};
        for (int i = 0; i < picks.length; i++)
        {
            SmileyActivity picker = openPicker(edit);
            ViewGroup categories = (ViewGroup) picker.findViewById(R.id.layout_category);
            assertEquals(8, categories.getChildCount());
            categories.getChildAt(picks[i][0] - 1).performClick();
            GridView grid = (GridView) picker.findViewById(R.id.grid_smiley);
            assertEquals(tables[i].length, grid.getAdapter().getCount());
            grid.performItemClick(null, picks[i][1], picks[i][1]);
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            returnPick(edit, picker);

            ClipArt clipArt = (ClipArt) stickers.getChildAt(i);
            Bitmap shown = ((BitmapDrawable) ((ImageView) clipArt.getChildAt(0)).getDrawable()).getBitmap();
            Bitmap expected = ((BitmapDrawable) edit.getResources().getDrawable(tables[i][picks[i][1]])).getBitmap();
            assertTrue(expected.sameAs(shown));
        }

        SmileyActivity picker = openPicker(edit);
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        returnPick(edit, picker);
        assertEquals(2, stickers.getChildCount());
    }
}

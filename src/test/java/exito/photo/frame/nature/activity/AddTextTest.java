/*
 * Tests the text screen as the edit screen uses it: the text button starts it with request code 2,
 * a dialog takes the words, style, colour, pattern and gradient buttons restyle the preview, and
 * done returns a result that the edit screen turns into a 400-pixel-wide sticker at the end of its
 * sticker layer. Fonts are compared through measured widths and colours through the opaque pixels
 * a drawn text leaves.
 */
package exito.photo.frame.nature.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.StickUtils.StickerTextView;

import java.util.HashSet;
import java.util.Set;

import static exito.photo.frame.nature.EditScreens.idle;
import static exito.photo.frame.nature.EditScreens.open;
import static exito.photo.frame.nature.EditScreens.openStarted;
import static exito.photo.frame.nature.EditScreens.returnResult;
import static exito.photo.frame.nature.EditScreens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest
{
    private static AddtextActivity openTextScreen(EditActivity edit)
    {
        edit.findViewById(R.id.btn_textNAVMENU).performClick();
        return openStarted(edit, 2, AddtextActivity.class);
    }

    /**
     * Opens the add-text dialog, fills its field and presses OK; idle lets the preview update
     * before the caller reads it. The dialog is returned so a caller can tell it apart from one
     * shown after it.
     */
    private static AlertDialog type(AddtextActivity text, String words)
    {
        text.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(words);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static TextView done(EditActivity edit, AddtextActivity text)
    {
        // Done sets the result on the text screen, and returnResult passes it on to the edit
        // screen.
        shadowOf(text).clickMenuItem(R.id.addtext_done);
        returnResult(edit, text);
        ViewGroup stickers = (ViewGroup) edit.findViewById(R.id.relative_stickerview);
        // The newest sticker is the last child of the sticker layer, so each call picks the text
        // just added.
        StickerTextView sticker = (StickerTextView) stickers.getChildAt(stickers.getChildCount() - 1);
        assertEquals(400, sticker.getLayoutParams().width);
        return (TextView) sticker.getChildAt(0);
    }

    /**
     * Two typefaces count as the same font here when they give one fixed string the same width at
     * size 40; a different font gives a different width.
     */
    private static float width(Typeface typeface)
    {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(40);
        return paint.measureText("Hello frame");
    }

    /** The colours of the text's fully opaque pixels. */
    private static Set<Integer> inkOf(TextView view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Set<Integer> colors = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++)
        {
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                // Edge pixels of anti-aliased glyphs are partly transparent on the empty bitmap,
                // so keeping only alpha 255 leaves one colour per solid fill.
                if (Color.alpha(bitmap.getPixel(x, y)) == 255)
                {
                    colors.add(bitmap.getPixel(x, y));
                }
            }
        }
        return colors;
    }

    @Test
    public void styledTextsBecomeStickersOnTheEditScreen() throws Exception
    {
        EditActivity edit = open(photo("teal.png", 0xFF336699, 0xFF336699));

        AddtextActivity text = openTextScreen(edit);
        type(text, "Hello frame");
        text.findViewById(R.id.btn_setstyletext).performClick();
        ViewGroup styles = (ViewGroup) text.findViewById(R.id.hscrollview_style);
        assertEquals(View.VISIBLE, styles.getVisibility());
        ((ViewGroup) styles.getChildAt(0)).getChildAt(3).performClick();
        Typeface font = ((TextView) text.findViewById(R.id.txt_previewtext)).getTypeface();
        TextView plain = done(edit, text);
        assertEquals("Hello frame", plain.getText().toString());
        // No colour was chosen, so black is the default text colour.
        assertEquals(Color.BLACK, plain.getCurrentTextColor());
        assertEquals(width(font), width(plain.getTypeface()), 0.01);
        // Keeps the test from passing with the default font on both sides.
        assertNotEquals(width(Typeface.DEFAULT), width(plain.getTypeface()), 0.01);

        text = openTextScreen(edit);
        type(text, "Red");
        text.findViewById(R.id.btn_setcolortext).performClick();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) text.findViewById(R.id.hscrollview_color)).getChildAt(0);
        // Swatch index 2, expected to be 0xFFF44336, the third entry of getSolidColors.
        swatches.getChildAt(2).performClick();
        TextView red = done(edit, text);
        assertEquals("Red", red.getText().toString());
        assertEquals(0xFFF44336, red.getCurrentTextColor());

        text = openTextScreen(edit);
        type(text, "Gradient");
        text.findViewById(R.id.btn_setpatterntext).performClick();
        ((ViewGroup) ((ViewGroup) text.findViewById(R.id.hscrollview_pattern)).getChildAt(0)).getChildAt(4).performClick();
        text.findViewById(R.id.btn_setcolortext).performClick();
        text.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.layout_multicolorplatteADDTEXT).getVisibility());
        text.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        TextView gradient = done(edit, text);
        assertTrue(gradient.getPaint().getShader() instanceof LinearGradient);
        assertTrue(inkOf(gradient).size() > 1);
        // getBooleanExtra defaults to true here, so this passes only if the result carries an
        // explicit false: the gradient turned the pattern off.
        assertFalse(shadowOf(text).getResultIntent().getBooleanExtra("TEXT_PATTERN_ENABLED", true));

        text = openTextScreen(edit);
        type(text, "Pattern");
        text.findViewById(R.id.btn_setpatterntext).performClick();
        ViewGroup patterns = (ViewGroup) ((ViewGroup) text.findViewById(R.id.hscrollview_pattern)).getChildAt(0);
        // Fifty-two pattern buttons; child 4 is expected to draw with pattern5.
        assertEquals(52, patterns.getChildCount());
        patterns.getChildAt(4).performClick();
        TextView pattern = done(edit, text);
        int patternColor = BitmapFactory.decodeResource(edit.getResources(), R.drawable.pattern5).getPixel(0, 0);
        Set<Integer> ink = inkOf(pattern);
        // One opaque colour equal to pattern5's top-left pixel shows the text is filled from that
        // pattern and not from an earlier colour.
        assertEquals(1, ink.size());
        assertTrue(ink.contains(patternColor));
        // One sticker from each of the four passes.
        assertEquals(4, ((ViewGroup) edit.findViewById(R.id.relative_stickerview)).getChildCount());
    }

    @Test
    public void anEmptyTextIsAskedForAgainAndCancelOrBackChangeNothing()
    {
        // Started on its own, with no edit screen waiting for its result.
        AddtextActivity text = Robolectric.setupActivity(AddtextActivity.class);
        TextView preview = (TextView) text.findViewById(R.id.txt_previewtext);
        AlertDialog first = type(text, "");
        // An empty entry closes the first dialog and shows a new one, told apart by identity.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        ((EditText) again.findViewById(R.id.edt_addtext)).setText("Never");
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel drops the typed word; the preview keeps the text it starts with.
        assertEquals("hello", preview.getText().toString());

        Toolbar toolbar = (Toolbar) text.findViewById(R.id.addtext_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            // The toolbar's navigation button is its ImageButton child; clicking it must finish
            // the screen like back.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton)
            {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(text.isFinishing());
        // Result code 0 is RESULT_CANCELED, so no text result is returned.
        assertEquals(0, shadowOf(text).getResultCode());
    }
}

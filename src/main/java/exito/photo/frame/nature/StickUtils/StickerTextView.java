package exito.photo.frame.nature.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import exito.photo.frame.nature.util.AppConstants;
import exito.photo.frame.nature.util.ColorPalettes;

/**
 * A text sticker on the edit screen, styled like the text screen's preview: a font, and a solid
 * colour, a tiled pattern or a gradient.
 */
public class StickerTextView extends StickerView
{
    private final TextView textView;

    public StickerTextView(Context context, SeekBar opacitySeekBar, View opacityLayout, View navigationMenu,
                           View shapeLayout, View frameLayout, View effectLayout)
    {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(32);
        setContent(textView);
    }

    public void settext(String text)
    {
        textView.setText(text);
    }

    public void settextcolor(int color)
    {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface)
    {
        textView.setTypeface(typeface);
    }

    /**
     * Tiles the pattern of AppConstants.overlayShapes at patternPos across the text.
     */
    public void setshader(int patternPos, boolean enabled)
    {
        if (enabled)
        {
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    AppConstants.overlayShapes.get(patternPos).getDrawableId()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    /**
     * The gradient of the text screen's button at shaderPos, laid out as its preview does.
     */
    public void setColorCombinationShaderAddText(int shaderPos, boolean enabled)
    {
        if (enabled)
        {
            Shader shader = new LinearGradient(0, 0, 0, 150, ColorPalettes.getGradientColors(shaderPos), null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180);
            shader.setLocalMatrix(matrix);
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, textView.getPaint());
            textView.getPaint().setShader(shader);
        }
    }

    @Override
    protected void applyOpacity(int alpha)
    {
        textView.setAlpha(alpha / 255f);
    }
}

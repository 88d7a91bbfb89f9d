/*
 * Builds colour values for the text screen: a list of fifteen solid swatch colours and fourteen
 * gradient palettes, which getGradientColors selects by position. Every getter returns a newly
 * built list or array, so a caller can change what it gets without touching later calls.
 */
package exito.photo.frame.nature.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Solid swatch colours and the gradient palettes of the text screen.
 */
public class ColorPalettes
{
    /**
     * Parses the hex strings in order, so list position is swatch position: index 2 is #F44336,
     * the 0xFFF44336 that AddTextTest expects from the third swatch.
     */
    public static List<Integer> getSolidColors()
    {
        List<Integer> colors = new ArrayList<>();
        String[] hex = {"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
                "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};
        for (String h : hex)
        {
            colors.add(Color.parseColor(h));
        }
        return colors;
    }

    public static int[] getRainbowColors()
    {
        // Seven stops, the only palette longer than two; the two values without a Color constant
        // are written as opaque ARGB literals with alpha FF.
        return new int[]{Color.RED, 0xFFFF7F00, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF4B0082, 0xFF8F00FF};
    }

    public static int[] getYellowOrangeColors()
    {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getRedBlueColors()
    {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getOrangePinkColors()
    {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getTealGreyColors()
    {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getCyanBlueColors()
    {
        return new int[]{0xFF00BCD4, 0xFF3F51B5};
    }

    public static int[] getYellowGreenColors()
    {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getLightBlueGreenColors()
    {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    public static int[] getDeepOrangeBlueGreyColors()
    {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getDeepOrangePurpleColors()
    {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getTealPinkColors()
    {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getPurpleOrangeColors()
    {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getTealLightBlueColors()
    {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getCyanLightGreenColors()
    {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }

    /**
     * The palette of a gradient position, in the order of the text screen's gradient buttons; an
     * empty array outside 0..13.
     */
    public static int[] getGradientColors(int position)
    {
        // Builds all fourteen palettes on each call; the array order is the position mapping, so
        // position 0 is the rainbow and position 2 the getRedBlueColors pair, and reordering it
        // changes what every position selects.
        int[][] palettes = {getRainbowColors(), getYellowOrangeColors(), getRedBlueColors(),
                getOrangePinkColors(), getTealGreyColors(), getCyanBlueColors(), getYellowGreenColors(),
                getLightBlueGreenColors(), getDeepOrangeBlueGreyColors(), getDeepOrangePurpleColors(),
                getTealPinkColors(), getPurpleOrangeColors(), getTealLightBlueColors(), getCyanLightGreenColors()};
        // Bounds are checked before indexing, so -1 or 14 yields a zero-length array instead of an
        // ArrayIndexOutOfBoundsException.
        return position >= 0 && position < palettes.length ? palettes[position] : new int[]{};
    }
}

package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Stand-in for the photo effect library, which no registry serves: 34 colour-matrix effects under
 * the names the edit screen calls. d is the effect table, null until a() builds it.
 */
public class EffectFragment
{
    public static float[][] d;

    private static final float[] SATURATIONS = {0f, 0.2f, 0.4f, 0.6f, 1.5f, 2f, 2.5f, 3f};
    private static final float[][] SCALES = {{1.3f, 1f, 0.7f}, {0.7f, 1f, 1.3f}, {1f, 1.3f, 0.7f},
            {1.3f, 0.7f, 1.3f}, {0.6f, 0.6f, 0.6f}, {1f, 0.8f, 0.5f}};
    private static final float[][] LIGHTS = {{1f, -80f}, {1f, -40f}, {1f, 40f}, {1f, 80f}, {1.6f, -60f}, {0.5f, 64f}};
    // For each output channel (red, green, blue), the input channel it takes.
    private static final int[][] SWAPS = {{2, 0, 1}, {1, 2, 0}, {0, 0, 0}, {1, 1, 1}, {2, 2, 2}, {2, 1, 0}};

    public static void a()
    {
        d = new float[34][];
        for (int i = 0; i < d.length; i++)
        {
            d[i] = matrix(i).getArray();
        }
    }

    private static ColorMatrix matrix(int i)
    {
        ColorMatrix m = new ColorMatrix();
        if (i < 8)
        {
            m.setSaturation(SATURATIONS[i]);
        }
        else if (i < 14)
        {
            m.setRotate((i - 8) % 3, i < 11 ? 60 : 150);
        }
        else if (i < 20)
        {
            m.setScale(SCALES[i - 14][0], SCALES[i - 14][1], SCALES[i - 14][2], 1f);
        }
        else if (i < 26)
        {
            float c = LIGHTS[i - 20][0], o = LIGHTS[i - 20][1];
            m.set(new float[]{c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0});
        }
        else if (i < 32)
        {
            float[] a = new float[20];
            for (int channel = 0; channel < 3; channel++)
            {
                a[channel * 5 + SWAPS[i - 26][channel]] = 1;
            }
            a[18] = 1;
            m.set(a);
        }
        else if (i == 32)
        {
            m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        else
        {
            m.setSaturation(0);
            ColorMatrix sepia = new ColorMatrix();
            sepia.setScale(1f, 0.85f, 0.65f, 1f);
            m.postConcat(sepia);
        }
        return m;
    }

    /**
     * Applies effect position to the pixels of the mutable bitmap.
     */
    public static void a(int position, Bitmap bitmap)
    {
        if (d == null)
        {
            a();
        }
        float[] m = d[position];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int p = 0; p < pixels.length; p++)
        {
            int c = pixels[p];
            float[] in = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, c >>> 24};
            int[] out = new int[4];
            for (int row = 0; row < 4; row++)
            {
                float v = m[row * 5 + 4];
                for (int k = 0; k < 4; k++)
                {
                    v += m[row * 5 + k] * in[k];
                }
                out[row] = Math.max(0, Math.min(255, Math.round(v)));
            }
            pixels[p] = (out[3] << 24) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}

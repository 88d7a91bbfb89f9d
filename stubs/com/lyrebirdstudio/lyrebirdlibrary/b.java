package com.lyrebirdstudio.lyrebirdlibrary;

import java.util.ArrayList;

/**
 * Stand-in for the effect library (see EffectFragment): a is the list of effect names, in the
 * order of EffectFragment's effects.
 */
public class b
{
    public static ArrayList<String> a = new ArrayList<>();

    static
    {
        String[] groups = {"Saturate", "Hue", "Tint", "Light", "Swap"};
        int[] sizes = {8, 6, 6, 6, 6};
        for (int g = 0; g < groups.length; g++)
        {
            for (int i = 1; i <= sizes[g]; i++)
            {
                a.add(groups[g] + " " + i);
            }
        }
        a.add("Invert");
        a.add("Sepia");
    }
}

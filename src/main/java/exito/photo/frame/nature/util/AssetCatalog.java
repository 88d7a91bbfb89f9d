/*
 * Static drawable id tables and two strings that the screens read directly: twenty frames, six
 * masks, six shape thumbnails and eight sticker categories of three stickers each. The tables are
 * indexed by position, so an index valid for one table is only valid for another of the same
 * length; the masks and the shape thumbnails are both six long.
 */
package exito.photo.frame.nature.util;

import exito.photo.frame.nature.R;

/**
 * Resource tables of the app: frames, shape masks with their thumbnails, and the stickers of each
 * category, plus the creations folder name and the share text.
 */
public class AssetCatalog
{
    /**
     * Name of the creations folder under external storage; the start screen's grid counts the
     * files found in it, as CreationActivityTest sets up with three PNGs.
     */
    public static final String folderName = "PhotoFrameCreations";
    /**
     * Sent as the EXTRA_TEXT of the share intent built for an installed app.
     */
    public static final String shareText = "Made with my photo frame editor";

    /**
     * Twenty ids, so valid frame indexes run 0 to 19.
     */
    public static Integer[] frameResIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13,
            R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18,
            R.drawable.frame19, R.drawable.frame20};

    // Mask 0 is the plain full square, so the opening photo shows whole.
    public static Integer[] maskResIds = {R.drawable.mask1, R.drawable.mask2, R.drawable.mask3,
            R.drawable.mask4, R.drawable.mask5, R.drawable.mask6};

    public static Integer[] shapeThumbResIds = {R.drawable.shape_thumb1, R.drawable.shape_thumb2,
            R.drawable.shape_thumb3, R.drawable.shape_thumb4, R.drawable.shape_thumb5, R.drawable.shape_thumb6};

    public static Integer[] smileyIds1 = {R.drawable.sticker1_1, R.drawable.sticker1_2, R.drawable.sticker1_3};
    public static Integer[] smileyIds2 = {R.drawable.sticker2_1, R.drawable.sticker2_2, R.drawable.sticker2_3};
    public static Integer[] smileyIds3 = {R.drawable.sticker3_1, R.drawable.sticker3_2, R.drawable.sticker3_3};
    public static Integer[] smileyIds4 = {R.drawable.sticker4_1, R.drawable.sticker4_2, R.drawable.sticker4_3};
    public static Integer[] smileyIds5 = {R.drawable.sticker5_1, R.drawable.sticker5_2, R.drawable.sticker5_3};
    public static Integer[] smileyIds6 = {R.drawable.sticker6_1, R.drawable.sticker6_2, R.drawable.sticker6_3};
    public static Integer[] smileyIds7 = {R.drawable.sticker7_1, R.drawable.sticker7_2, R.drawable.sticker7_3};
    public static Integer[] smileyIds8 = {R.drawable.sticker8_1, R.drawable.sticker8_2, R.drawable.sticker8_3};
}

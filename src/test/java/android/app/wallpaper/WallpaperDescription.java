package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, and the SDK 35
 * jar lacks it, so WallpaperManager can't load there without it. Nothing uses it.
 */
public final class WallpaperDescription
{
}

package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class. Robolectric 4.18.1's wallpaper shadow names it in its methods,
 * and android-all 15 lacks it, so WallpaperManager would not load under SDK 35 without it.
 */
public final class WallpaperDescription {
}

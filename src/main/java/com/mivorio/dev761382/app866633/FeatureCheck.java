package com.mivorio.dev761382.app866633;

import android.app.WallpaperManager;

/**
 * What the system lets the app do.
 */
public final class FeatureCheck {
    private FeatureCheck() {
    }

    /**
     * True when the system has no wallpaper or does not let this app set it.
     */
    public static boolean isWallpaperBlocked() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}

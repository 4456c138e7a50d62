package com.mivorio.dev761382.app866633;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

/**
 * What the system offers for setting a wallpaper.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /**
     * True when an app takes ATTACH_DATA for images, so the "set as" chooser has something to show.
     */
    public static boolean usesWallpaperChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return isHandled(intent);
    }

    /**
     * True when the system's wallpaper picker exists.
     */
    public static boolean hasChooserFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Asks whether to open the system's wallpaper picker instead; OK opens it.
     */
    public static void showChooserFallback(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.wallpaper_chooser_fallback)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityNavigator.start(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}

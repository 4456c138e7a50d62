/*
 * Robolectric tests of the long-press "Set as wallpaper" path. Helpers open a cell's context menu,
 * pick the wallpaper item on the second cell, press a dialog button or send the wallpaper-changed
 * broadcast. Each helper idles the main looper afterwards so that posted work runs. The tests
 * cover the menu items, the storage permission request with and without a rationale dialog, and
 * copying the photo to public Pictures and offering it through an ATTACH_DATA chooser with its
 * MediaStore URI. They also cover the fallbacks when no app takes ATTACH_DATA.
 */
package com.mivorio.dev761382.app866633;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The photo at grid position 1, the cell that selectWallpaper long-presses.
     */
    private static final String PHOTO = "Gallery177253/gallery_866633_761382_177253/photo_02.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery177253 gallery;

    @Before
    public void start() {
        gallery = Robolectric.buildActivity(Gallery177253.class).setup().get();
    }

    private ContextMenuBuilder longPress(int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private void selectWallpaper() {
        // Item 0 of the menu is Set as wallpaper, as longPressMenuOffersWallpaperAndShare asserts.
        assertTrue(gallery.onContextItemSelected(longPress(1).getItem(0)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void changeWallpaper() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressMenuOffersWallpaperAndShare() {
        ContextMenuBuilder menu = longPress(2);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        // Both items have item id 2 and differ only by group, so the group is what tells them
        // apart.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
        assertEquals("Share", share.getTitle().toString());
    }

    @Test
    public void withoutStorageAccessItIsAskedForFirst() {
        ShadowActivity shadow = shadowOf(gallery);
        // With a rationale due, selecting first asks in a dialog: cancel requests nothing, and OK
        // requests with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        selectWallpaper();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadow.getLastRequestedPermission());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // Without a rationale the request goes out at once and no dialog appears.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        ShadowDialog.reset();
        selectWallpaper();
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        shadow.clearNextStartedActivities();
        // A denied result starts nothing; a granted one carries on to the chooser.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void withStorageAccessThePhotoIsCopiedAndOfferedToSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        selectWallpaper();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Frases de un Sabio");
        byte[] photo;
        try (InputStream in = app.getAssets().open(PHOTO)) {
            photo = in.readAllBytes();
        }
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copied file's path is inserted into MediaStore as its _data column, and the URI of
        // that first insert ends in 1.
        assertEquals(new File(folder, "wallpaper.jpg").getPath(), shadowOf(app.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
        assertEquals("content://media/external/images/media/1", attach.getData().toString());

        // The next copy takes the next free name; a row that MediaStore already has is taken as it is.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList("_id"));
        row.setResults(new Object[][]{{7}});
        // A cursor on the images URI makes the lookup find a row with _id 7, which ends the URI.
        // Since wallpaper.jpg already exists, the new copy is written as wallpaper1.jpg.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        selectWallpaper();
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://media/external/images/media/7", attach.getData().toString());
    }

    @Test
    public void withNoSetAsAppThePickerIsOfferedOrTheWallpaperSetDirectly() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities makes starting an unresolved intent fail, so with no ATTACH_DATA handler
        // the photo goes straight to the WallpaperManager.
        shadowOf(app).checkActivities(true);
        // Only a change that the app asked for is reported.
        changeWallpaper();
        assertEquals(0, ShadowToast.shownToastCount());
        selectWallpaper();
        // The manager now holds the 640-wide full photo.
        assertEquals(640, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        changeWallpaper();
        // The requested change is reported by one toast; a later broadcast adds none, so the count
        // stays at 1.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        changeWallpaper();
        assertEquals(1, ShadowToast.shownToastCount());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "system.wallpaper";
        picker.activityInfo.name = "Picker";
        // Once a picker handles ACTION_SET_WALLPAPER, selecting shows a dialog whose OK starts
        // that picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        selectWallpaper();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }
}

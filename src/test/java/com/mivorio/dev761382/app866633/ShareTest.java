/*
 * Robolectric tests of sharing a photo from the gallery's long-press menu and reading it back
 * through the app's content provider. The first test picks the second menu item on the third cell
 * and unwraps the chooser into its ACTION_SEND intent. It then resolves the stream URI for its
 * type, its openable row and its raw bytes, and compares each with the asset itself. The second
 * test checks a path with no asset: the row still names the file but has no size column, and
 * opening it fails.
 */
package com.mivorio.dev761382.app866633;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHOTO = "Gallery177253/gallery_866633_761382_177253/photo_03.jpg";
    /**
     * Built once per test, since JUnit creates a new instance for each test method.
     */
    private final Gallery177253 gallery = Robolectric.buildActivity(Gallery177253.class).setup().get();

    private static byte[] read(InputStream in) throws Exception {
        // The stream is closed even when reading fails; readAllBytes needs Java 9 or later.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() throws Exception {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid.getChildAt(2).createContextMenu(menu);
        // Item 1 is Share; Set as wallpaper is item 0.
        assertTrue(gallery.onContextItemSelected(menu.getItem(1)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the unchanged asset path.
        assertEquals("content://com.mivorio.dev761382.app866633.provider.FileAssetProvider/" + PHOTO, stream.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] photo = read(gallery.getAssets().open(PHOTO));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_03.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE has to equal the asset's byte count, so the provider reports the real length.
            assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        assertArrayEquals(photo, read(resolver.openInputStream(stream)));
    }

    @Test
    public void aPathThatIsNoAssetHasNoSizeAndDoesNotOpen() {
        Uri uri = Uri.parse("content://com.mivorio.dev761382.app866633.provider.FileAssetProvider/Gallery177253/none.jpg");
        ContentResolver resolver = gallery.getContentResolver();
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // getColumnIndex returns -1 for an absent column, so a missing asset's row leaves SIZE
            // out rather than giving it a value.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(uri));
        assertEquals("Unable to open file " + uri, e.getMessage());
    }
}

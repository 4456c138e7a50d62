/*
 * Serves files packed in the app's assets through content URIs, where the URI path without its
 * leading slash is the asset name. Both open methods resolve the name the same way and open the
 * asset with the AssetManager taken in onCreate. Any failure, including a URI with no path,
 * becomes a FileNotFoundException with a localized message. query opens the same asset only to
 * learn its length and returns a one-row cursor describing it. Every entry is typed image/jpeg
 * whatever the asset holds, and delete, insert and update change nothing.
 */
package com.mivorio.dev761382.app866633;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; the open and query methods depend on it having run first.
     */
    private AssetManager assetManager;

    private static String errorMessage(Uri uri) {
        // Formats the URI into a string resource through the application singleton, so that
        // instance must exist when an open fails.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Drops the leading "/" so that a path of "/Gallery/x.jpg" names the asset "Gallery/x.jpg". An
     * empty or missing path gives no name.
     */
    private static String assetName(String path) {
        return TextUtils.isEmpty(path) ? null : path.substring(1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For example, a URI whose path is "/Gallery177253/x.jpg" opens the asset
        // "Gallery177253/x.jpg".
        String filePath = assetName(uri.getPath());

        if (filePath != null) {
            try {
                return this.assetManager.openFd(filePath);
            } catch (IOException e) {
                // openFd signals a missing asset with IOException, which is rethrown as the only
                // checked exception this override may declare.
                throw new FileNotFoundException(errorMessage(uri));
            }
        }

        // Reached only when the URI has no path.
        throw new FileNotFoundException(errorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // mimeType and opts are ignored; the lookup matches openAssetFile exactly.
        String filePath = assetName(uri.getPath());

        if (filePath != null) {
            try {
                return this.assetManager.openFd(filePath);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }

        throw new FileNotFoundException(errorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        String path = uri.getPath();
        // Stays 0 when the URI has no path or the asset cannot be opened, and 0 then drops the
        // size column.
        long length = 0;
        String fileName = assetName(path);

        if (fileName != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = this.assetManager.openFd(fileName);
                if (fd != null) length = fd.getLength();
            } catch (IOException e) {
                length = 0;
            } finally {
                if (fd != null) {
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once; a close error is ignored.
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // The size column is only reported when the asset length is known
        String[] columns;
        if (length == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        // projection, selection, selectionArgs and orderBy are ignored, so every query gets the
        // same columns for the URI.
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0) {
            // Row values follow the column order chosen above; both the display name and the data
            // column hold the last path segment, such as "x.jpg".
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(
                    new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * An activity that shows the bundled photo assets as a grid of square thumbnails, opens a detail
 * screen on tap, and offers a context menu to set a photo as wallpaper or to share it. Choosing
 * wallpaper first checks the storage write permission, possibly through a rationale dialog and
 * onRequestPermissionsResult, and then calls applyWallpaper. That method either streams the asset
 * straight into WallpaperManager or copies it into the public pictures folder, finds or creates
 * its MediaStore row and offers it to an ATTACH_DATA chooser. Sharing sends a content URI built
 * from the asset path. The wallpaperSetPending flag is shared with a broadcast receiver that is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev761382.app866633;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery177253 extends MivorioActivity implements ItemClickListener {

    /**
     * Static, so the view holders read it to decide which context menu entries to add.
     */
    private static boolean wallpaperSupported = !FeatureCheck.isWallpaperBlocked();
    private static boolean shareSupported = true;
    private static MivorioActivity.ThemeChecker themeHelper = new MivorioActivity.ThemeChecker();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Request code stored before asking for permission; the rationale dialog reuses it, and
     * onRequestPermissionsResult acts only on 2.
     */
    int pendingPermissionRequest;
    /**
     * Adapter position of the photo chosen for wallpaper, kept so the permission callback can
     * apply it later.
     */
    private int selectedItemId;
    private int pendingIndex = -1;
    /**
     * Raised just before a direct WallpaperManager.setStream and lowered on failure or by the
     * receiver, so a success toast follows only a set made here.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 gives a spaced grid; 0 or any other value gives a plain vertical list.
     */
    private int layoutMode = 1;
    /**
     * White counts as unset, so onCreate resolves the real color.
     */
    int toolbarColor = Color.WHITE;

    public Gallery177253() {
    }

    // Copies the photo asset into the public pictures folder and returns the uri of the copy
    private Uri copyAssetToGallery(int index, boolean wallpaperRequest) {
        Uri uri = null;
        // An empty entry in the photo array skips the copy, and null is returned.
        String path = this.assetPath(index);
        if (path != "") {
            // The asset path is relative, such as "Gallery177253/.../x.jpg", so its last segment
            // is the file name.
            uri = Uri.parse(path);
            if (uri != null) {
                File destFile = null;
                String baseFileName = uri.getLastPathSegment();
                // The extension keeps its dot, so "a.jpg" gives ".jpg". A name without one gets ".jpg".
                String extension = baseFileName == null || baseFileName.lastIndexOf(".") < 0 ? ".jpg"
                        : baseFileName.substring(baseFileName.lastIndexOf("."));
                // Wallpaper copies are named "wallpaper" and keep the source extension, so "x.png"
                // becomes "wallpaper.png"; a missing name gives "wallpaper.jpg".
                if (wallpaperRequest) {
                    if (baseFileName == null || "".equals(baseFileName)) {
                        baseFileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = baseFileName.lastIndexOf(".") < 0 ? ".jpg"
                                : baseFileName.substring(baseFileName.lastIndexOf("."));
                        baseFileName = "wallpaper";
                    }
                } else if (baseFileName == null || "".equals(baseFileName)) {
                    baseFileName = "image";
                    extension = ".jpg";
                }

                File wallpaperDirectory;
                // Builds that have the public-directory API use it; older ones build the same
                // Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Frases de un Sabio");
                } else {
                    wallpaperDirectory = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Frases de un Sabio");
                }
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // output file throws and the method returns null.
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdirs();
                }
                String uniqueFilePath = wallpaperDirectory.getAbsolutePath();
                if (uniqueFilePath != null) {
                    // If "wallpaper.jpg" already exists, this gives "wallpaper1.jpg", so an
                    // earlier copy is never overwritten.
                    uniqueFilePath = uniqueFilePath(uniqueFilePath, baseFileName, extension);
                }

                if (uniqueFilePath != null) {
                    uri = Uri.parse(uniqueFilePath);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (destFile != null) {
                    AssetFileDescriptor assetFd;
                    try {
                        assetFd = this.getResources().getAssets().openFd(path);
                        copyStream(assetFd, destFile);
                        // Asks the media scanner to index the new file; applyWallpaper later looks
                        // the file up in MediaStore by this path.
                        Intent sendIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                        this.sendBroadcast(sendIntent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // A failed open, read or write makes the method return null, which callers
                        // treat as a failed copy.
                        uri = null;
                    }
                }
            }
        }

        // If the copy fails, null is returned.
        return uri;
    }

    // Appends a counter to the file name until no file with that name exists
    private static String uniqueFilePath(String directory, String baseFileName, String extension) {
        String fileName = baseFileName + extension;
        File file = new File(directory, fileName);

        // i starts at 0 and is raised before each retry, so with "wallpaper.jpg" and
        // "wallpaper1.jpg" taken the loop ends on "wallpaper2.jpg".
        for (int i = 0; file.exists(); file = new File(directory, fileName)) {
            ++i;
            fileName = baseFileName + i + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams; errors are logged and rethrown,
     * and the finally block closes both streams, rethrowing a close failure too.
     */
    private static void copyStream(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream; the reset to 0 in the update clause is overwritten
            // by the next read.
            for (int bytesRead = 0; (bytesRead = input.read(buffer)) != -1; bytesRead = 0) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            throw e2;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }

        }

    }

    /**
     * index must lie within the photo_files array, or the lookup throws; the adapter shows
     * thumbnails from photo_index_files, so both arrays must list the photos in the same order.
     */
    private String assetPath(int index) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery177253_photo_files);
        String photoFile = "";
        if (!"".equals(photoFiles[index])) {
            photoFile = "Gallery177253/gallery_866633_761382_177253/" + photoFiles[index];
        }

        return photoFile;
    }

    private void applyWallpaper(int position) {
        if (wallpaperSupported) {
            Uri uri;
            // Before Gingerbread, and without a wallpaper chooser, the asset is streamed straight
            // into WallpaperManager; every other case takes the copy-and-attach path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !SystemUtils.usesWallpaperChooser()) {
                String photoFile = this.assetPath(position);
                if (photoFile != "") {
                    try {
                        // Raised before setStream so that the WALLPAPER_CHANGED broadcast finds it
                        // set.
                        this.wallpaperSetPending = true;
                        InputStream in = this.getResources().getAssets().open(photoFile);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(in);
                        in.close();
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperSupported) {
                String photoFile = this.assetPath(position);
                if (photoFile != "") {
                    // wallpaperSupported is true here, so the copy is named "wallpaper" plus its
                    // extension.
                    uri = this.copyAssetToGallery(position, wallpaperSupported);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File wallpaperFile = new File(uri.getPath());
                    String wallpaperFilePath = wallpaperFile.getAbsolutePath();
                    ContentResolver resolver = this.getContentResolver();
                    // Looks for a MediaStore image row whose _data equals the copy's absolute
                    // path.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                            "_data=? ", new String[]{wallpaperFilePath},
                            null);
                    Uri contentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri
                                .withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", wallpaperFilePath);
                        contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (contentUri != null) {
                        Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the content URI it receives.
                        attachIntent.addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(attachIntent,
                                this.getString(R.string.set_as_chooser_title));
                        // Needed when the chooser is started outside an existing task flow; the
                        // chooser opens as a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // When no activity accepts the chooser, the SystemUtils fallback is
                            // used if one exists; otherwise the asset is set directly, as on older
                            // builds.
                            if (SystemUtils.hasChooserFallback()) {
                                SystemUtils.showChooserFallback(this);
                            } else {
                                try {
                                    if (photoFile != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            InputStream in = this.getResources().getAssets().open(photoFile);
                                            WallpaperManager wpm = WallpaperManager
                                                    .getInstance(this);
                                            wpm.setStream(in);
                                            in.close();
                                        } catch (IOException e2) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                    // A NullPointerException during the direct set ends the method
                                    // without a message.
                                    return;
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {
            // The detail activity is looked up by name; if the class cannot be found, the tap does
            // nothing.
            Class contentClass = Class.forName("com.mivorio.dev761382.app866633.Gallery177253_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped photo's position from this extra.
            intent.putExtra("index_position", position);
            ActivityNavigator.start(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery177253_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
            // The item id carries the adapter position and the group id the action (1 wallpaper, 3
            // share), as set in onCreateContextMenu; -1 is RecyclerView's no-position value.
            int position = item.getItemId();
            if (position == -1) {
                return super.onContextItemSelected(item);
            } else {
                switch (item.getGroupId()) {
                    case 1:
                        if (wallpaperSupported) {
                            // Stored both for the rationale dialog's listener and for matching in
                            // onRequestPermissionsResult.
                            pendingPermissionRequest = 2;
                            selectedItemId = position;
                            // Without permission the request is made either from the rationale
                            // dialog's OK button or directly; both branches return, and the
                            // wallpaper is then applied only from the permission callback.
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                    "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    String message = this
                                            .getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Gallery177253.this,
                                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                        pendingPermissionRequest);
                                            }

                                        }
                                    };
                                    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                            .setPositiveButton(android.R.string.ok, listener)
                                            .setNegativeButton(android.R.string.cancel, listener).create().show();
                                    return true;
                                }

                                ActivityCompat.requestPermissions(this,
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                                return true;
                            }

                            // Permission is already held, so the wallpaper is applied at once.
                            this.applyWallpaper(selectedItemId);
                        }
                        break;
                    case 2:
                        break;
                    // default stands before case 3, but switch matching does not depend on order,
                    // so group 3 still reaches the share branch.
                    default:
                        return super.onContextItemSelected(item);
                    case 3:
                        if (shareSupported) {
                            Intent shareIntent = null;
                            if (shareSupported) {
                                Intent sendIntent = new Intent("android.intent.action.SEND");
                                sendIntent.setType("image/jpeg");
                                String photoFile = this.assetPath(position);
                                // For example, asset "Gallery177253/.../x.jpg" becomes URI path
                                // "/Gallery177253/.../x.jpg", which FileAssetProvider maps back to
                                // the asset by dropping the slash.
                                if (photoFile != "") {
                                    sendIntent.putExtra("android.intent.extra.STREAM",
                                            Uri.parse(
                                                    "content://com.mivorio.dev761382.app866633.provider.FileAssetProvider/"
                                                            + photoFile));
                                    shareIntent = Intent.createChooser(sendIntent,
                                            this.getString(R.string.share_using));
                                }
                            }

                            if (shareIntent != null) {
                                this.startActivity(shareIntent);
                                return true;
                            }
                        }
                }

                // The item counts as handled even when no share intent could be built.
                return true;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);

        if (toolbarColor == Color.WHITE) {
            toolbarColor = ToolbarColors.resolve(this);
        }
        setToolbarTitle(R.string.Gallery177253_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example: 1000x1920 gives min(333, 640) = 333, 1000/333 = 3 columns, raised to
            // 4 because 3 < 3.003, then thumbnails 1000/4 = 250; at 1080 wide, 3 columns of 360
            // fit exactly.
            thumbnailSize = Math.min((display.getWidth()) / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up, so no thumbnail is wider than a third of the shorter
            // screen side.
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                columnCount = columnCount + 1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter passes thumbnailSize to each holder, which sets its image to that square
            // size.
            adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (layoutMode == 1) {
                // Grid mode only; the decoration adds spacing between cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Loaded again in onDelayedAdLoad into the same layout.
        AdBanner.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {

                default:
                    return super.onOptionsItemSelected(item);
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // A denial or an empty result does nothing; the photo stays selected until the next
            // choice.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.applyWallpaper(selectedItemId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Takes its names from photo_index_files, and the positions it reports are used as indexes
     * into photo_files by assetPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayId = R.array.Gallery177253_photo_index_files;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        Resources resources;
        private CaptionLoader imageLoader = null;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = CaptionLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder viewHolder = (PhotoAdapter.PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The full asset path serves as the cache key and as the ImageView tag.
                String taskKey = "Gallery177253/gallery_866633_761382_177253/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, taskKey);
                viewHolder.thumbnail.setTag(taskKey);
                BitmapDrawable drawable = imageLoader.loadDrawable(taskKey, task);
                // When loadDrawable returns a drawable, it is shown at once and the tag is
                // cleared; otherwise the view keeps the key as its tag and the image is left to
                // the task.
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the activity as its listener.
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled.
                if (Gallery177253.wallpaperSupported || Gallery177253.shareSupported) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // LinearLayout params make the thumbnail a thumbSize square inside its row
                    // layout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    this.thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition may be -1 while the holder is being removed, and it is
                    // passed on unchanged.
                    int position = this.getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery177253.wallpaperSupported) {
                    // Group 1 and group 3 match the cases in onContextItemSelected, and the
                    // position travels as the item id.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery177253.shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    private final class WallpaperResultReceiver extends BroadcastReceiver {
        private WallpaperResultReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes not started by a direct set here leave the flag down and show no
            // toast.
            if (Gallery177253.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery177253.this.wallpaperSetPending = false;
            }

        }
    }
}

/*
 * Runs the app's launcher screen under Robolectric and saves a PNG of its window. It finds the
 * launcher activity through the package manager's launch intent and builds it through its full
 * lifecycle. It then waits until every visible grid cell has a thumbnail and draws the window's
 * decor view into a bitmap written to disk.
 */
package com.mivorio.dev761382.app866633;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the README's start command runs this class, which
 * opens the launcher screen, lets the thumbnails load and saves what its window draws to
 * target/gallery.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Polls at most 500 times, sleeping 10 ms and running queued main-looper work each round,
        // so about five seconds at most; ImageLoadTask results reach the views only when the
        // looper is idled. On timeout the loop just ends and whatever is drawn gets saved.
        for (int i = 0; i < 500 && !loaded(grid); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/gallery.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when the PNG could not be written, and that fails the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("The gallery's window is drawn to " + out.getAbsolutePath());
    }

    private static boolean loaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so the wait goes on until cells exist.
        return grid.getChildCount() > 0;
    }
}

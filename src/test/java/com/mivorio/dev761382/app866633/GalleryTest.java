/*
 * Robolectric tests of the gallery grid and its detail screen, drawn with native graphics so that
 * decoded pixels can be checked. Each test starts a fresh gallery and waits until the last visible
 * thumbnail has a picture. The tests cover the action bar and grid layout, the thumbnail cache and
 * ImageLoadTask's tag check, tapping into the detail screen and going back up, and the grid
 * dropping its adapter when detached.
 */
package com.mivorio.dev761382.app866633;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private Gallery177253 gallery;
    private RecyclerView grid;

    @Before
    public void start() throws Exception {
        gallery = Robolectric.buildActivity(Gallery177253.class).setup().get();
        grid = gallery.findViewById(R.id.recycler);
        await(() -> thumbnail(grid.getChildCount() - 1).getDrawable() != null);
    }

    /**
     * Also used for the detail photo: polls up to 500 times at 10 ms, idling the main looper each
     * round so AsyncTask results are delivered, and fails if the condition still does not hold
     * after about five seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ImageView thumbnail(int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void startShowsTitledGridWithSpacingAndAdArea() {
        ActionBar actionBar = gallery.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        assertEquals("Gallery", actionBar.getTitle().toString());
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The default 320x470 display: a third of 320 fits 3.02 times, rounded up to 4 columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        // The 4 px gap between neighbours is GridSpacingDecoration's half spacing on each of the
        // two facing sides.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        LinearLayout adLayout = gallery.findViewById(R.id.contentAdLayout);
        // The ad area stays empty because AdBanner.load adds nothing.
        assertEquals(0, adLayout.getChildCount());
    }

    @Test
    public void thumbnailsShowTheirPictureThenComeFromTheCache() throws Exception {
        Bitmap first = bitmap(thumbnail(0));
        assertEquals(160, first.getWidth());
        int pixel = first.getPixel(80, 80);
        // The first two photos are told apart by the dominant colour of the centre pixel: red for
        // the first, green for the second.
        assertTrue(Color.red(pixel) > Color.green(pixel) + 60);
        pixel = bitmap(thumbnail(1)).getPixel(80, 80);
        assertTrue(Color.green(pixel) > Color.red(pixel) + 30);

        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        // Clearing the drawable and binding again shows the cache is used: the very same Bitmap
        // object comes back.
        thumbnail(0).setImageDrawable(null);
        grid.getAdapter().onBindViewHolder(holder, 0);
        assertSame(first, bitmap(thumbnail(0)));
        assertNull(thumbnail(0).getTag());

        // A view tagged for another picture by the time the load ends keeps that binding.
        ImageView view = new ImageView(gallery);
        String key = "Gallery177253/gallery_866633_761382_177253/photo_04.jpg";
        ImageLoadTask task = new ImageLoadTask(view, key);
        view.setTag("another");
        // get() blocks until doInBackground has put the picture in the cache; idling then runs
        // onPostExecute, which leaves the view alone because its tag is not the key.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CaptionLoader.getInstance(gallery)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensTheDetailOfThatPhotoAndUpReturns() throws Exception {
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery177253_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Gallery177253_Content detail = Robolectric.buildActivity(Gallery177253_Content.class, intent).setup().get();
        ImageView photo = detail.findViewById(R.id.photo);
        await(() -> photo.getDrawable() != null);
        // The full photo is 640 wide, four times the 160-wide thumbnail checked above.
        assertEquals(640, bitmap(photo).getWidth());
        int pixel = bitmap(photo).getPixel(320, 240);
        assertTrue(Color.green(pixel) > Color.red(pixel) + 60);
        assertEquals("Photo", detail.getSupportActionBar().getTitle().toString());
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up goes through MivorioActivity.onOptionsItemSelected, which returns true after starting
        // the first parent class with CLEAR_TOP.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery177253.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridDropsItsAdapterWhenItLeavesTheWindow() {
        assertTrue(grid instanceof DetachingRecyclerView);
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }
}

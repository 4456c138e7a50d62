/*
 * Builds the full-size photo screen. It reads the tapped position from the intent and turns it
 * into an asset path under the gallery folder. It then shows the cached picture at once, or lets
 * an ImageLoadTask fill the view later. The other overrides feed MivorioActivity's onCreate and up
 * handling: the toolbar is always shown, with an up arrow only when a class named in the content
 * class list exists.
 */
package com.mivorio.dev761382.app866633;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery at full size: the photo-file array's entry at "index_position".
 */
public class Gallery177253_Content extends MivorioActivity {
    private static MivorioActivity.ThemeChecker themeHelper = new MivorioActivity.ThemeChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery177253_Content_activity_title);
        // A missing extra falls back to 0, the first photo; a position past the array's end
        // throws.
        int position = getIntent().getIntExtra("index_position", 0);
        String key = "Gallery177253/gallery_866633_761382_177253/"
                + getResources().getStringArray(R.array.Gallery177253_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag has to equal the key before loading starts, because ImageLoadTask sets the
        // picture only while the tag still matches.
        photo.setTag(key);
        BitmapDrawable drawable = CaptionLoader.getInstance(this).loadDrawable(key, new ImageLoadTask(photo, key));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery177253_Content_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.Gallery177253_Content_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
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
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}

package com.mivorio.dev761382.app866633;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset picture into the loader's cache. The view gets it only while its tag is still
 * this task's key, so a recycled view keeps the picture of its newer binding.
 */
public class ImageLoadTask extends AsyncTask<CaptionLoader, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String key;

    public ImageLoadTask(ImageView imageView, String key) {
        this.imageView = imageView;
        this.key = key;
    }

    @Override
    protected BitmapDrawable doInBackground(CaptionLoader... loaders) {
        try (InputStream in = imageView.getContext().getAssets().open(key)) {
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
            loaders[0].put(key, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && key.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}

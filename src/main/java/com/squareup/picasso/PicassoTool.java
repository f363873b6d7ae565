/*
 * Builds one Picasso on the application context the first time load is called, then sends every
 * later URL through that same instance into the given ImageView.
 */
package com.squareup.picasso;

import android.content.Context;
import android.widget.ImageView;

// Loads pictures from the web, such as album thumbnails. The app's Picasso (Picasso.with) reads
// only pictures embedded in audio files, so these go through a Picasso of their own.
public final class PicassoTool {
    private static Picasso webPicasso;

    private PicassoTool() {
    }

    public static synchronized void load(Context context, String url, ImageView imageView) {
        // The method is synchronized, so two first calls cannot each build an instance. Using the
        // application context means the instance that lives on does not keep the caller's context.
        if (webPicasso == null) {
            webPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        webPicasso.load(url).into(imageView);
    }
}

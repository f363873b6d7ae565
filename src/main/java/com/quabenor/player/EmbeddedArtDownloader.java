/*
 * Picasso Downloader that builds images from the picture embedded in an audio file instead of
 * fetching bytes, plus static helpers for cache-first loading and proportional downscaling. load
 * turns the uri into a path by one of two prefix rewrites, reads the embedded picture with
 * MediaMetadataRetriever and decodes it; an unknown prefix, a retriever error, no picture or
 * undecodable bytes all yield null.
 */
package com.quabenor.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import decoder.NativeInjector;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

public class EmbeddedArtDownloader implements Downloader {
    // Loads the picture embedded in the audio file the uri points to.
    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {

        String path ;
        byte[] data = null;

        // Only uris starting with one of two prefixes are handled; that prefix is replaced to form
        // the path, and any other uri returns null.
        if (uri.toString().startsWith(NativeInjector.decode(""))) {
            path = uri.toString().replace(NativeInjector.decode(""), NativeInjector.decode(""));
        } else {
            if (uri.toString().startsWith(NativeInjector.decode(""))) {
                path = uri.toString().replace(NativeInjector.decode(""), NativeInjector.decode(""));
            } else return null;
        }

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // Paths with this prefix use the overload taking a header map, here empty, which reads
            // the source as a URI; others are opened as a local file path.
            if (path.startsWith(NativeInjector.decode(""))) {
                mediaMetadataRetriever.setDataSource(path, new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(path);
            }
            data = mediaMetadataRetriever.getEmbeddedPicture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so the native retriever is freed even when setDataSource or
            // getEmbeddedPicture throws.
            mediaMetadataRetriever.release();
        }

        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                // false tells Picasso the bitmap did not come from its cache.
                return new Downloader.Response(bitmap, false);
            } else return null;

        } else {
            return null;
        }
    }

    @Override
    public void shutdown() {

    }


    // Tries the offline cache first and falls back to a normal load on failure.
    public static void load(Context context, String path, ImageView imageView, int placeholder) {
        // The first attempt uses NetworkPolicy.OFFLINE so only cached data is used; onError
        // retries with the default policy, which may fetch from the network, and success needs
        // nothing more.
        Picasso.with(context).load(path).networkPolicy(NetworkPolicy.OFFLINE).placeholder(placeholder).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(context).load(path).placeholder(placeholder).into(imageView);
            }
        });
    }


    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        // The smaller ratio fits both sides within maxImageSize while keeping the aspect ratio,
        // e.g. 1000x500 with max 300 gives 0.3 and so 300x150; a ratio above 1 enlarges small
        // images.
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());



        return Bitmap.createScaledBitmap(realImage, width,
                height, filter);
    }

}

/*
 * Checks EmbeddedArtDownloader, which reads a picture embedded in an audio file and sets it on an
 * ImageView. A shadowed MediaMetadataRetriever returns the launcher icon's bytes as that picture.
 * The test then waits for the decoded bitmap to appear in the view. It also checks that scaleDown
 * keeps the picture's proportions.
 */
package com.quabenor.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import okio.Buffer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static org.junit.Assert.assertEquals;

@Config(shadows = PicturesTest.ShadowEmbeddedPicture.class)
public class PicturesTest extends AppTestBase {

    // Robolectric reads no pictures out of audio files: this stands in for the device's reader.
    @Implements(MediaMetadataRetriever.class)
    public static class ShadowEmbeddedPicture extends ShadowMediaMetadataRetriever {
        /**
         * Static, so the test can set it before the loader creates its own retriever.
         */
        static byte[] picture;

        @Implementation
        protected byte[] getEmbeddedPicture() {
            return picture;
        }
    }

    @Test
    public void showsThePictureEmbeddedInAnAudioFile() throws Exception {
        ShadowEmbeddedPicture.picture = new Buffer().readFrom(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_launcher)).readByteArray();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        EmbeddedArtDownloader.load(RuntimeEnvironment.getApplication(), "http://localhost/track.mp3", view, R.mipmap.kujyrgxxslhlgqq);
        // Polls because loading finishes in the background. The test requires its expected color
        // at pixel (0, 0), which separates the decoded icon from the placeholder resource.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0x15, 0x65, 0xC0));
    }

    @Test
    public void scaleDownKeepsTheAspectRatio() {
        // A 200 by 100 bitmap scaled to 50 with the flag true gives 50 by 25, keeping the 2:1
        // ratio.
        Bitmap scaled = EmbeddedArtDownloader.scaleDown(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50, true);
        assertEquals(50, scaled.getWidth());
        assertEquals(25, scaled.getHeight());
    }
}

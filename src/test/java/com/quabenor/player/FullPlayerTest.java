/*
 * Opens PlayerFragment2 inside FragmentHostActivity, with MusicService bound and a MockWebServer
 * serving the track files. It checks the text, seek bar and buttons the screen shows as the
 * session changes. It also checks what the screen sends back: seeks, pause and next. The download
 * button's color and enabled state are tracked through success, an HTTP error, refused permission,
 * a file already on storage, and a failure that arrives after the screen is gone.
 */
package com.quabenor.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.SeekBar;

import com.mimelix.fireplayer.Events.VkListQueue;
import com.mimelix.fireplayer.Player.MusicService;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;

import decoder.NativeInjector;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullPlayerTest extends AppTestBase {
    private final MockWebServer server = new MockWebServer();
    private MusicService service;
    private PlayerFragment2 player;
    private ActivityController<FragmentHostActivity> screen;

    @Before
    public void setUp() throws Exception {
        // The service is bound before the activity is built, so the player's media browser
        // connects during setup.
        service = bindMusicService();
        // as the mini player's card opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra(NativeInjector.decode(""), 1);
        screen = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup();
        FragmentHostActivity activity = screen.get();
        idle();
        // The host's first fragment is taken as the player. Its controller is relayed, so session
        // metadata reaches the screen.
        player = (PlayerFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        session(service).relay(ReflectionHelpers.getField(player.mPlayerUiController, "mMediaControllerCompat"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void play() {
        // Track URLs point at the mock server, so a download fetches from it; start id 12 plays
        // Second.
        service.onQueueChange(new VkListQueue(tracks(server.url("/").toString()), 12));
        idle();
    }

    private File downloaded() {
        // The file a download writes for Second. The tests tell success from failure by its
        // length: 11 bytes, the size of the "track bytes" body.
        return new File(new File(Environment.getExternalStorageDirectory(), NativeInjector.decode("")), "Second" + NativeInjector.decode(""));
    }

    private void assertDownloadButton(int color, boolean enabled) {
        // Compares the color filter by value, always in SRC_ATOP mode. Across these tests the
        // button is white when idle, yellow while downloading, green when done and red after a
        // failure.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), player.iDownload.getColorFilter());
        assertEquals(enabled, player.iDownload.isEnabled());
    }

    @Test
    public void showsThePlayingTrackAndSeeks() throws Exception {
        play();
        assertEquals("Second", player.mTTitle.getText().toString());
        assertEquals("Artist B", player.mTArtist.getText().toString());
        assertEquals("00:03", player.mTDuration.getText().toString());
        // The seek bar's maximum is the duration in milliseconds, 3000 from the media info
        // provider.
        assertEquals(3000, player.mSeekBar.getMax());
        assertEquals(R.drawable.kawuwyuzvvqsrbj, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        assertDownloadButton(Color.WHITE, true);

        player.onBufferUpdate(50);
        // The buffer percent scales onto the secondary progress: 50 percent of 3000 is 1500.
        assertEquals(1500, player.mSeekBar.getSecondaryProgress());

        // Acts out a drag: start touching, move to 2000, let go. The position check below shows
        // that the seek reached the session.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(player.mSeekBar, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(player.mSeekBar);
        player.mSeekBar.setProgress(2000);
        drag.onStopTrackingTouch(player.mSeekBar);
        idle();
        // A separate controller reads the state straight from the session token, independently of
        // the screen.
        MediaControllerCompat controller = new MediaControllerCompat(service, service.getSessionToken());
        assertEquals(2000, controller.getPlaybackState().getPosition());

        player.playPauseButton.performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        assertEquals(R.drawable.rtdvejlunmuzgnd, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        player.iNext.performClick();
        idle();
        assertEquals("Third", player.mTTitle.getText().toString());
    }

    @Test
    public void downloadsThePlayingTrackToStorage() throws Exception {
        server.enqueue(new MockResponse().setBody("track bytes"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NativeInjector.decode(""));
        play();
        player.iDownload.performClick();
        assertDownloadButton(Color.YELLOW, false);
        // Polls because the download finishes off the main thread. It is done once the button is
        // still disabled and the file holds all 11 bytes of the body.
        waitFor(() -> !player.iDownload.isEnabled() && downloaded().length() == 11);
        idle();
        assertDownloadButton(Color.GREEN, false);
        // The recorded path shows that the playing track's URL, 2.mp3, was the one fetched.
        assertEquals("/2.mp3", server.takeRequest().getPath());
    }

    @Test
    public void failedDownloadShowsTheErrorState() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NativeInjector.decode(""));
        play();
        player.iDownload.performClick();
        waitFor(() -> player.iDownload.isEnabled());
        assertDownloadButton(Color.RED, true);
        // The toast shows the message from the failure callback, and no file is left at the
        // download path.
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded().exists());
    }

    @Test
    public void downloadFailingAfterThePlayerClosedIsDropped() {
        play();
        // The screen is destroyed first, then the failure callback is fired by hand. No toast may
        // appear for a screen that is gone.
        screen.pause().stop().destroy();
        player.downloadStatusListenerV1.onDownloadFailed(new DownloadRequest(android.net.Uri.parse(server.url("/2.mp3").toString())),
                ThinDownloadManager.ERROR_DOWNLOAD_FAILED, "HTTP 404");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedPermissionDownloadsNothing() throws Exception {
        // No permission is granted in this test. A click must show a toast, leave the button white
        // and enabled, and send no request.
        play();
        player.iDownload.performClick();
        idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertDownloadButton(Color.WHITE, true);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void trackAlreadyOnStorageShowsComplete() throws Exception {
        // A file already at the download path turns the button green and disabled as soon as the
        // track plays, with no click.
        downloaded().getParentFile().mkdirs();
        assertTrue(downloaded().createNewFile());
        play();
        assertDownloadButton(Color.GREEN, false);
    }
}

/*
 * Drives MusicService through its media session with a three-track queue started at id 12. After
 * each step it checks the playback state and title. It also covers the notification's action
 * buttons, moving on when a track ends, relaying the buffer percent, and which callers get a
 * browser root.
 */
package com.mimelix.fireplayer.Player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mimelix.fireplayer.Events.VkListQueue;
import com.quabenor.player.AppTestBase;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTestBase {
    private MusicService service;
    private MediaControllerCompat controller;

    @Before
    public void setUp() throws Exception {
        service = startMusicService();
        controller = new MediaControllerCompat(service, service.getSessionToken());
        // Start id 12 picks "Second" from tracks(), so every test begins with the middle track
        // playing.
        service.onQueueChange(new VkListQueue(tracks("http://localhost/"), 12));
        idle();
    }

    /**
     * Idles the main looper first, so posted state and metadata updates land before they are read.
     * The title is taken from the metadata stored by the relay session.
     */
    private void assertPlaying(int state, String title) {
        idle();
        assertEquals(state, controller.getPlaybackState().getState());
        assertEquals(title, session(service).metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Test
    public void playsTheChosenTrackOfTheQueueWithItsNotification() throws Exception {
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "Second");
        assertEquals("Artist B", session(service).metadata.getDescription().getSubtitle());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 1 and presses its actions by index. Index 1
        // pauses the track and index 2 moves on to the next one.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Second", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        notification.actions[1].actionIntent.send();
        assertPlaying(PlaybackStateCompat.STATE_PAUSED, "Second");
        shadowOf(notifications).getNotification(1).actions[2].actionIntent.send();
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "Third");
    }

    @Test
    public void transportControlsMoveThroughTheQueue() {
        MediaSessionCompat.Callback controls = service.mPlaybackManager.getMediaSessionCallback();
        controls.onSkipToNext();
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "Third");
        controls.onSkipToNext();
        // A second skip at the last track leaves Third playing, so the queue does not wrap around.
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "Third");
        controls.onSkipToPrevious();
        // Two skips back from Third reach First.
        controls.onSkipToPrevious();
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "First");
        controls.onPause();
        assertPlaying(PlaybackStateCompat.STATE_PAUSED, "First");
        // The seek happens while paused, so the reported position must change without playback.
        controls.onSeekTo(2000);
        idle();
        assertEquals(2000, controller.getPlaybackState().getPosition());
        controls.onPlay();
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "First");
        controls.onStop();
        assertPlaying(PlaybackStateCompat.STATE_STOPPED, "First");
    }

    @Test
    public void theEndOfATrackGoesOnToTheNextAndTheLastStops() {
        // Each track lasts 3000 ms from the media info provider. So 3.1 s of looper time finishes
        // Second and moves on to Third, and another 3.1 s ends the last track, which stops
        // playback.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertPlaying(PlaybackStateCompat.STATE_PLAYING, "Third");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertPlaying(PlaybackStateCompat.STATE_STOPPED, "Third");
    }

    @Test
    public void bufferingPercentReachesTheScreensListener() {
        AtomicInteger percent = new AtomicInteger();
        service.onBufferListenerChange(percent::set);
        // Fetches the buffering listener registered on the service's MediaPlayer and fires it with
        // 40, as if the player had reported 40 percent buffered.
        MediaPlayer player = ReflectionHelpers.getField(service.playback, "mMediaPlayer");
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener")
                .onBufferingUpdate(player, 40);
        assertEquals(40, percent.get());
    }

    @Test
    public void browserRootOnlyForTheAppsOwnPackage() {
        // Only the app's own package name gets a root; any other package name gets null.
        assertNotNull(service.onGetRoot(service.getPackageName(), 0, null));
        assertNull(service.onGetRoot("org.example.other", 0, null));
    }
}

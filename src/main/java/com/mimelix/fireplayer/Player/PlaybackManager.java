/*
 * MediaSessionCallback turns session commands into calls on QueueManager and LocalPlayback, and
 * the player's events come back through the Callback methods. Every player state change ends in
 * updatePlaybackState, which builds a PlaybackStateCompat with the allowed actions, position and
 * any error, then hands it to the service callback. Skips only move the queue index and push new
 * metadata; they never call the player themselves.
 */
package com.mimelix.fireplayer.Player;

import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

// Joins the queue, the player and the media session: handles the transport commands and
// publishes each playback state.
public class PlaybackManager implements LocalPlayback.Callback {
    private final PlaybackServiceCallback mServiceCallback;
    private final QueueManager mQueueManager;
    private final LocalPlayback mPlayback;
    private final MediaSessionCallback mMediaSessionCallback = new MediaSessionCallback();

    public PlaybackManager(PlaybackServiceCallback serviceCallback, Resources resources,
                           QueueManager queueManager, LocalPlayback playback) {
        mServiceCallback = serviceCallback;
        mQueueManager = queueManager;
        mPlayback = playback;
        // The player holds a single callback, so this replaces any callback set earlier.
        mPlayback.setCallback(this);
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mMediaSessionCallback;
    }

    public void handlePlayRequest() {
        // With an empty queue nothing happens: the service is not told to start and no state is
        // published.
        MediaSessionCompat.QueueItem currentMusic = mQueueManager.getCurrentMusic();
        if (currentMusic != null) {
            mServiceCallback.onPlaybackStart();
            mPlayback.play(currentMusic);
        }
    }

    public void handlePauseRequest() {
        // A pause while not PLAYING, for example while BUFFERING, is ignored.
        if (mPlayback.getState() == PlaybackStateCompat.STATE_PLAYING) {
            mPlayback.pause();
            mServiceCallback.onPlaybackStop();
        }
    }

    public void handleStopRequest(String withError) {
        mPlayback.stop();
        mServiceCallback.onPlaybackStop();
        // Publishes STOPPED, or ERROR with the message when withError is not null.
        updatePlaybackState(withError);
    }

    public void updatePlaybackState(String error) {
        int state = mPlayback.getState();
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions(state));
        // An error overrides the published state, but the actions were already chosen from the
        // player's own state. Example: a PLAYING player with an error publishes ERROR with PAUSE
        // and SEEK_TO allowed.
        if (error != null) {
            stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // The position in milliseconds, speed 1.0 and an elapsedRealtime timestamp let controllers
        // extrapolate the position while playing.
        stateBuilder.setState(state, mPlayback.getCurrentStreamPosition(), 1.0f, SystemClock.elapsedRealtime());
        mServiceCallback.onPlaybackStateUpdated(stateBuilder.build());
        // Only PLAYING or PAUSED asks for the notification; MediaNotificationManager removes it
        // itself on STOPPED or NONE.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            mServiceCallback.onNotificationRequired();
        }
    }

    /**
     * Play/pause, both skips and stop are always allowed. PLAYING adds PAUSE and SEEK_TO, PAUSED
     * adds PLAY and SEEK_TO, and any other state adds only PLAY; BUFFERING, for example, gets no
     * seek.
     */
    private long getAvailableActions(int state) {
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_STOP;
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            return actions | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO;
        }
        if (state == PlaybackStateCompat.STATE_PAUSED) {
            return actions | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SEEK_TO;
        }
        return actions | PlaybackStateCompat.ACTION_PLAY;
    }

    @Override
    public void onCompletion() {
        // At the last track the skip fails and playback stops rather than wrapping to the first
        // track.
        if (mQueueManager.skipQueuePosition(1)) {
            mQueueManager.updateMetadata();
        } else {
            handleStopRequest(null);
        }
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            handlePlayRequest();
        }

        @Override
        public void onPause() {
            handlePauseRequest();
        }

        @Override
        public void onSkipToNext() {
            if (mQueueManager.skipQueuePosition(1)) {
                mQueueManager.updateMetadata();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (mQueueManager.skipQueuePosition(-1)) {
                mQueueManager.updateMetadata();
            }
        }

        @Override
        public void onSeekTo(long position) {
            // Narrowed to int because MediaPlayer.seekTo takes milliseconds as an int.
            mPlayback.seekTo((int) position);
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
        }
    }

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }
}

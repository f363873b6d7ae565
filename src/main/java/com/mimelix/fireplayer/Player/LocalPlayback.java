/*
 * Wraps a single MediaPlayer that is created on the first play, reused through reset between
 * tracks and released by stop. play starts an asynchronous prepare, and onPrepared then begins
 * playback. Every state change goes through setState, which reports it to the Callback so that
 * PlaybackManager can publish it. Completion and errors go to the same Callback, and buffering
 * percentages go to a separate listener.
 */
package com.mimelix.fireplayer.Player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;

// Plays the current track's stream with MediaPlayer.
public class LocalPlayback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * Holds one of the PlaybackStateCompat STATE_ values and starts as STATE_NONE.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;
    private String mCurrentMediaId;
    private Callback mCallback;
    private OnBufferingUpdateListener mBufferListener;

    public LocalPlayback(Context context) {
        // Keeps the application context, so this object does not hold on to a caller's Activity.
        mContext = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setBufferListener(OnBufferingUpdateListener bufferListener) {
        mBufferListener = bufferListener;
    }

    public int getState() {
        return mState;
    }

    public long getCurrentStreamPosition() {
        // Returns 0 before the first play and after stop, because the player is null then.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    // Resumes the paused track, or starts the given one from its beginning.
    public void play(MediaSessionCompat.QueueItem item) {
        String mediaId = item.getDescription().getMediaId();
        // Only a paused player on the same media id is resumed. The same track while playing or
        // buffering falls through and restarts from the beginning.
        if (mMediaPlayer != null && mediaId.equals(mCurrentMediaId) && mState == PlaybackStateCompat.STATE_PAUSED) {
            mMediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            return;
        }
        mCurrentMediaId = mediaId;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
        } else {
            // reset returns the existing player to its idle state, which setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(mContext, item.getDescription().getMediaUri());
            // Prepares in the background, so the state stays BUFFERING until onPrepared starts
            // playback.
            mMediaPlayer.prepareAsync();
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            setState(PlaybackStateCompat.STATE_ERROR);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    public void pause() {
        // Checking the state also covers a null player, because PLAYING is only set while a player
        // exists.
        if (mState == PlaybackStateCompat.STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            // Nulling the field makes the next play create a new player and attach the listeners
            // to it.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentMediaId = null;
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    public void seekTo(int position) {
        // Seeks are ignored while buffering, stopped or in error.
        if (mMediaPlayer != null && (mState == PlaybackStateCompat.STATE_PLAYING || mState == PlaybackStateCompat.STATE_PAUSED)) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Re-sends the unchanged state so that PlaybackManager republishes it with the new
        // position.
        setState(mState);
    }

    private void setState(int state) {
        mState = state;
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mCallback != null) {
            mCallback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Sets the field directly rather than through setState, so onPlaybackStatusChanged is not
        // called and the listener hears only onError. Returning true marks the error as handled,
        // so MediaPlayer does not also call onCompletion.
        mState = PlaybackStateCompat.STATE_ERROR;
        if (mCallback != null) {
            mCallback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // percent runs from 0 to 100 and gives how much of the stream is buffered.
        if (mBufferListener != null) {
            mBufferListener.onBufferUpdate(percent);
        }
    }

    public interface Callback {
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);
    }
}

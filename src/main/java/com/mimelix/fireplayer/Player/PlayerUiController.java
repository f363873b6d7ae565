/*
 * Binds an activity's UI to MusicService. The constructor connects a MediaBrowserCompat; once
 * connected, a MediaControllerCompat is registered for the activity, and its metadata and
 * playback-state callbacks are relayed to a PlayerUiCallback. While playing, a single-thread
 * scheduler fires every second and posts updateProgress onto the Handler, which extrapolates the
 * track position. The transport methods forward to the controller, so the connection must have
 * completed first. disconnect shuts the scheduler down for good, after which scheduleUpdating no
 * longer schedules anything.
 */
package com.mimelix.fireplayer.Player;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import obfuscation.NativeInjector;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PlayerUiController {

    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 0;
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;

    /**
     * Held weakly so this controller does not keep a finished activity alive; get() may then
     * return null.
     */
    private WeakReference<Activity> mActivity;
    private PlayerUiCallback mPlayerUiCallback;
    private ScheduledFuture<?> mScheduleFuture;
    private final ScheduledExecutorService mExecutorService =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * Created without a Looper argument, so it posts to the thread that builds this controller.
     * That thread must have a Looper, normally the main thread.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mUpdateProgressTask = this::updateProgress;

    private MediaMetadataCompat mMetadata;
    private PlaybackStateCompat mPlaybackStateCompat;

    private MediaBrowserCompat mMediaBrowserCompat;
    private MediaControllerCompat mMediaControllerCompat;


    private MediaControllerCompat.Callback mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            if (state != null) updateState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            mMetadata = metadata;
            updateMeta(metadata);
        }
    };

    private MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {


        @Override
        public void onConnected() {
            super.onConnected();
            try {
                // The activity and session token are read only after connection. Any failure, such
                // as a collected activity, is swallowed and leaves the UI without its initial
                // metadata and state.
                mMediaControllerCompat = new MediaControllerCompat(mActivity.get(), mMediaBrowserCompat.getSessionToken());
                mMediaControllerCompat.registerCallback(mMediaControllerCompatCallback);
                MediaControllerCompat.setMediaController(mActivity.get(), mMediaControllerCompat);
                // Pulls the current metadata and state right away, because the callback reports
                // only later changes.
                updateMeta(mMediaControllerCompat.getMetadata());
                updateState(mMediaControllerCompat.getPlaybackState());
            } catch (Exception e) {

            }
        }
    };

    public PlayerUiController(Activity activity, PlayerUiCallback playerUiCallback, OnBufferingUpdateListener bufferUpdateListener) {
        mActivity = new WeakReference<>(activity);
        mPlayerUiCallback = playerUiCallback;
        // The activity's launch extras are passed as root hints; the service's onGetRoot accepts
        // only this app's own package.
        mMediaBrowserCompat = new MediaBrowserCompat(mActivity.get(), new ComponentName(activity, MusicService.class), mMediaBrowserCompatConnectionCallback, activity.getIntent().getExtras());
        mMediaBrowserCompat.connect();
    }

    public void scheduleUpdating() {
        // Cancelling first keeps at most one repeating task. The shutdown check avoids scheduling
        // on an executor that disconnect has closed, which would reject the task.
        stopUpdating();
        if (!mExecutorService.isShutdown()) {
            // The worker thread only posts; updateProgress itself runs on the Handler's thread,
            // first at once and then every 1000 ms.
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    () -> mHandler.post(mUpdateProgressTask), PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERVAL, TimeUnit.MILLISECONDS);
        }

    }

    public void stopUpdating() {
        if (null != mScheduleFuture) {
            // cancel(false) lets a tick that is already running finish instead of interrupting it.
            mScheduleFuture.cancel(false);
        }
    }

    public boolean pauseOrPlay() {
        boolean playing = false;
        // The cached state decides: a paused state resumes and returns true. Otherwise the live
        // state is read, and only a playing state is paused; any other state leaves playback alone
        // and returns false.
        if (mPlaybackStateCompat != null && mPlaybackStateCompat.getState() == PlaybackStateCompat.STATE_PAUSED) {
            mMediaControllerCompat.getTransportControls().play();
            playing = true;
        } else {
            if (mMediaControllerCompat.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                mMediaControllerCompat.getTransportControls().pause();
                playing = false;
            }
        }
        return playing;
    }

    public void next() {
        mMediaControllerCompat.getTransportControls().skipToNext();

    }

    public void previous() {
        mMediaControllerCompat.getTransportControls().skipToPrevious();

    }

    public void seekTo(int seek) {
        mMediaControllerCompat.getTransportControls().seekTo(seek);
    }

    public void disconnect() {
        // Shutting the executor down is permanent, so this controller cannot resume progress
        // updates after disconnecting.
        mExecutorService.shutdown();
        if (mMediaControllerCompat != null) mMediaControllerCompat.unregisterCallback(mMediaControllerCompatCallback);
        mMediaBrowserCompat.disconnect();
    }

    private void updateProgress() {
        try {
            // Reads the controller registered on the activity in onConnected and overwrites the
            // cached state that pauseOrPlay relies on.
            mPlaybackStateCompat = MediaControllerCompat.getMediaController(mActivity.get())
                    .getPlaybackState();
            if (mPlaybackStateCompat != null && mPlaybackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Extrapolate the position from the last reported one
                long timeDelta = SystemClock.elapsedRealtime()
                        - mPlaybackStateCompat.getLastPositionUpdateTime();
                // Example: a last position of 30000 ms, reported 1500 ms ago at speed 1.0, gives
                // 30000 + 1500 × 1.0 = 31500 ms.
                long currentPosition = (long) (mPlaybackStateCompat.getPosition() + (int) timeDelta * mPlaybackStateCompat.getPlaybackSpeed());
                mPlayerUiCallback.onProgressUpdate((int) currentPosition);
                // The secondary progress is given twice the extrapolated position, so 31500
                // becomes 63000.
                mPlayerUiCallback.onSecondaryProgressUpdate((int) (currentPosition * 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaMetadataCompat getMetadata() {
        return mMetadata;
    }

    private void updateMeta(MediaMetadataCompat metadataCompat) {
        mMetadata = metadataCompat;
        if (mMetadata != null) {
            // A zero duration is not sent to the callback. The metadata is still delivered, and
            // both progress values reset to 0 for the new item.
            long duration = mMetadata.getLong(NativeInjector.spu(""));
            if (duration != 0) {
                mPlayerUiCallback.onSetDuration((int) duration);
            }
            mPlayerUiCallback.onMetaUpdate(mMetadata);
            mPlayerUiCallback.onProgressUpdate(0);
            mPlayerUiCallback.onSecondaryProgressUpdate(0);
        }
    }

    private void updateState(PlaybackStateCompat playbackStateCompat) {
        mPlaybackStateCompat = playbackStateCompat;
        if (mPlaybackStateCompat != null) {
            mPlayerUiCallback.onPlaybackStateChanged(playbackStateCompat);
            // Only PLAYING starts the one-second ticks. Buffering, stopped, none and paused stop
            // them, and any other state, such as an error, leaves the current schedule running.
            switch (mPlaybackStateCompat.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    scheduleUpdating();
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    stopUpdating();
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    stopUpdating();
                    break;
                case PlaybackStateCompat.STATE_NONE:
                    stopUpdating();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    stopUpdating();
                    break;
            }
        }
    }

    public interface PlayerUiCallback {

        void onProgressUpdate(int progress);

        void onSecondaryProgressUpdate(int progress);

        void onSetDuration(int duration);

        void onMetaUpdate(MediaMetadataCompat metaData);

        void onPlaybackStateChanged(PlaybackStateCompat state);
    }
}

/*
 * Follows the session through its own MediaControllerCompat and rebuilds the notification whenever
 * the metadata or playback state changes. The notification's buttons send package-scoped
 * broadcasts, and the inner receiver turns these into transport controls, so they take the same
 * path as any other session command. startNotification registers the callback and receiver;
 * stopNotification undoes both, removes the notification and leaves the foreground. A STOPPED or
 * NONE state calls stopNotification automatically.
 */
package com.mimelix.fireplayer.Player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mimelix.fireplayer.R;

// Shows the media notification with its controls while a track plays or is paused, and keeps
// the service in the foreground while it plays.
public class MediaNotificationManager extends MediaControllerCompat.Callback {
    /**
     * startForeground and notify both use this id, so they replace a single notification.
     */
    static final int NOTIFICATION_ID = 1;
    /**
     * The constructor creates this channel on Android O and later; older versions ignore the
     * channel id.
     */
    private static final String CHANNEL_ID = "playback";

    private final MusicService mService;
    private final MediaControllerCompat mController;
    private final NotificationManagerCompat mNotificationManager;
    private static final String ACTION_PREFIX = "com.mimelix.fireplayer.notification.";
    private static final String ACTION_PLAY = ACTION_PREFIX + "play";
    private static final String ACTION_PAUSE = ACTION_PREFIX + "pause";
    private static final String ACTION_NEXT = ACTION_PREFIX + "next";
    private static final String ACTION_PREVIOUS = ACTION_PREFIX + "previous";
    private static final String ACTION_STOP = ACTION_PREFIX + "stop";

    /**
     * Guards start and stop so the callback and receiver are registered at most once and never
     * unregistered twice. Unregistering a receiver that is not registered throws.
     */
    private boolean mStarted;

    // The notification's buttons, as transport commands to the session
    private final BroadcastReceiver mActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions not in the list fall through and are ignored.
            MediaControllerCompat.TransportControls controls = mController.getTransportControls();
            String action = intent.getAction();
            if (ACTION_PLAY.equals(action)) {
                controls.play();
            } else if (ACTION_PAUSE.equals(action)) {
                controls.pause();
            } else if (ACTION_NEXT.equals(action)) {
                controls.skipToNext();
            } else if (ACTION_PREVIOUS.equals(action)) {
                controls.skipToPrevious();
            } else if (ACTION_STOP.equals(action)) {
                controls.stop();
            }
        }
    };

    public MediaNotificationManager(MusicService service) throws RemoteException {
        mService = service;
        mController = new MediaControllerCompat(service, service.getSessionToken());
        mNotificationManager = NotificationManagerCompat.from(service);
        // Channels exist only from API 26; IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    // Shows the notification once; the controller's callbacks keep it up to date from then on.
    public void startNotification() {
        if (!mStarted) {
            mStarted = true;
            mController.registerCallback(this);
            IntentFilter filter = new IntentFilter();
            for (String action : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_NEXT, ACTION_PREVIOUS, ACTION_STOP}) {
                filter.addAction(action);
            }
            // The receiver is tied to the service's context; command() limits the intents to this
            // package.
            mService.registerReceiver(mActionReceiver, filter);
            // Posts the current state at once, because the callbacks only report later changes.
            update(mController.getMetadata(), mController.getPlaybackState());
        }
    }

    public void stopNotification() {
        if (mStarted) {
            mStarted = false;
            mController.unregisterCallback(this);
            mService.unregisterReceiver(mActionReceiver);
            mNotificationManager.cancel(NOTIFICATION_ID);
            // true also removes the notification that startForeground attached.
            mService.stopForeground(true);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // stopNotification also unregisters this callback, so later states go unseen until
        // startNotification runs again.
        if (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_NONE) {
            stopNotification();
        } else {
            update(mController.getMetadata(), state);
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        update(metadata, mController.getPlaybackState());
    }

    private void update(MediaMetadataCompat metadata, PlaybackStateCompat state) {
        // Nothing is shown until both metadata and state exist, for example before the first
        // metadata update.
        if (metadata == null || state == null) {
            return;
        }
        Notification notification = createNotification(metadata.getDescription(), state.getState() == PlaybackStateCompat.STATE_PLAYING);
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // While playing, the service is kept in the foreground. Otherwise
            // stopForeground(false) drops foreground status but keeps the notification, and notify
            // replaces it with the Play version.
            mService.startForeground(NOTIFICATION_ID, notification);
        } else {
            mService.stopForeground(false);
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private PendingIntent command(String action) {
        Intent intent = new Intent(action).setPackage(mService.getPackageName());
        // All actions use request code 0, but their intents differ by action, so each
        // PendingIntent is distinct. FLAG_UPDATE_CURRENT reuses an existing one and updates its
        // extras.
        return PendingIntent.getBroadcast(mService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification createNotification(MediaDescriptionCompat description, boolean playing) {
        // The notification is ongoing only while playing, so a paused one can be swiped away,
        // which sends ACTION_STOP through the delete intent. The middle action switches between
        // Pause and Play to match the state. setShowActionsInCompactView(0, 1, 2) keeps previous,
        // play/pause and next in the collapsed view.
        return new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .setDeleteIntent(command(ACTION_STOP))
                .addAction(android.R.drawable.ic_media_previous, "Previous", command(ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, playing ? "Pause" : "Play",
                        command(playing ? ACTION_PAUSE : ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, "Next", command(ACTION_NEXT))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mService.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
    }
}

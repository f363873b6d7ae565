package com.mimelix.fireplayer.Player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mimelix.fireplayer.R;

// Shows the media notification with its controls while a track plays or is paused, and keeps
// the service in the foreground while it plays.
public class MediaNotificationManager extends MediaControllerCompat.Callback {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    private final MusicService mService;
    private final MediaControllerCompat mController;
    private final NotificationManagerCompat mNotificationManager;
    private boolean mStarted;

    public MediaNotificationManager(MusicService service) throws RemoteException {
        mService = service;
        mController = new MediaControllerCompat(service, service.getSessionToken());
        mNotificationManager = NotificationManagerCompat.from(service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void startNotification() {
        if (!mStarted) {
            mStarted = true;
            mController.registerCallback(this);
        }
        update(mController.getMetadata(), mController.getPlaybackState());
    }

    public void stopNotification() {
        if (mStarted) {
            mStarted = false;
            mController.unregisterCallback(this);
            mNotificationManager.cancel(NOTIFICATION_ID);
            mService.stopForeground(true);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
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
        if (metadata == null || state == null) {
            return;
        }
        Notification notification = createNotification(metadata.getDescription(), state.getState() == PlaybackStateCompat.STATE_PLAYING);
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            mService.startForeground(NOTIFICATION_ID, notification);
        } else {
            mService.stopForeground(false);
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private Notification createNotification(MediaDescriptionCompat description, boolean playing) {
        return new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP))
                .addAction(android.R.drawable.ic_media_previous, "Previous",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, playing ? "Pause" : "Play",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, "Next",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mService.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
    }
}

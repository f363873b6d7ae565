/*
 * Runs the background player as a media browser service. onCreate wires a QueueManager, a
 * LocalPlayback and a PlaybackManager together, then exposes a MediaSessionCompat whose callbacks
 * go to the PlaybackManager. Queues arrive as VkListQueue events from EventBus, either live or as
 * a sticky event posted before the service started, and each one is loaded into the QueueManager
 * and played. The PlaybackManager reports back through the service callbacks, which push state
 * into the session and start the notification. Start commands and noisy-audio broadcasts can pause
 * or stop playback, and onDestroy undoes the registrations made in onCreate.
 */
package com.mimelix.fireplayer.Player;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import obfuscation.NativeInjector;

import com.mimelix.fireplayer.Events.VkListQueue;
import com.mimelix.fireplayer.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicService extends MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener, PlaybackManager.PlaybackServiceCallback {

    public static final String ACTION_CMD = "";
    public static final String CMD_NAME = "";
    public static final String CMD_PAUSE = "";
    public static final String EXTRA_CONNECTED_CAST = "";
    public static final String CMD_STOP_CASTING = "";

    private MediaSessionCompat mediaSessionCompat;
    private MediaNotificationManager mMediaNotificationManager;
    /**
     * onBufferListenerChange hands buffer listeners that arrive over EventBus to this playback
     * instance.
     */
    LocalPlayback playback;
    PlaybackManager mPlaybackManager;
    private QueueManager queueManager;

    // Pauses playback when audio output becomes noisy
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check keeps a broadcast from failing when no manager is set; otherwise
            // every noisy-audio broadcast becomes a pause request.
            if (mPlaybackManager != null) {
                mPlaybackManager.handlePauseRequest();
            }
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(@Nullable Intent startIntent, int flags, int startId) {
        // A null intent falls straight through to the superclass result without touching playback.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(NativeInjector.spu(""));
            // Only intents whose action matches the command action are handled; the command extra
            // then picks either a pause or a full stop, and any other command is ignored.
            if (NativeInjector.spu("").equals(action)) {
                if (NativeInjector.spu("").equals(command)) {
                    mPlaybackManager.handlePauseRequest();
                } else if (NativeInjector.spu("").equals(command)) {
                    // The stop path drops foreground status and its notification first, then stops
                    // playback, then ends the service.
                    stopForeground(true);
                    mPlaybackManager.handleStopRequest(null);
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(startIntent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener reads mediaSessionCompat and mPlaybackManager when it is called, not here.
        // It forwards metadata and queue changes into the session and turns each change of the
        // current index into a play request.
        queueManager = new QueueManager(getResources(), new QueueManager.MetadataUpdateListener() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                mediaSessionCompat.setMetadata(metadata);
            }

            @Override
            public void onMetadataRetrieveError() {

            }

            @Override
            public void onCurrentQueueIndexUpdated(int queueIndex) {
                mPlaybackManager.handlePlayRequest();
            }

            @Override
            public void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> newQueue) {
                mediaSessionCompat.setQueue(newQueue);
                mediaSessionCompat.setQueueTitle(title);
            }
        });
        // Construction order matters: PlaybackManager needs the queue manager and the playback,
        // and initMediaSession needs mPlaybackManager for the session callback.
        playback = new LocalPlayback(this);
        mPlaybackManager = new PlaybackManager(this, getResources(), queueManager, playback);
        initMediaSession();
        initNoisyReceiver();
        // A RemoteException from the notification manager is rethrown unchecked, so service
        // creation fails instead of running without notifications.
        try {
            mMediaNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            throw new IllegalStateException(NativeInjector.spu(""), e);
        }
        // Registering before the sticky event is read means a queue posted earlier is still
        // played, while later queues arrive through onQueueChange.
        EventBus.getDefault().register(this);
        VkListQueue vkAudios = EventBus.getDefault().getStickyEvent(VkListQueue.class);
        if (vkAudios != null) {
            onQueueChange(vkAudios);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases what onCreate acquired: audio focus held for this listener, the noisy receiver,
        // the session and the notification.
        AudioManager audioManager = (AudioManager) getSystemService(NativeInjector.spu(""));
        audioManager.abandonAudioFocus(this);
        unregisterReceiver(noisyReceiver);
        mediaSessionCompat.release();
        mMediaNotificationManager.stopNotification();
        NotificationManagerCompat.from(this)
                .cancel(MediaNotificationManager.NOTIFICATION_ID);
    }

    private void initNoisyReceiver() {
        IntentFilter filter = new IntentFilter(NativeInjector.spu(""));
        registerReceiver(noisyReceiver, filter);
    }

    private void initMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        // The session routes media buttons through MediaButtonReceiver and hands all transport
        // controls to the PlaybackManager's callback. The token is published last, so browser
        // clients connect to a fully set-up session.
        mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), NativeInjector.spu(""), mediaButtonReceiver, null);
        mediaSessionCompat.setCallback(mPlaybackManager.getMediaSessionCallback());
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        Intent mediaButtonIntent = new Intent(NativeInjector.spu(""));
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        mediaSessionCompat.setMediaButtonReceiver(pendingIntent);
        setSessionToken(mediaSessionCompat.getSessionToken());
    }

    private void initMediaSessionMetadata() {
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putBitmap(NativeInjector.spu(""), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        metadataBuilder.putBitmap(NativeInjector.spu(""), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        metadataBuilder.putBitmap(NativeInjector.spu(""), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        metadataBuilder.putString(NativeInjector.spu(""), NativeInjector.spu(""));
        metadataBuilder.putString(NativeInjector.spu(""), NativeInjector.spu(""));
        metadataBuilder.putLong(NativeInjector.spu(""), 1);
        metadataBuilder.putLong(NativeInjector.spu(""), 1);

        mediaSessionCompat.setMetadata(metadataBuilder.build());
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Only clients from this app's own package get a root; returning null refuses the
        // connection for any other package.
        return TextUtils.equals(clientPackageName, getPackageName()) ? new BrowserRoot(getString(R.string.app_name), null) : null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // No browsable children are offered; clients drive playback through the session instead.
        result.sendResult(null);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onPlaybackStart() {

    }

    @Override
    public void onNotificationRequired() {
        // Starts the notification each time the PlaybackManager asks for one.
        mMediaNotificationManager.startNotification();
    }

    @Override
    public void onPlaybackStop() {

    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        // Each state from the PlaybackManager is forwarded to the session, which is how connected
        // controllers such as PlayerUiController learn of it.
        mediaSessionCompat.setPlaybackState(newState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueueChange(VkListQueue vkAudios) {
        // Runs on the main thread. It replaces the queue starting at the event's start item,
        // publishes that item's metadata, then requests playback. onCreate also calls it directly
        // with a sticky event.
        queueManager.setCurrentQueue(vkAudios, vkAudios.getItemStartId());
        queueManager.updateMetadata();
        mPlaybackManager.handlePlayRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBufferListenerChange(OnBufferingUpdateListener onBufferingUpdateListener) {
        // An OnBufferingUpdateListener posted on EventBus is handed to the local playback on the
        // main thread.
        playback.setBufferListener(onBufferingUpdateListener);
    }

}

/*
 * Turns a VkListQueue into session QueueItems and tracks the index of the current one. mAudios and
 * mPlayingQueue are parallel lists of the same order and size, so one index serves both. Changes
 * go out through MetadataUpdateListener: a new queue, a new index, new metadata, or an error when
 * there is nothing to describe. Both lists stay empty until setCurrentQueue runs.
 */
package com.mimelix.fireplayer.Player;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import obfuscation.NativeInjector;

import com.mimelix.fireplayer.Events.VkListQueue;
import com.mimelix.fireplayer.Models.VkAudio;
import com.mimelix.fireplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Keeps the session's queue and which of its tracks is the current one.
public class QueueManager {
    private final Resources mResources;
    private final MetadataUpdateListener mListener;
    private List<VkAudio> mAudios = Collections.emptyList();
    private List<MediaSessionCompat.QueueItem> mPlayingQueue = Collections.emptyList();
    /**
     * Indexes both lists; it stays 0 while they are empty, and the methods check for emptiness
     * before reading.
     */
    private int mCurrentIndex;

    public QueueManager(Resources resources, MetadataUpdateListener listener) {
        mResources = resources;
        mListener = listener;
    }

    public void setCurrentQueue(VkListQueue queue, int startId) {
        // Copied so that later changes to the caller's list cannot put the two lists out of step.
        mAudios = new ArrayList<>(queue.getAudios());
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        // Falls back to the first track when no id matches; with duplicate ids the last match
        // wins. Example: ids [5, 9, 5] with startId 5 give index 2.
        mCurrentIndex = 0;
        for (int i = 0; i < mAudios.size(); i++) {
            VkAudio audio = mAudios.get(i);
            if (audio.getId() == startId) {
                mCurrentIndex = i;
            }
            // A null url gives a null media Uri. Each item's queue id is its list position i.
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(audio.getId()))
                    .setTitle(audio.getTitle())
                    .setSubtitle(audio.getArtist())
                    .setMediaUri(audio.getUrl() == null ? null : Uri.parse(audio.getUrl()))
                    .build();
            items.add(new MediaSessionCompat.QueueItem(description, i));
        }
        mPlayingQueue = items;
        mListener.onQueueUpdated(mResources.getString(R.string.app_name), mPlayingQueue);
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        return mPlayingQueue.isEmpty() ? null : mPlayingQueue.get(mCurrentIndex);
    }

    // Moves by amount (1 next, -1 previous) and tells the listener; false past either end.
    public boolean skipQueuePosition(int amount) {
        // Example: with 3 items at index 2, amount 1 gives 3, which is not below the size 3, so it
        // returns false and the index stays 2.
        int index = mCurrentIndex + amount;
        if (index < 0 || index >= mPlayingQueue.size()) {
            return false;
        }
        mCurrentIndex = index;
        mListener.onCurrentQueueIndexUpdated(mCurrentIndex);
        return true;
    }

    public void updateMetadata() {
        if (mPlayingQueue.isEmpty()) {
            // An empty queue reports an error instead of building metadata.
            mListener.onMetadataRetrieveError();
            return;
        }
        VkAudio audio = mAudios.get(mCurrentIndex);
        // Reads the VkAudio rather than the queue item, because only it has the duration. Seconds
        // become milliseconds through a multiplication by 1000L, so the product is computed as a
        // long.
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(audio.getId()))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audio.getUrl())
                .putLong(NativeInjector.spu(""), audio.getDuration() * 1000L)
                .build();
        mListener.onMetadataChanged(metadata);
    }

    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onCurrentQueueIndexUpdated(int queueIndex);

        void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> newQueue);
    }
}

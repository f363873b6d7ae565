/*
 * Holds a track list together with a start id, keeping the list by reference without copying it.
 * QueueManager.setCurrentQueue reads only the list and copies it, taking the start id as a
 * separate argument.
 */
package com.mimelix.fireplayer.Events;

import com.mimelix.fireplayer.Models.VkAudio;

import java.util.List;

// The tracks to play, and the id of the one to start with.
public class VkListQueue {
    private final List<VkAudio> audios;
    private final int itemStartId;

    public VkListQueue(List<VkAudio> audios, int itemStartId) {
        this.audios = audios;
        this.itemStartId = itemStartId;
    }

    public List<VkAudio> getAudios() {
        return audios;
    }

    public int getItemStartId() {
        return itemStartId;
    }
}

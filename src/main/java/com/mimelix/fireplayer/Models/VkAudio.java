/*
 * One track, either decoded from an API reply or built through the constructor. QueueManager turns
 * its id, title, artist, url and duration into queue items and session metadata.
 */
package com.mimelix.fireplayer.Models;

import com.google.gson.annotations.SerializedName;

public class VkAudio {
    private int id;
    private String artist;
    private String title;
    private int duration;
    private String url;
    private Album album;

    /**
     * The constructor leaves album null, so callers of getAlbum must check for null, as must
     * callers of getThumb.
     */
    public VkAudio(int id, String artist, String title, int duration, String url) {
        this.id = id;
        this.artist = artist;
        this.title = title;
        this.duration = duration;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    // seconds
    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public Album getAlbum() {
        return album;
    }

    public static class Album {
        private Thumb thumb;

        public Thumb getThumb() {
            return thumb;
        }
    }

    public static class Thumb {
        /**
         * Gson maps the JSON key photo_300 onto this field.
         */
        @SerializedName("photo_300")
        private String photo300;

        public String getPhoto300() {
            return photo300;
        }
    }
}

/*
 * Builds the app-wide dependency component once per process and exposes it through a static
 * getter. It also installs the global Picasso instance.
 */
package com.quabenor.player;

import android.app.Application;

import com.mimelix.fireplayer.AudioApiModule;
import com.squareup.picasso.Picasso;

public class MusicApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    static AppComponent audioComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so activities find the
        // component already set.
        audioComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .audioApiModule(new AudioApiModule())
                .build();
        // the app's Picasso reads the pictures embedded in audio files
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new EmbeddedArtDownloader()).build());
    }

    public static AppComponent getAudioComponent() {
        return audioComponent;
    }
}

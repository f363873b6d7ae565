/*
 * Dagger singleton component built from AppModule and AudioApiModule that supplies a shared
 * AudioApi and a Context.
 */
package com.quabenor.player;

import android.content.Context;

import com.mimelix.fireplayer.AudioApi;
import com.mimelix.fireplayer.AudioApiModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, AudioApiModule.class} )

public interface AppComponent {
    AudioApi getAudioApi();
    Context getContext();
}

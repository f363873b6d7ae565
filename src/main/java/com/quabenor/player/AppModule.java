/*
 * Dagger module that hands out the Context given to its constructor as a singleton.
 */
package com.quabenor.player;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }


    @Provides
    @Singleton
    Context providesContext() {
        return context;
    }

}

/*
 * Dagger factory that supplies the AppModule's Context; get rejects a null result through
 * Preconditions.checkNotNull, while proxyProvidesContext calls the module directly without that
 * check.
 */
package com.quabenor.player;

import android.content.Context;

import decoder.NativeInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(this.module.providesContext(), NativeInjector.decode(""));
    }

    public static Factory<Context> create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context proxyProvidesContext(AppModule instance) {
        return instance.providesContext();
    }
}

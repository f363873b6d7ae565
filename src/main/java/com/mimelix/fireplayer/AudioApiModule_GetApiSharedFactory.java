/*
 * Dagger factory for ApiShared: get() asks the Context provider for a context and passes it to
 * AudioApiModule.getApiShared. A null result is rejected with a NullPointerException, while
 * proxyGetApiShared skips that check.
 */
package com.mimelix.fireplayer;

import android.content.Context;

import nativeutil.NativeInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AudioApiModule_GetApiSharedFactory implements Factory<ApiShared> {
  private final AudioApiModule module;

  private final Provider<Context> contextProvider;

  public AudioApiModule_GetApiSharedFactory(
      AudioApiModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiShared get() {
    // Every call yields a fresh wrapper, because getApiShared goes through ApiShared.with, which
    // always constructs a new ApiShared.
    return Preconditions.checkNotNull(
        module.getApiShared(contextProvider.get()), NativeInjector.spu(""));
  }

  public static Factory<ApiShared> create(
      AudioApiModule module, Provider<Context> contextProvider) {
    return new AudioApiModule_GetApiSharedFactory(module, contextProvider);
  }

  /** Proxies {@link AudioApiModule#getApiShared(Context)}. */
  public static ApiShared proxyGetApiShared(AudioApiModule instance, Context context) {
    return instance.getApiShared(context);
  }
}

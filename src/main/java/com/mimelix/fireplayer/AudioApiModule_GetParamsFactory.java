/*
 * Dagger factory for the default parameter map: get() fetches a Context and an ApiShared from
 * their providers and passes both to AudioApiModule.getParams. The map is null-checked with
 * Preconditions.checkNotNull, while proxyGetParams calls the module method directly without the
 * check.
 */
package com.mimelix.fireplayer;

import android.content.Context;

import nativeutil.NativeInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;

import javax.inject.Provider;

public final class AudioApiModule_GetParamsFactory implements Factory<LinkedHashMap<String, String>> {
  private final AudioApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiShared> apiSharedProvider;

  public AudioApiModule_GetParamsFactory(
      AudioApiModule module,
      Provider<Context> contextProvider,
      Provider<ApiShared> apiSharedProvider) {
    // Asserts are no-ops unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiSharedProvider != null;
    this.apiSharedProvider = apiSharedProvider;
  }

  @Override
  public LinkedHashMap<String, String> get() {
    // getParams reads the token from ApiShared when this runs and returns a new map each time, so
    // two calls can return different tokens if it was changed in between.
    return Preconditions.checkNotNull(
        module.getParams(contextProvider.get(), apiSharedProvider.get()), NativeInjector.spu(""));
  }

  public static Factory<LinkedHashMap<String, String>> create(
      AudioApiModule module,
      Provider<Context> contextProvider,
      Provider<ApiShared> apiSharedProvider) {
    return new AudioApiModule_GetParamsFactory(module, contextProvider, apiSharedProvider);
  }

  /** Proxies {@link AudioApiModule#getParams(Context, ApiShared)}. */
  public static LinkedHashMap<String, String> proxyGetParams(
      AudioApiModule instance, Context context, ApiShared apiShared) {
    return instance.getParams(context, apiShared);
  }
}

/*
 * Dagger factory for the AudioApi binding: get() pulls the client, the default parameter map and
 * ApiShared from their providers on every call and hands them to AudioApiModule.getApi. A null
 * result is turned into a NullPointerException by Preconditions.checkNotNull, while proxyGetApi
 * calls the module method directly with no null check. create() is the entry point for building a
 * factory from the module and the three providers.
 */
package com.mimelix.fireplayer;

import nativeutil.NativeInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;

import javax.inject.Provider;

public final class AudioApiModule_GetApiFactory implements Factory<AudioApi> {
  private final AudioApiModule module;

  private final Provider<AudioApi.AudioApiVk> rxApiVkProvider;

  private final Provider<LinkedHashMap<String, String>> defParamProvider;

  private final Provider<ApiShared> apiSharedProvider;

  public AudioApiModule_GetApiFactory(
      AudioApiModule module,
      Provider<AudioApi.AudioApiVk> rxApiVkProvider,
      Provider<LinkedHashMap<String, String>> defParamProvider,
      Provider<ApiShared> apiSharedProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later inside get().
    assert module != null;
    this.module = module;
    assert rxApiVkProvider != null;
    this.rxApiVkProvider = rxApiVkProvider;
    assert defParamProvider != null;
    this.defParamProvider = defParamProvider;
    assert apiSharedProvider != null;
    this.apiSharedProvider = apiSharedProvider;
  }

  @Override
  public AudioApi get() {
    // Each call reaches getApi, which constructs a new AudioApi, so single-instance behaviour must
    // come from whatever caches this factory's result.
    return Preconditions.checkNotNull(
        module.getApi(rxApiVkProvider.get(), defParamProvider.get(), apiSharedProvider.get()), NativeInjector.spu(""));
  }

  public static Factory<AudioApi> create(
      AudioApiModule module,
      Provider<AudioApi.AudioApiVk> rxApiVkProvider,
      Provider<LinkedHashMap<String, String>> defParamProvider,
      Provider<ApiShared> apiSharedProvider) {
    return new AudioApiModule_GetApiFactory(module, rxApiVkProvider, defParamProvider, apiSharedProvider);
  }

  /** Proxies {@link AudioApiModule#getApi(AudioApi.AudioApiVk, LinkedHashMap, ApiShared)}. */
  public static AudioApi proxyGetApi(
      AudioApiModule instance,
      AudioApi.AudioApiVk rxApiVk,
      LinkedHashMap<String, String> defParam,
      ApiShared apiShared) {
    return instance.getApi(rxApiVk, defParam, apiShared);
  }
}

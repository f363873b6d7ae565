/*
 * Dagger factory for the Retrofit client: get() calls AudioApiModule.getApiVK, which takes no
 * inputs, and null-checks the result, while proxyGetApiVK calls it unchecked.
 */
package com.mimelix.fireplayer;

import nativeutil.NativeInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioApiModule_GetApiVKFactory implements Factory<AudioApi.AudioApiVk> {
  private final AudioApiModule module;

  public AudioApiModule_GetApiVKFactory(AudioApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioApi.AudioApiVk get() {
    // Each call builds a new Retrofit instance and client.
    return Preconditions.checkNotNull(module.getApiVK(), NativeInjector.spu(""));
  }

  public static Factory<AudioApi.AudioApiVk> create(AudioApiModule module) {
    return new AudioApiModule_GetApiVKFactory(module);
  }

  /** Proxies {@link AudioApiModule#getApiVK()}. */
  public static AudioApi.AudioApiVk proxyGetApiVK(AudioApiModule instance) {
    return instance.getApiVK();
  }
}

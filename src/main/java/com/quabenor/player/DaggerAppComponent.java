/*
 * Implements AppComponent by wiring the module factories into providers. They are built in
 * dependency order: the context first, then the shared settings and default parameters that need
 * it, the Retrofit interface, and finally AudioApi from those three. Each provider is wrapped in
 * DoubleCheck, so a binding is created on the first get and reused after that.
 */
package com.quabenor.player;

import android.content.Context;

import com.mimelix.fireplayer.ApiShared;
import com.mimelix.fireplayer.AudioApi;
import com.mimelix.fireplayer.AudioApiModule;
import com.mimelix.fireplayer.AudioApiModule_GetApiFactory;
import com.mimelix.fireplayer.AudioApiModule_GetApiSharedFactory;
import com.mimelix.fireplayer.AudioApiModule_GetApiVKFactory;
import com.mimelix.fireplayer.AudioApiModule_GetParamsFactory;

import dagger.internal.DoubleCheck;

import java.util.LinkedHashMap;

import javax.inject.Provider;

// AppComponent built from its modules' factories, each binding made once (@Singleton).
public final class DaggerAppComponent implements AppComponent {
  private final Provider<Context> providesContextProvider;

  private final Provider<AudioApi> getApiProvider;

  private DaggerAppComponent(Builder builder) {
    // builder.appModule is passed as it stands, and is null if it was never set.
    this.providesContextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    Provider<ApiShared> getApiSharedProvider =
        DoubleCheck.provider(AudioApiModule_GetApiSharedFactory.create(builder.audioApiModule, providesContextProvider));
    Provider<LinkedHashMap<String, String>> getParamsProvider =
        DoubleCheck.provider(AudioApiModule_GetParamsFactory.create(builder.audioApiModule, providesContextProvider, getApiSharedProvider));
    Provider<AudioApi.AudioApiVk> getApiVKProvider =
        DoubleCheck.provider(AudioApiModule_GetApiVKFactory.create(builder.audioApiModule));
    // Nothing is created until the first get; getAudioApi then builds the whole chain.
    this.getApiProvider = DoubleCheck.provider(
        AudioApiModule_GetApiFactory.create(builder.audioApiModule, getApiVKProvider, getParamsProvider, getApiSharedProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public AudioApi getAudioApi() {
    return getApiProvider.get();
  }

  @Override
  public Context getContext() {
    return providesContextProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private AudioApiModule audioApiModule;

    private Builder() {}

    /**
     * build does not check that the modules were set.
     */
    public AppComponent build() {
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = appModule;
      return this;
    }

    public Builder audioApiModule(AudioApiModule audioApiModule) {
      this.audioApiModule = audioApiModule;
      return this;
    }
  }
}

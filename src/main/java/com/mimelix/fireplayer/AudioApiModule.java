/*
 * Dagger module that builds the API stack: an ApiShared from the Context, a default
 * query-parameter map seeded with the API version resource and the saved token, a Retrofit
 * AudioApi.AudioApiVk client with Gson and RxJava2 adapters, and an AudioApi combining that
 * client, the map and the stored secret. The token and secret are read when these bindings are
 * first created, so a later setToken or setSecret does not change an instance already provided.
 */
package com.mimelix.fireplayer;

import android.content.Context;

import nativeutil.NativeInjector;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.Provides;

import java.util.LinkedHashMap;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class AudioApiModule {
    public static final String VK_API_URL = "";

    @Provides
    @Singleton
    ApiShared getApiShared(Context context){
        return ApiShared.with(context);
    }

    @Provides
    @Named("defaultApiParams")
    @Singleton
    LinkedHashMap<String, String> getParams(Context context, ApiShared apiShared) {
        // LinkedHashMap keeps insertion order, so the four parameters are iterated in the order
        // they are put here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(NativeInjector.spu(""), context.getResources().getString(R.string.com_vk_sdk_ApiVersion));
        params.put(NativeInjector.spu(""), apiShared.getToken());
        params.put(NativeInjector.spu(""), NativeInjector.spu(""));
        params.put(NativeInjector.spu(""), NativeInjector.spu(""));
        return params;
    }


    @Provides
    @Singleton
    AudioApi.AudioApiVk getApiVK() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NativeInjector.spu(""))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit.create(AudioApi.AudioApiVk.class);
    }

    @Provides
    @Singleton
    AudioApi getApi(
            AudioApi.AudioApiVk rxApiVk,
            @Named("defaultApiParams") LinkedHashMap<String, String> defParam,
            ApiShared apiShared
    ) {
        return new AudioApi(rxApiVk, defParam, apiShared.getSecret());
    }
}

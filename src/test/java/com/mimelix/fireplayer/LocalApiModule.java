/*
 * Builds the Retrofit client for AudioApi.AudioApiVk on a given base URL, with Gson parsing and
 * RxJava2 adapters, so requests can go to a MockWebServer.
 */
package com.mimelix.fireplayer;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Points the API at a local server, as a setting would: the app's own base URL is hidden.
public class LocalApiModule extends AudioApiModule {
    private final String baseUrl;

    public LocalApiModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    AudioApi.AudioApiVk getApiVK() {
        // Retrofit accepts only a base URL that ends in a slash, which MockWebServer's url("/")
        // provides.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(AudioApi.AudioApiVk.class);
    }
}

/*
 * Keeps an access token, a secret and a current user id in one private SharedPreferences file. The
 * setters write through apply() and return this, so calls can be chained, and the getters fall
 * back to defaults when a key is absent.
 */
package com.mimelix.fireplayer;

import android.content.Context;
import android.content.SharedPreferences;

import nativeutil.NativeInjector;

public class ApiShared {

    private SharedPreferences sharedPreferences;

    private ApiShared(Context context) {
        // Each instance opens the file named by NativeInjector.spu in MODE_PRIVATE, so instances
        // built from different contexts of the same app read and write the same stored values.
        this.sharedPreferences = context.getSharedPreferences(NativeInjector.spu(""), Context.MODE_PRIVATE);
    }

    public static ApiShared with(Context context){
        return new ApiShared(context);
    }

    public String getToken() {
        return sharedPreferences.getString(NativeInjector.spu(""), NativeInjector.spu(""));
    }

    public ApiShared setToken(String token) {
        sharedPreferences.edit().putString(NativeInjector.spu(""), token).apply();
        return this;
    }
    public String getSecret() {
        return sharedPreferences.getString(NativeInjector.spu(""), NativeInjector.spu(""));
    }

    public ApiShared setSecret(String secret) {
        sharedPreferences.edit().putString(NativeInjector.spu(""), secret).apply();
        return this;
    }

    public ApiShared setCurrUser(int id) {
        sharedPreferences.edit().putInt(NativeInjector.spu(""), id).apply();
        return this;
    }
    public int getCurrUser() {
        // Returns 0 when no user id has been stored yet.
        return sharedPreferences.getInt(NativeInjector.spu(""), 0);
    }
}

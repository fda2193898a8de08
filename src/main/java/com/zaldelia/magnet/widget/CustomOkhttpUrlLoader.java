/*
 * Glide URL loader that fetches images over OkHttp through the given Call.Factory, adding nothing
 * to OkHttpUrlLoader's behavior.
 */
package com.zaldelia.magnet.widget;

import android.support.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import okhttp3.Call;

@SuppressWarnings("ALL")
public class CustomOkhttpUrlLoader extends OkHttpUrlLoader {
    /**
     * @param client {@link Call.Factory}.
     */
    public CustomOkhttpUrlLoader(@NonNull Call.Factory client) {
        super(client);
    }
}

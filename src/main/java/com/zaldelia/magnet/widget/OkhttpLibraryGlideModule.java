/*
 * Replaces Glide's loader for GlideUrl to InputStream with a factory that builds
 * CustomOkhttpUrlLoader instances, so image downloads run through OkHttp. Glide calls
 * registerComponents while it sets up its registry, and it then asks the factory for a loader
 * whenever it needs one. Every loader from this factory shares one client.
 */
package com.zaldelia.magnet.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Makes Glide load URLs through OkHttp. Listed by the committed GlideIndexer class, so it is not
 * annotated.
 */
public class OkhttpLibraryGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops any loaders already registered for this model and data pair instead of
        // adding one more beside them.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            // Made once per factory and passed to each loader that build returns.
            private final OkHttpClient client = new OkHttpClient();

            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new CustomOkhttpUrlLoader(client);
            }

            // Nothing is released here, so the shared client stays open.
            @Override
            public void teardown() {
            }
        });
    }
}

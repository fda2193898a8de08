package com.zaldelia.magnet.widget;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty module whose presence makes Glide generate its app-level API.
 */
public class CustomGlideModule extends AppGlideModule {
}

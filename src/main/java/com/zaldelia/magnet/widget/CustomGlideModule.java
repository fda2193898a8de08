/*
 * Empty AppGlideModule marked @GlideModule, so Glide's annotation processor uses the default
 * configuration.
 */
package com.zaldelia.magnet.widget;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomGlideModule extends AppGlideModule {
}

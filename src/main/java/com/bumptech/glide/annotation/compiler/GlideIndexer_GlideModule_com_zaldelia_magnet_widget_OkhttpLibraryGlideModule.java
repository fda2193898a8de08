/*
 * Indexes one library Glide module for Glide's annotation processor to find.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    modules = "com.zaldelia.magnet.widget.OkhttpLibraryGlideModule"
)
public class GlideIndexer_GlideModule_com_zaldelia_magnet_widget_OkhttpLibraryGlideModule {

}

/*
 * Banner image loader that treats each slide object as a BannerBean and has Glide load its image
 * path, appended to a fixed host prefix, into the view.
 */
package com.zaldelia.magnet.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaldelia.magnet.entity.BannerBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any slide object that is not a BannerBean throws ClassCastException here.
        BannerBean bannerBean  = (BannerBean) path;
        Glide.with(context).load("http://images.example:80"+bannerBean.getImg()).into(imageView);
    }

}

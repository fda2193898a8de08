/* Stand-in for the youth Banner library (no served version fits): only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills a banner page's ImageView from one entry of the list given to Banner.setImages/update. */
public abstract class ImageLoader {
    /**
     * The library's ImageLoader also supplies createImageView; this stub has none.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

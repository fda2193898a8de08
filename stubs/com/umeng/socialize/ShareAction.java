/* Stand-in for the UMeng share SDK (not rebuilt): no platform app is reachable, so every share is
   reported as cancelled on the first platform offered; a test reads what was offered from lastShared(). */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static UMWeb lastShared;
    private UMWeb media;
    private SHARE_MEDIA[] platforms;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public static UMWeb lastShared() {
        return lastShared;
    }

    public void open() {
        lastShared = media;
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancel(platforms[0]));
    }
}

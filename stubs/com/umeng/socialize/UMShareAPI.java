/* Stand-in for the UMeng share SDK (not rebuilt): sign-in answers "not signed in" unless a test has
   set an identity for the platform. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the account info the platform returns; null signs it out again. */
    public static void setTestIdentity(SHARE_MEDIA platform, Map<String, String> info) {
        identities.put(platform, info);
    }

    /**
     * Ignored here; the UMeng SDK passes the result on to the platform's sign-in handling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> info = identities.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null) {
                listener.onError(platform, 2, new Throwable("not signed in"));
            } else {
                listener.onComplete(platform, 2, info);
            }
        });
    }
}

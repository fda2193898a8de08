/* Stand-in for the AndroidUtilCode library (the served 1.30.7 needs AndroidX): only the members this app calls. */
package com.blankj.utilcode.util;

import java.io.File;

/** The app's cache dir (getCacheDir()). */
public final class CacheUtils {

    private final File mDir;

    private CacheUtils(File dir) {
        mDir = dir;
    }

    public static CacheUtils getInstance() {
        return new CacheUtils(Utils.getApp().getCacheDir());
    }

    /** Total bytes of the files under the cache dir. */
    public long getCacheSize() {
        return size(mDir);
    }

    /** Deletes everything under the cache dir. */
    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    private static long size(File f) {
        File[] files = f.listFiles();
        if (files == null) {
            return f.isFile() ? f.length() : 0;
        }
        long total = 0;
        for (File c : files) {
            total += size(c);
        }
        return total;
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                delete(c);
            }
        }
        f.delete();
    }
}

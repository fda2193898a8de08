/*
 * Sets up helpers for the whole process when the application starts: a shared Gson in sGson, then
 * the utility, OkGo HTTP and LitePal database libraries, each given this application as its
 * context.
 */
package com.zaldelia.magnet.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    public static Gson sGson;

    @Override
    public void onCreate() {
        super.onCreate();
        sGson = new Gson();
        Utils.init(this);
        OkGo.getInstance().init(this);
        LitePal.initialize(this);
    }
}

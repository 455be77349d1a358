/*
 * An Application subclass that does the same forwarding as OneSevenWanSDKAppProxy by overriding
 * the lifecycle methods itself.
 */
package com.zensavia.plugin;

import android.content.Context;
import android.util.Log;

import fly.fish.asdk.MyApplication;

/**
 * Plugin/AndroidManifest.xml中配置Application
 * 配置Application的attachBaseContext()和onCreate()方法
 *
 *
 * 此方法作用等同于OneSevenWanSDKAppProxy
 *
 */
public class OneSevenWanSDKApplication extends MyApplication {
    public static final String LOG_TAG = "OneSevenWanSDKApplication";

    public OneSevenWanSDKApplication() {
    }

    @Override
    public void onCreate() {
        // The parent's onCreate runs before the manager's initAppCreate receives this application.
        super.onCreate();
        Log.i(LOG_TAG, "onCreate OneSevenWanSDKApplication");
        OneSevenWanSDKManager.getInstance().initAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // super is called first, so the base context is attached before the manager gets it.
        super.attachBaseContext(base);
        Log.i(LOG_TAG, "attachBaseContext application");
        OneSevenWanSDKManager.getInstance().initAppAttachBaseContext(base);
    }
}

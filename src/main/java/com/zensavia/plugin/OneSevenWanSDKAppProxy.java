/*
 * Forwards the two Application lifecycle hooks from the host framework to the
 * OneSevenWanSDKManager singleton, logging each one; Android calls attachBaseContext before
 * onCreate, so initAppAttachBaseContext is reached first.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zensavia.sdk.core.callback.DkApplicationProxy;

/**
 * 配置Application的attachBaseContext()和onCreate()方法
 * 使用现成的接口
 */
class OneSevenWanSDKAppProxy implements DkApplicationProxy {
    public static final String LOG_TAG = "OneSevenWanSDKAppProxy";

    @Override
    public void onAppAttachBaseContext(Context context) {
        Log.i(LOG_TAG, "onAppAttachBaseContext：" + context);
        OneSevenWanSDKManager.getInstance().initAppAttachBaseContext(context);
    }

    @Override
    public void onAppCreate(Application application) {
        Log.i(LOG_TAG, "onAppCreate：" + application);
        OneSevenWanSDKManager.getInstance().initAppCreate(application);
    }
}

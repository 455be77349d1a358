/*
 * Implements the framework's game plugin: exit requests are moved onto the UI thread and passed to
 * the manager, and optional features are checked and called by name through reflection.
 * isSupportMethod accepts any public method name, including inherited ones. invokeMethod needs a
 * public method that takes exactly one CustomData, so a name can pass the check and still return
 * null.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class OneSevenWanSDKGamePlugin implements IGamePlugin {
    public static final String LOG_TAG = "OneSevenWanSDKGamePlugin";

    public OneSevenWanSDKGamePlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void exitGame(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        // Posted so that the manager's exitGame runs on the UI thread, whatever thread calls this
        // method.
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSevenWanSDKManager.getInstance().exitGame();
            }
        });
    }

    /**
     * 判断是否支持特殊功能（用于判断是否调用对应功能）
     */
    @Override
    public boolean isSupportMethod(String funcName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + funcName);
        //动态匹配判断是否支持该方法
        Method[] methods = getClass().getMethods();
        boolean isExist = false;
        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 某些功能调用方法（需要在isSupportMethod方法中适配对应方法）
     */
    @Override
    public Object invokeMethod(String funcName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + funcName);
        Object result = null;
        try {
            // Failures such as NoSuchMethodException, or an exception thrown by the target, are
            // logged and give null, the same result as a void method.
            Method method = getClass().getMethod(funcName, CustomData.class);
            result = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return result;
    }
}

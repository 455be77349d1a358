/*
 * Gives every plugin name-based dispatch through reflection, so a plugin needs no interface method
 * for each call.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

/**
 * A plugin that ZensaVia.invokePluginMethod reaches by method name: a public method taking one
 * CustomData.
 */
public interface IPlugin {

    /**
     * Only public methods, inherited ones included, that take exactly one CustomData parameter
     * match. A method taking another type, such as DkDefault's static submitRoleInfo, does not.
     */
    default boolean isSupportMethod(String methodName) {
        try {
            getClass().getMethod(methodName, CustomData.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    default Object invokeMethod(String methodName, CustomData customData) {
        try {
            Method method = getClass().getMethod(methodName, CustomData.class);
            // An exception thrown by the plugin method arrives wrapped and is only logged. The
            // caller then gets null, the same as from a void method.
            return method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            return null;
        }
    }
}

/*
 * Update plugin whose checkUpgrade only logs; the host reaches its methods by name through
 * isSupportMethod and invokeMethod.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IUpdatePlugin;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class OneSevenWanSDKUpdatePlugin implements IUpdatePlugin {

    public static final String LOG_TAG = "OneSevenWanSDKUpdatePlugin";

    public OneSevenWanSDKUpdatePlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void checkUpgrade(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "checkUpgrade invoked");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        // Matches by name among all public methods, inherited ones included, without checking
        // parameters.
        Method[] methods = this.getClass().getMethods();
        boolean result = false;
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object result = null;
        try {
            // Needs a public method with one CustomData parameter; any failure is logged and
            // returns null, as does a void method such as checkUpgrade.
            Method method = getClass().getMethod(methodName, CustomData.class);
            result = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return result;
    }
}

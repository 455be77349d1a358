/*
 * Pay plugin that the host drives by method name through isSupportMethod and invokeMethod. pay
 * checks that the request carries a non-null payParams, adds an empty channel_json_data and hands
 * the request to the host's channelPayOrder. channelPay, also reachable through invokeMethod,
 * requires order_json_data and runs OneSevenWanSDKManager.pay on the UI thread. Every rejected
 * request ends in payFail(-107).
 */
package com.zensavia.plugin;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class OneSevenWanSDKPayPlugin implements IPayPlugin {

    public static final String LOG_TAG = "OneSevenWanSDKPayPlugin";

    public OneSevenWanSDKPayPlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @SuppressWarnings("unused")
    @Override
    public void pay(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");
        if (customData != null) {
            if (customData.contains("payParams")) {
                PayParams payParams = (PayParams) customData.get("payParams");
                if (payParams != null) {
                    customData.put("channel_json_data", "");
                    SdkLogUtils.i(LOG_TAG, "pay：" + customData.toJSONString());
                    ZensaVia.getInstance().invokePluginMethod(0, "channelPayOrder", customData);
                } else {
                    SdkLogUtils.i(LOG_TAG, "pay payParams == null");
                    ResultListenerHelper.payFail(-107, "参数错误");
                }
            } else {
                SdkLogUtils.i(LOG_TAG, "pay customData == null");
                ResultListenerHelper.payFail(-107, "参数错误");
            }
        } else {
            SdkLogUtils.i(LOG_TAG, "pay customData == null");
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    @SuppressWarnings("unused")
    public void channelPay(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "channelPay invoked");
        if (customData != null) {
            if (customData.contains("order_json_data")) {
                SdkLogUtils.i(LOG_TAG, "channelPay：" + customData.toJSONString());
                // Only the manager call is posted to the UI thread; the checks above and their
                // payFail calls run on the caller's thread.
                SdkHandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OneSevenWanSDKManager.getInstance().pay(customData);
                    }
                });
            } else {
                SdkLogUtils.i(LOG_TAG, "channelPay order_json_data == null");
                ResultListenerHelper.payFail(-107, "参数错误");
            }
        } else {
            SdkLogUtils.i(LOG_TAG, "channelPay order_json_data == null");
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        // getMethods lists every public method, inherited ones such as toString included, and only
        // the name is compared, so parameter types are not checked even though invokeMethod needs
        // exactly one CustomData parameter.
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
            // Only a public method taking exactly one CustomData is found; a missing method, an
            // exception inside it and a void return all give null, so the caller cannot tell them
            // apart.
            Method method = getClass().getMethod(methodName, CustomData.class);
            result = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return result;
    }
}

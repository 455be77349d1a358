/*
 * Adapts the host SDK's user-plugin calls to the OneSevenWanSDKManager singleton. The constructor
 * schedules the manager's init, and login, logout, switchAccount and submitRoleInfo each log and
 * then post the matching manager call to the UI thread through SdkHandlerUtils, so each returns
 * before that call runs. submitRoleInfo first pulls a RoleInfoParams out of the CustomData and
 * reports failure through ResultListenerHelper when it is missing. isSupportMethod and
 * invokeMethod let callers reach these methods by name through reflection.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IUserPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class OneSevenWanSDKUserPlugin implements IUserPlugin{
    public static final String LOG_TAG = "OneSevenWanSDKUserPlugin";

    /**
     * Init is posted rather than run here, so it may still be pending when the constructor
     * returns.
     */
    public OneSevenWanSDKUserPlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSevenWanSDKManager.getInstance().init();
            }
        });
    }

    @Override
    public void login(CustomData params) {
        SdkLogUtils.i(LOG_TAG, "login invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSevenWanSDKManager.getInstance().login();
            }
        });
    }

    public void logout(CustomData params) {
        SdkLogUtils.i(LOG_TAG, "logout invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSevenWanSDKManager.getInstance().logout();
            }
        });
    }

    /**
     * Switching account posts the same manager logout call as logout; no separate switch call is
     * made.
     */
    public void switchAccount(CustomData params) {
        SdkLogUtils.i(LOG_TAG, "switchAccount invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSevenWanSDKManager.getInstance().logout();
            }
        });
    }

    public void submitRoleInfo(CustomData params) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");
        // Both failure branches, a missing key or a null value, report the same code and message,
        // and nothing is posted to the UI thread.
        if (params != null && params.contains("roleInfoParams")) {
            // A value of any other type under this key makes the cast throw; final lets the
            // Runnable capture it.
            final RoleInfoParams roleInfoParams = (RoleInfoParams) params.get("roleInfoParams");
            if (roleInfoParams != null) {
                SdkLogUtils.i(LOG_TAG, "submitRoleInfo：" + params.toJSONString());
                SdkHandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OneSevenWanSDKManager.getInstance().submitRoleInfo(roleInfoParams);
                    }
                });
            } else {
                SdkLogUtils.i(LOG_TAG, "submitRoleInfo roleInfoParams == null");
                ResultListenerHelper.submitRoleInfoFail(-107, "参数错误");
            }

        } else {
            SdkLogUtils.i(LOG_TAG, "submitRoleInfo customData == null");
            ResultListenerHelper.submitRoleInfoFail(-107, "参数错误");
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        boolean result = false;
        // getMethods returns every public method, including inherited ones such as Object's, and
        // only names are compared, so any parameter list counts; for example, "toString" reports
        // true.
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData params) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object result = null;
        try {
            // Only a public method taking exactly one CustomData is found. Void methods such as
            // login yield null, and a failed lookup or invocation is logged and also yields null,
            // so callers cannot tell these cases apart.
            Method method = this.getClass().getMethod(methodName, CustomData.class);
            result = method.invoke(this, params);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return result;
    }
}

/*
 * The game calls this entry point. It holds the plugin table and routes logins, payments, role
 * reports and exits to plugins by type number, while most result listeners go into
 * ResultListenerHelper's static fields. init must run first: it records the activity in Sdk,
 * copies meta-data values into SdkConstants, puts the built-in plugin in slot 0 and loads slots 1
 * to 4 by reflection from class names in the meta-data. Later calls go through invokePluginMethod,
 * which logs and returns null when a slot is empty or lacks the method. The lifecycle methods
 * forward to Sdk's DkActivityCallback.
 */
package com.zensavia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.DiscountInfoListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.http.HttpRequestApi;
import com.zensavia.ui.http.HttpRequestManager;
import com.zensavia.ui.view.tips.DkTipsBaseView;
import com.zensavia.ui.view.tips.DkTipsIdentityView;

import org.json.JSONObject;

/**
 * The SDK's facade for the game. Plugin types: 0 the SDK's own DkDefault, 1 user, 2 pay, 3 game,
 * 4 update; 1 to 4 are the classes that the meta-data names.
 */
public class ZensaVia {
    public static final String LOG_TAG = "ZensaVia";
    /**
     * The index is the plugin type. Slot 0 has no key because init fills it with DkDefault
     * directly, and the array length sets how many types the loading loop tries.
     */
    private static final String[] PLUGIN_KEYS = {null, "DK_USER_PLUGIN", "DK_PAY_PLUGIN", "DK_GAME_PLUGIN", "DK_UPDATE_PLUGIN"};
    private static ZensaVia instance;
    /**
     * Filled by init. Until then, and for any class that fails to load, a slot stays null and
     * calls to it are logged and dropped.
     */
    private final IPlugin[] plugins = new IPlugin[PLUGIN_KEYS.length];
    /**
     * Held on this instance rather than in ResultListenerHelper like the other listeners.
     */
    private SwitchAccountListener switchAccountListener;
    private BindingMobileListener bindingMobileListener;

    public static ZensaVia getInstance() {
        if (instance == null) {
            instance = new ZensaVia();
        }
        return instance;
    }

    public void setInitListener(InitListener listener) {
        ResultListenerHelper.initListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        ResultListenerHelper.loginListener = listener;
    }

    public void setLogoutListener(LogoutListener listener) {
        ResultListenerHelper.logoutListener = listener;
    }

    public void setSwitchAccountListener(SwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setPayListener(PayListener listener) {
        ResultListenerHelper.payListener = listener;
    }

    public void setSubmitRoleInfoListener(SubmitRoleInfoListener listener) {
        ResultListenerHelper.submitRoleInfoListener = listener;
    }

    public void setBindingMobileListener(BindingMobileListener listener) {
        bindingMobileListener = listener;
    }

    /**
     * 初始化：copies the developer info into SdkConstants, creates the plugins and, when the SDK
     * starts directly, runs startup.
     */
    public void init(Activity activity) {
        Sdk.getInstance().setActivity(activity);
        CustomData developerInfo = Sdk.getInstance().getDeveloperInfo(activity);
        // Each value is optional; a missing key leaves the SdkConstants default in place.
        if (developerInfo.contains("DK_APPID")) {
            SdkConstants.DK_APPID = developerInfo.getString("DK_APPID");
        }
        if (developerInfo.contains("SDK_BASE_URL")) {
            SdkConstants.SDK_BASE_URL = developerInfo.getString("SDK_BASE_URL");
        }
        if (developerInfo.contains("SDK_REPORT_GAME_URL")) {
            SdkConstants.SDK_REPORT_GAME_URL = developerInfo.getString("SDK_REPORT_GAME_URL");
        }
        // The built-in plugin is created unconditionally, so slot 0 exists for startup and for the
        // server requests the channel plugins hand on.
        plugins[0] = new DkDefault();
        for (int type = 1; type < PLUGIN_KEYS.length; type++) {
            // A missing meta-data key gives a null class name, and Class.forName then throws. A
            // class that is not an IPlugin fails the cast. Either way the exception is only
            // logged, that type stays null, and the loop goes on to the next type.
            try {
                plugins[type] = (IPlugin) Class.forName(developerInfo.getString(PLUGIN_KEYS[type])).newInstance();
            } catch (Exception e) {
                SdkLogUtils.printStackTrace(e);
            }
        }
        // When direct startup is off, startup is not run here and the init listener hears nothing
        // from this call.
        if (SdkConstants.SDK_DIRECT_STARTUP) {
            invokePluginMethod(0, "startup");
        }
    }

    /**
     * Hands the plugin a fresh empty CustomData, which handlers such as startup fill with their
     * own keys.
     */
    public Object invokePluginMethod(int type, String methodName) {
        return invokePluginMethod(type, methodName, new CustomData());
    }

    /**
     * type must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException. The plugin
     * method runs on the calling thread and its return value is passed back, which is null for a
     * void method.
     */
    public Object invokePluginMethod(int type, String methodName, CustomData customData) {
        IPlugin plugin = plugins[type];
        if (plugin != null && plugin.isSupportMethod(methodName)) {
            return plugin.invokeMethod(methodName, customData);
        }
        SdkLogUtils.i(LOG_TAG, "plugin " + type + " does not support " + methodName);
        return null;
    }

    public String getLogicChannel() {
        return SdkConstants.SDK_CHANNEL_ID;
    }

    /**
     * Goes to the user plugin (type 1).
     */
    public void login() {
        invokePluginMethod(1, "login");
    }

    /**
     * Local state is cleared and the logout listener is told of success as soon as the plugin call
     * returns, whatever the plugin did. So the listener fires even when no user plugin is loaded.
     */
    public void logout() {
        invokePluginMethod(1, "logout");
        SdkConstants.userToken = "";
        Sdk.getInstance().setUserInfo(null);
        ResultListenerHelper.logoutSuccess();
    }

    /**
     * The params go under the key payParams, the same key DkDefault.channelPayOrder reads back.
     */
    public void pay(PayParams payParams) {
        CustomData customData = new CustomData();
        customData.put("payParams", payParams);
        invokePluginMethod(2, "pay", customData);
    }

    /**
     * Goes to the user plugin, not to DkDefault.submitRoleInfo. That method is static and takes
     * RoleInfoParams, so name dispatch with CustomData cannot reach it.
     */
    public void submitRoleInfo(RoleInfoParams roleInfoParams) {
        CustomData customData = new CustomData();
        customData.put("roleInfoParams", roleInfoParams);
        invokePluginMethod(1, "submitRoleInfo", customData);
    }

    /**
     * 折扣信息：the server's answer for the role, as JSON text.
     */
    public void getDiscountInfo(RoleInfoParams roleInfoParams, final DiscountInfoListener listener) {
        // Bypasses the plugins: the params are posted straight to the SDK server, and the listener
        // is called from the HTTP callback.
        HttpRequestApi.post("discountInfo", roleInfoParams, new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onDiscountInfo(data.toString());
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public void exitGame() {
        // Handled by the game plugin (type 3).
        invokePluginMethod(3, "exitGame");
    }

    /**
     * Each lifecycle call forwards to the DkActivityCallback set on Sdk, which must be set before
     * the first forwarded call.
     */
    public void onCreate(Bundle savedInstanceState) {
        Sdk.getInstance().getActivityCallback().onCreate(savedInstanceState);
    }

    public void onStart() {
        Sdk.getInstance().getActivityCallback().onStart();
    }

    /**
     * Back from the real-name page: the identity tips that sent the user there query the result.
     */
    public void onResume() {
        Sdk.getInstance().getActivityCallback().onResume();
        // Only the view on top of the tips stack is checked, and only when its isClickSure reports
        // true, so any other resume leaves the tips untouched.
        View tipsView = DkTipsBaseView.viewStackManager.getCurrentView();
        if (tipsView instanceof DkTipsIdentityView && ((DkTipsIdentityView) tipsView).isClickSure()) {
            ((DkTipsIdentityView) tipsView).queryUserInfo();
        }
    }

    public void onPause() {
        Sdk.getInstance().getActivityCallback().onPause();
    }

    public void onStop() {
        Sdk.getInstance().getActivityCallback().onStop();
    }

    public void onRestart() {
        Sdk.getInstance().getActivityCallback().onRestart();
    }

    public void onDestroy() {
        Sdk.getInstance().getActivityCallback().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        Sdk.getInstance().getActivityCallback().onNewIntent(intent);
    }

    public void onBackPressed() {
        Sdk.getInstance().getActivityCallback().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Sdk.getInstance().getActivityCallback().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Sdk.getInstance().getActivityCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * The built-in plugin in slot 0, whose public CustomData methods ZensaVia.invokePluginMethod
 * reaches by name. Each method posts a request to the SDK server through HttpRequestApi and turns
 * the answer into SDK state or an onward call. startup leads to the update plugin and the init
 * result, and channelLogin stores the user and may show the real-name tips. channelPayOrder hands
 * the created order to the pay plugin's channelPay, and channelPayQuery settles the payment
 * result. Failures in all four go to ResultListenerHelper with the server's code and message.
 */
package com.zensavia.sdk.plugin.support;

import android.app.Activity;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.http.HttpRequestApi;
import com.zensavia.ui.http.HttpRequestManager;
import com.zensavia.ui.view.tips.DkTipsBaseView;
import com.zensavia.ui.view.tips.DkTipsIdentityView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The SDK's own plugin (type 0): the requests to the SDK server that the channel plugins hand on.
 */
public class DkDefault implements IPlugin {
    public static final String LOG_TAG = "DkDefault";

    /**
     * 启动：success runs the update plugin's checkUpgrade, then reports init success.
     */
    public void startup(CustomData customData) {
        // Needs the activity recorded by ZensaVia.init. The incoming customData keeps any keys the
        // caller added and gains these three.
        Activity activity = Sdk.getInstance().getActivity();
        customData.put("appid", SdkConstants.DK_APPID);
        customData.put("device_id", DeviceUtils.getDeviceId(activity));
        customData.put("package_name", activity.getPackageName());
        HttpRequestApi.post("startup", customData, new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The whole startup answer, as CustomData, goes to the update plugin before init
                // success is reported, so checkUpgrade runs first. With no update plugin the call
                // is only logged, and init success still follows.
                ZensaVia.getInstance().invokePluginMethod(4, "checkUpgrade", toCustomData(data));
                ResultListenerHelper.initSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.initFail(code, msg);
            }
        });
    }

    /**
     * 渠道登录校验：keeps the user, reports the login, then queues the real-name tips for a user
     * who is not a verified adult.
     */
    public void channelLogin(CustomData customData) {
        HttpRequestApi.post("channelLogin", customData, new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Gson fills userId, userToken and idcard from same-named keys in the answer;
                // other keys are ignored, and missing ones stay null.
                UserInfo userInfo = GsonUtils.getGson().fromJson(data.toString(), UserInfo.class);
                // The token and user are stored before the listeners run, so both are already set
                // when the game hears of the login.
                SdkConstants.userToken = userInfo.userToken;
                Sdk.getInstance().setUserInfo(userInfo);
                ResultListenerHelper.loginSuccess(userInfo);
                // Any idcard other than "1", including null or "-1", queues the identity tips.
                // This happens after loginSuccess, so the game already sees a logged-in user while
                // the tips are shown.
                if (!"1".equals(userInfo.idcard)) {
                    Activity activity = Sdk.getInstance().getActivity();
                    // The view joins the shared stack that ZensaVia.onResume inspects when the
                    // user comes back to the game.
                    DkTipsBaseView.viewStackManager.addView(new DkTipsIdentityView(activity));
                    DkTipsBaseView.viewStackManager.showNextView(activity);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.loginFail(code, msg);
            }
        });
    }

    /**
     * 下单：the order's answer goes to the pay plugin's channelPay.
     */
    public void channelPayOrder(final CustomData customData) {
        // The PayParams object itself is posted, not the CustomData that wraps it.
        PayParams payParams = (PayParams) customData.get("payParams");
        HttpRequestApi.post("payOrder", payParams, new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives an empty string when order_id is absent, and optJSONObject gives
                // null when order_json_data is absent or not an object. Both go onto the caller's
                // customData, so the pay plugin receives payParams together with the order.
                customData.put("order_id", data.optString("order_id"));
                customData.put("order_json_data", data.optJSONObject("order_json_data"));
                // No pay result is reported here. channelPayQuery later turns the server's status
                // into paySuccess or payFail.
                ZensaVia.getInstance().invokePluginMethod(2, "channelPay", customData);
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.payFail(code, msg);
            }
        });
    }

    /**
     * 订单查询：the answer goes to DkResultCallback.extendMethod; a paid order is a pay success.
     */
    public void channelPayQuery(CustomData customData) {
        HttpRequestApi.post("payQuery", customData, new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The channel callback sees the raw answer before the game hears the pay result.
                ResultListenerHelper.extendMethod(toCustomData(data));
                // Only status "1" counts as paid. "0", a missing status (optString gives "") or
                // any other value is reported as payFail with code -1.
                if ("1".equals(data.optString("status"))) {
                    ResultListenerHelper.paySuccess();
                } else {
                    ResultListenerHelper.payFail(-1, "订单未支付");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.payFail(code, msg);
            }
        });
    }

    /**
     * 角色信息上报
     */
    public static void submitRoleInfo(RoleInfoParams roleInfoParams) {
        // Called directly rather than by name, because its parameter is not CustomData; success
        // and failure go to the role-info listener.
        HttpRequestApi.post("submitRoleInfo", roleInfoParams, new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                ResultListenerHelper.submitRoleInfoSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.submitRoleInfoFail(code, msg);
            }
        });
    }

    /**
     * Copies each top-level key of the answer with its raw value, so nested objects stay
     * JSONObject, which CustomData.getJSONObject returns unchanged. The copy is logged as JSON
     * text.
     */
    private static CustomData toCustomData(JSONObject data) {
        CustomData customData = new CustomData();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            customData.put(key, data.opt(key));
        }
        SdkLogUtils.i(LOG_TAG, "answer " + customData.toJSONString());
        return customData;
    }
}

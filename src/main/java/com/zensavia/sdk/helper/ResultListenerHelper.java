/*
 * Relays SDK results to the game through static methods that DkDefault and ZensaVia call. Each
 * method logs the result or hands it to the channel callback, then calls the matching listener
 * that ZensaVia stored in these fields. The fields are plain statics shared by the whole process,
 * so setting a listener again replaces the previous one.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * Hands each SDK result to the channel's DkResultCallback held by Sdk, where it has one, and to
 * the listener that the game set on ZensaVia. Called on the main thread.
 */
public class ResultListenerHelper {
    public static final String LOG_TAG = "ResultListenerHelper";
    public static InitListener initListener;
    public static LoginListener loginListener;
    public static LogoutListener logoutListener;
    public static PayListener payListener;
    public static SubmitRoleInfoListener submitRoleInfoListener;

    /**
     * Each listener must be set before its result arrives, because these methods call it without a
     * null check.
     */
    public static void initSuccess() {
        SdkLogUtils.i(LOG_TAG, "initSuccess");
        initListener.onSuccess();
    }

    public static void initFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "initFail " + code + " " + msg);
        initListener.onFailed(code, msg);
    }

    /**
     * The channel callback sees the login before the game's listener, so it can act on the user
     * first. The callback is optional; the listener is not.
     */
    public static void loginSuccess(UserInfo userInfo) {
        if (Sdk.getInstance().getDkResultCallback() != null) {
            Sdk.getInstance().getDkResultCallback().loginSuccess(userInfo);
        }
        loginListener.onSuccess(userInfo);
    }

    public static void loginFail(int code, String msg) {
        if (Sdk.getInstance().getDkResultCallback() != null) {
            Sdk.getInstance().getDkResultCallback().loginFail(code, msg);
        }
        loginListener.onFailed(code, msg);
    }

    public static void logoutSuccess() {
        SdkLogUtils.i(LOG_TAG, "logoutSuccess");
        logoutListener.onSuccess();
    }

    public static void paySuccess() {
        SdkLogUtils.i(LOG_TAG, "paySuccess");
        payListener.onSuccess();
    }

    public static void payFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "payFail " + code + " " + msg);
        payListener.onFailed(code, msg);
    }

    public static void submitRoleInfoSuccess() {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfoSuccess");
        submitRoleInfoListener.onSuccess();
    }

    public static void submitRoleInfoFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfoFail " + code + " " + msg);
        submitRoleInfoListener.onFailed(code, msg);
    }

    /**
     * Goes only to the channel callback; the game has no listener for these answers, such as
     * DkDefault's pay query result.
     */
    public static void extendMethod(CustomData customData) {
        if (Sdk.getInstance().getDkResultCallback() != null) {
            Sdk.getInstance().getDkResultCallback().extendMethod(customData);
        }
    }
}

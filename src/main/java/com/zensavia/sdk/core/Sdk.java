/*
 * Holds the process-wide SDK state: the current game activity, the lifecycle and result callbacks
 * set from outside, the logged-in user and a record of initialised third-party SDKs. One lazily
 * created instance holds all of it, so every class reads and writes the same fields through
 * getInstance. getDeveloperInfo turns the application's meta-data bundle into CustomData text
 * values, which ZensaVia.init reads.
 */
package com.zensavia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的运行状态：游戏Activity、回调、已登录用户
 */
public class Sdk {
    private static Sdk instance;
    private Activity activity;
    private DkActivityCallback activityCallback;
    private DkResultCallback dkResultCallback;
    private UserInfo userInfo;
    /**
     * Maps each reported SDK name to its flag; a repeated name keeps only the latest flag.
     */
    private final Map<String, Integer> initSdks = new HashMap<>();

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开发者信息：the application's meta-data, every value as text.
     */
    public CustomData getDeveloperInfo(Context context) {
        CustomData developerInfo = new CustomData();
        Bundle metaData = SdkUtils.getMetaData(context);
        // With no meta-data the result is empty rather than null, so callers can use contains
        // without a null check.
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // String.valueOf turns every value into text: a number in the meta-data becomes
                // its decimal string, and a null value becomes "null".
                developerInfo.put(key, String.valueOf(metaData.get(key)));
            }
        }
        return developerInfo;
    }

    public DkActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(DkActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public DkResultCallback getDkResultCallback() {
        return dkResultCallback;
    }

    public void setDkResultCallback(DkResultCallback dkResultCallback) {
        this.dkResultCallback = dkResultCallback;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 记录已初始化的第三方SDK
     */
    public void addInitSdk(Activity activity, String sdkName, int flag) {
        initSdks.put(sdkName, flag);
        SdkLogUtils.i("addInitSdk " + sdkName + "=" + flag + " " + activity);
    }

    public void killApp() {
        // The activity is asked to finish first; with no activity recorded, the process still
        // exits.
        if (activity != null) {
            activity.finish();
        }
        System.exit(0);
    }
}

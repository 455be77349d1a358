package com.zensavia.sdk.core.callback;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * SDK results seen by the channel plugin before the game's listeners. Overrides call super,
 * which logs the result.
 */
public class DkResultCallback {
    public static final String LOG_TAG = "DkResultCallback";

    public void loginSuccess(UserInfo userInfo) {
        SdkLogUtils.i(LOG_TAG, "loginSuccess userId=" + userInfo.userId);
    }

    public void loginFail(int errCode, String extra) {
        SdkLogUtils.i(LOG_TAG, "loginFail " + errCode + " " + extra);
    }

    public void loginCancel() {
        SdkLogUtils.i(LOG_TAG, "loginCancel");
    }

    public void extendMethod(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "extendMethod");
    }
}

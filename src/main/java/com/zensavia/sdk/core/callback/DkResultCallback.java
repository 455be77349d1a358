package com.zensavia.sdk.core.callback;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * SDK results seen by the channel plugin before the game's listeners. Overrides call super,
 * which logs the result.
 */
public class DkResultCallback {
    private static final String TAG = "DkResultCallback";

    public void loginSuccess(UserInfo userInfo) {
        SdkLogUtils.i(TAG, "loginSuccess userId=" + userInfo.userId);
    }

    public void loginFail(int errCode, String extra) {
        SdkLogUtils.i(TAG, "loginFail " + errCode + " " + extra);
    }

    public void loginCancel() {
        SdkLogUtils.i(TAG, "loginCancel");
    }

    public void extendMethod(CustomData customData) {
        SdkLogUtils.i(TAG, "extendMethod");
    }
}

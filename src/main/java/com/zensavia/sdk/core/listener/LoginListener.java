/*
 * Receives the logged-in user, a failure code and message, or a cancel.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.model.result.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String message);

    void onCancel();
}

/*
 * Receives the result of the user-info query: either the parsed info, or a failure code and
 * message.
 */
package com.zensavia.ui.impl;

import com.zensavia.sdk.core.model.result.UserInfo;

public interface QueryUserInfoImpl {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String msg);
}

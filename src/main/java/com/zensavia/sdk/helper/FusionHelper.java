/*
 * Refreshes the logged-in user's real-name state from the SDK server, using the activity held by
 * Sdk. The answer is written into the UserInfo held by Sdk only if that user still has the given
 * userId. An answer for a user who has logged out or switched in the meantime is therefore only
 * logged.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.http.HttpRequestApi;
import com.zensavia.ui.http.HttpRequestManager;
import com.zensavia.ui.impl.QueryUserInfoImpl;

public class FusionHelper {

    /**
     * Fetches the real-name state from the SDK server and keeps it on the logged-in user, when
     * userId is that user.
     */
    public static void getRealNameState(final String userId) {
        HttpRequestApi.queryUserInfo(Sdk.getInstance().getActivity(), new QueryUserInfoImpl() {
            @Override
            public void onSuccess(UserInfo result) {
                UserInfo userInfo = Sdk.getInstance().getUserInfo();
                if (userInfo != null && userInfo.userId.equals(userId)) {
                    userInfo.idcard = result.idcard;
                }
                SdkLogUtils.i("getRealNameState " + userId + " idcard=" + result.idcard);
            }

            @Override
            public void onFailed(int code, String msg) {
                SdkLogUtils.i("getRealNameState " + userId + " failed: " + msg);
            }
        }, HttpRequestManager.getInstance());
    }
}

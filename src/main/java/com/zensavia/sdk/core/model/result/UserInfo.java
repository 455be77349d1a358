package com.zensavia.sdk.core.model.result;

/**
 * The logged-in user as the SDK server answers it. idcard: "1" verified adult, "-1" under age,
 * anything else not verified.
 */
public class UserInfo {
    public String userId;
    public String userToken;
    public String idcard;

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", idcard=" + idcard + "}";
    }
}

/*
 * Builds SDK server URLs by appending a path to the configured base with no separator added. The
 * report URL is a separate constant.
 */
package com.zensavia.ui.http;

import com.zensavia.sdk.constant.SdkConstants;

/**
 * SDK服务端地址
 */
public class HttpApi {

    public static String getUrl(String path) {
        return SdkConstants.SDK_BASE_URL + path;
    }

    /**
     * 实名认证页面
     */
    public static String getWebIdentify() {
        return getUrl("identify");
    }

    /**
     * 上报地址
     */
    public static String getReportGameUrl() {
        return SdkConstants.SDK_REPORT_GAME_URL;
    }
}

/*
 * Holds the plugin name, the config field keys, a default error code and the game ID and app key,
 * and can log them with the key masked.
 */
package com.zensavia.plugin;

import android.util.Log;

public class OneSevenWanSDKConstants {
    public static String SDK_NAME_YW = "onesevenwansdk";
    public static final String FIELD_DK_SDK_ONESEVENWAN_GAME_ID = "DK_SDK_ONESEVENWAN_GAME_ID";
    public static final String FIELD_DK_SDK_ONESEVENWAN_APP_KEY = "DK_SDK_ONESEVENWAN_APP_KEY";


    /**
     * 错误码定义
     */
    public static int CODE_ERROR_EXCEPTION = -2014;//默认异常码；

    /**
     * 适配参数定义
     */
    public static String OneSevenWanSDK_GameID = "YOUR_GAME_ID";
    public static String OneSevenWanSDK_AppKey = "YOUR_APP_KEY";

    /**
     * 打印预定义参数（AppKey不输出明文）
     */
    public static void paramsToString(String tag) {
        // Only the game ID is printed; the app key is always written as three asterisks.
        Log.i(tag, "params: " +
                "OneSevenWanSDK_GameID = " + OneSevenWanSDK_GameID +
                " OneSevenWanSDK_AppKey = " + "***");
    }
}

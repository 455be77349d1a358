/*
 * Logs under one fixed tag or a given one. Info lines are written only while debug is on, which it
 * is until init passes false. Exceptions are always logged, with their stack trace.
 */
package com.zensavia.sdk.utils;

import android.util.Log;

/**
 * SDK日志工具
 */
public class SdkLogUtils {
    public static final String TAG = "ZensaViaSdk";
    private static boolean isDebug = true;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void printStackTrace(Exception e) {
        Log.e(TAG, "exception", e);
    }
}

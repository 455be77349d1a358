package com.zensavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务工具
 */
public class SdkHandlerUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * On the main thread the task runs at once; from any other thread it is posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}

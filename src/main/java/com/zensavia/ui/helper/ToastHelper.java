/*
 * Shows short toasts from any thread by moving the call onto the main thread, using the activity
 * that Sdk holds as the context.
 */
package com.zensavia.ui.helper;

import android.widget.Toast;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.SdkHandlerUtils;

public class ToastHelper {

    /**
     * 短时提示
     */
    public static void s(final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Sdk.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Keeps at most one loading spinner, in a static field. Showing a new spinner first dismisses the
 * old one, and dismiss clears the field so repeated calls do nothing.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialogHelper {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity, boolean cancelable) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}

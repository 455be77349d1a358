/*
 * Callback run when the user confirms a dialog, receiving that dialog.
 */
package com.zensavia.sdk.core.callback;

import android.app.Dialog;

public interface DialogSureCallback {
    void onSure(Dialog dialog);
}

/*
 * Shows a message dialog with a single positive button and passes the shown dialog itself to a
 * callback when that button is pressed.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zensavia.sdk.core.callback.DialogSureCallback;

public class DialogHelper {

    /**
     * 单按钮提示框：不可取消，按钮交给callback处理。textSize is the message's text size in sp.
     */
    public static void showCallbackTipsDialog(Activity activity, String title, String msg, String sureText, int textSize, final DialogSureCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // callback must not be null; it receives the same dialog object that was created
                // and shown.
                callback.onSure(dialog);
            }
        });
        dialog.show();
        // The message view exists only after show() has built the dialog, so its size is set
        // afterwards. If the view is missing, the size stays at its default.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextSize(textSize);
        }
    }
}

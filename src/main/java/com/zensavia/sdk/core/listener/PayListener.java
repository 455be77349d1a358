/*
 * Told by ResultListenerHelper whether a payment succeeded, failed or was cancelled.
 */
package com.zensavia.sdk.core.listener;

public interface PayListener {
    void onSuccess();

    void onFailed(int code, String message);

    void onCancel();
}

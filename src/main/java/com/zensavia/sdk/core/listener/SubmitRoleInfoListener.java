/*
 * Told by ResultListenerHelper whether the role report reached the server.
 */
package com.zensavia.sdk.core.listener;

public interface SubmitRoleInfoListener {
    void onSuccess();

    void onFailed(int code, String message);
}

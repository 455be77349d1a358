/*
 * Told by ResultListenerHelper whether SDK startup succeeded or failed with a code.
 */
package com.zensavia.sdk.core.listener;

public interface InitListener {
    void onSuccess();

    void onFailed(int code, String message);
}

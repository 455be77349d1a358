/*
 * Reports an account switch result: success, or a code and message.
 */
package com.zensavia.sdk.core.listener;

public interface SwitchAccountListener {
    void onSuccess();

    void onFailed(int code, String message);
}

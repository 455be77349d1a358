/*
 * Reports a phone binding result: success, or a code and message.
 */
package com.zensavia.sdk.core.listener;

public interface BindingMobileListener {
    void onSuccess();

    void onFailed(int code, String message);
}

/*
 * Told by ZensaVia.logout of success; a failure carries a code and message.
 */
package com.zensavia.sdk.core.listener;

public interface LogoutListener {
    void onSuccess();

    void onFailed(int code, String message);
}

/*
 * Receives discount info as JSON text, or a failure code and message.
 */
package com.zensavia.sdk.core.listener;

public interface DiscountInfoListener {
    void onDiscountInfo(String discountInfo);

    void onFailed(int code, String message);
}

// Stand-in for the AppLog analytics SDK's game events (an analytics service that no registry
// serves): each event goes to AppLog.onEventV3, which logs it.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs each event's arguments into a JSONObject under fixed keys for AppLog.onEventV3, and
 * rethrows any JSONException unchecked as IllegalStateException.
 */
public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            AppLog.onEventV3("purchase", new JSONObject().put("content_type", contentType).put("content_name", contentName)
                    .put("content_id", contentId).put("content_num", contentNumber).put("payment_channel", paymentChannel)
                    .put("currency", currency).put("is_success", isSuccess).put("currency_amount", currencyAmount));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            AppLog.onEventV3("register", new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

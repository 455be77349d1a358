/*
 * Keeps static game settings plus the most recent role and payment parameters, which are built
 * from JSON strings. init fills the game id, platform, channel and device id from manifest
 * metadata and the SDK. initRoleInfo and initPayInfo each replace their object with a new one and
 * use a fixed default for every missing key. initPayInfo attaches whatever roleInfo holds at that
 * moment, so initRoleInfo must run first or the payment carries a null or older role.
 */
package com.telrorix.bpbzg;

import android.app.Activity;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.sdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData{
    static String channel = "";
    static String imei = "";
    static String platform = "";
    static String gameId = "";

    static String gameUrl = "https://game-cdn.example/qjsg_test/index_dk_17wan.html";

    static String gamePath = "qjsg_test";

    static String interceptUrlDomain = "https://game-cdn.example/";

    static UserInfo userInfo;
    static PayParams payInfo;
    static RoleInfoParams roleInfo;

    static void init(Activity activity) {
        String appId = SdkUtils.getMetaDataValue(activity, "DK_APPID");
        // When the manifest has no DK_APPID metadata the lookup gives null and the built-in
        // fallback id is used instead.
        gameId = appId == null ? "7199" : appId;
        platform = "1001";
        // The channel reported by the SDK is stored in its string form.
        channel = String.valueOf(ZensaVia.getInstance().getLogicChannel());
        imei = DeviceUtils.getDeviceId(activity);
    }

    /**
     * For example, {"price":"6"} gives price 6.0, count 1, product id "1", currency CNY and
     * exchange rate 10. Invalid JSON throws in the constructor before payInfo is reassigned, so
     * the previous payInfo stays.
     */
    static void initPayInfo(String initPayInfo) {
        try {
            JSONObject jsonObject = new JSONObject(initPayInfo);
            payInfo = new PayParams();
            payInfo.setOrderId(jsonObject.has("orderId") ? jsonObject.getString("orderId") : "");
            // Price is read with getString and then parsed, so the JSON can hold it as a number or
            // as a numeric string.
            payInfo.setPrice(jsonObject.has("price") ? Float.valueOf(jsonObject.getString("price")) : 1f);
            payInfo.setCount(jsonObject.has("count") ? jsonObject.getInt("count") : 1);
            payInfo.setProductId(jsonObject.has("productId") ? jsonObject.getString("productId") : "1");
            payInfo.setProductName(jsonObject.has("productName") ? jsonObject.getString("productName") : "游戏币");
            payInfo.setProductDesc(jsonObject.has("productDesc") ? jsonObject.getString("productDesc") : "游戏中使用的货币");
            payInfo.setCurrencyName(jsonObject.has("currency") ? jsonObject.getString("currency") : "CNY");
            payInfo.setExchangeRate(jsonObject.has("exchangeRate") ? jsonObject.getInt("exchangeRate") : 10);
            payInfo.setExtension(jsonObject.has("extension") ? jsonObject.getString("extension") : "");
            // This stores the current roleInfo reference, so a later initRoleInfo call builds a
            // new object that this payInfo does not see.
            payInfo.setRoleInfo(roleInfo);

        } catch (JSONException e) {
        }
    }

    /**
     * Each key overrides its default, for example {"roleLv":30} gives level 30 with role, party
     * and server ids "1". Invalid JSON leaves the old roleInfo in place.
     */
    static void initRoleInfo(String initRoleInfo) {
        try {

            JSONObject jsonObject = new JSONObject(initRoleInfo);
            roleInfo = new RoleInfoParams();
            roleInfo.setDataType(jsonObject.has("type") ? jsonObject.getInt("type") : 0);
            roleInfo.setRoleId(jsonObject.has("roleId") ? jsonObject.getString("roleId") : "1");
            roleInfo.setRoleVip(jsonObject.has("roleVip") ? jsonObject.getInt("roleVip") : 0);
            roleInfo.setRoleName(jsonObject.has("roleName") ? jsonObject.getString("roleName") : "1");
            roleInfo.setRoleLevel(jsonObject.has("roleLv") ? jsonObject.getInt("roleLv") : 1);
            roleInfo.setRolePartyId(jsonObject.has("partyId") ? jsonObject.getString("partyId") : "1");
            roleInfo.setRolePartyName(jsonObject.has("partyName") ? jsonObject.getString("partyName") : "1");
            roleInfo.setRoleBalance(jsonObject.has("balance") ? Float.valueOf(jsonObject.getString("balance")) : 0);
            roleInfo.setServerId(jsonObject.has("serverId") ? jsonObject.getString("serverId") : "1");
            roleInfo.setServerName(jsonObject.has("serverName") ? jsonObject.getString("serverName") : "1服");
            // The special server id is always set to this constant, whatever the JSON contains.
            roleInfo.setSpecialServerId("37");

        } catch (JSONException e) {
        }
    }

}

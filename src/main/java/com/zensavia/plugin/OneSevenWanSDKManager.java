/*
 * Bridges the ZensaVia host SDK to the channel's OutFace SDK through one lazily created singleton.
 * init() builds the OutFace instance, registers the FlyFishSDK listener held in callback, starts
 * the channel init, forwards activity lifecycle events to out, and reports this SDK to the host.
 * The channel answers asynchronously through callback: initback stores the channel name, loginback
 * stores openid and sends the session to the host's channelLogin, and payback turns a paid order
 * into a host channelPayQuery. login, pay, submitRoleInfo, logout and exitGame call out and read
 * the gkid, channel, openid and hasExitBox fields that init and those callbacks fill in.
 */
package com.zensavia.plugin;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zensavia.onesevenwansdk.ISdkApiManager;
import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.helper.ToastHelper;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import org.json.JSONObject;

/**
 * Adapter between the ZensaVia plugin interface and the channel's OutFace SDK. Most methods
 * dereference out, so init() must run before login, logout, pay, submitRoleInfo or exitGame.
 */
public class OneSevenWanSDKManager implements ISdkApiManager {

    public static final String LOG_TAG = "OneSevenWanSDKManager";
    /**
     * Created on the first getInstance() call; the null check there has no locking.
     */
    private static OneSevenWanSDKManager instance = null;
    // 用户唯一标示
    private String playerId = "";
    /**
     * Read from out.outGetChannel() once initback reports status "0"; it stays null until then and
     * is sent as "channel" by channelLoginVerifyResult.
     */
    private String channel;
    /**
     * Created in initOneSevenWanSdk, so it is null until init() has run.
     */
    private OutFace out;
    /**
     * Channel account id taken from a successful loginback and sent to the host as "openid".
     */
    private String openid;
    /**
     * Passed with gameid, gkid and gamename to out.init once outInitLaunch reports code 0.
     */
    private String cpid = "YOUR_CP_ID";
    /**
     * Overwritten in initOneSevenWanSdk from OneSevenWanSDKConstants, so this initial value only
     * lasts until init().
     */
    private String gameid = "YOUR_GAME_ID";
    /**
     * Also replaced in initOneSevenWanSdk; besides out.init it is passed to out.callBack,
     * out.login and out.pay.
     */
    private String gkid = "YOUR_GAME_KEY";
    private String gamename = "xbpbzg";
    /**
     * Set true only when initback reports status "0".
     */
    private boolean isinit;
    /**
     * Set when loginback reports status "2"; the next login() call clears it instead of opening
     * the channel login.
     */
    private boolean isRelogin = false;
    /**
     * Stored from the outInitLaunch callback whatever its code; exitGame uses it to choose between
     * calling outQuit alone and showing its own confirm dialog.
     */
    private boolean hasExitBox;

    private OneSevenWanSDKManager() {

    }

    public static OneSevenWanSDKManager getInstance() {
        if (instance == null) {
            instance = new OneSevenWanSDKManager();
        }
        return instance;
    }

    @Override
    public void initAppAttachBaseContext(Context context) {
        Log.i(LOG_TAG, "initAppAttachBaseContext invoked");
        // Copies the channel game id and app key from the developer info into
        // OneSevenWanSDKConstants; an absent key leaves that constant unchanged, and
        // initOneSevenWanSdk later copies both into gameid and gkid.
        CustomData developerInfo = Sdk.getInstance().getDeveloperInfo(context);
        if (developerInfo != null) {
            if (developerInfo.contains("DK_SDK_ONESEVENWAN_GAME_ID")) {
                OneSevenWanSDKConstants.OneSevenWanSDK_GameID = developerInfo.getString("DK_SDK_ONESEVENWAN_GAME_ID");
            }
            if (developerInfo.contains("DK_SDK_ONESEVENWAN_APP_KEY")) {
                OneSevenWanSDKConstants.OneSevenWanSDK_AppKey = developerInfo.getString("DK_SDK_ONESEVENWAN_APP_KEY");
            }
        }
    }

    @Override
    public void initAppCreate(Application application) {
        Log.i(LOG_TAG, "initAppCreate invoked");
        // Turns on SDK logging before any other step logs.
        SdkLogUtils.init(true);
        // Every handler of this callback is empty; init() later registers a second callback
        // through initOneSevenWanSdk that forwards the events to out.
        Sdk.getInstance().setActivityCallback(new DkActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

            }
        });
    }

    /**
     * 初始化SDK
     */
    @Override
    public void init() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
        // initOneSevenWanSdk runs first so that out and the channel listener exist before initSdk
        // may ask the host to run startup.
        initOneSevenWanSdk();
        initSdk();
        // Host login results: success leads to sdkLoginSuccess, failure clears playerId through
        // sdkLoginFail, and cancel is only logged.
        Sdk.getInstance().setDkResultCallback(new DkResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                SdkLogUtils.i(LOG_TAG, "sdk loginSuccess");
                sdkLoginSuccess();
            }

            @Override
            public void loginFail(int errCode, String extra) {
                super.loginFail(errCode, extra);
                SdkLogUtils.i(LOG_TAG, "sdk loginFail");
                sdkLoginFail();
            }

            @Override
            public void loginCancel() {
                super.loginCancel();
                SdkLogUtils.i(LOG_TAG, "sdk loginCancel");
            }

            @Override
            public void extendMethod(CustomData customData) {
                super.extendMethod(customData);
                if (customData != null) {
                    SdkLogUtils.i(LOG_TAG, "sdk extendMethod：" + customData.toJSONString());
                    // A cpstatus of "2" is only logged; nothing is delivered here.
                    if (customData.contains("cpstatus") && "2".equals(customData.getString("cpstatus"))) {
                        // 订单已发货逻辑
                        SdkLogUtils.i(LOG_TAG, "订单已发货");
                    }
                }
            }
        });
    }

    private void initOneSevenWanSdk() {
        // The game id and key that initAppAttachBaseContext copied from the developer info.
        gameid = OneSevenWanSDKConstants.OneSevenWanSDK_GameID;
        gkid = OneSevenWanSDKConstants.OneSevenWanSDK_AppKey;
        // The OutFace instance is obtained with the host's activity as it is at this moment.
        out = OutFace.getInstance(Sdk.getInstance().getActivity());
        out.setDebug(true);
        // Channel init takes two steps: outInitLaunch reports a code and whether the channel has
        // its own exit box, and only code 0 goes on to out.init with the four ids; any other code
        // stops without calling out.init.
        out.outInitLaunch(Sdk.getInstance().getActivity(), false, new CallBackListener() {
            @Override
            public void callback(int code, boolean hasExitBox) {
                OneSevenWanSDKManager.this.hasExitBox = hasExitBox;
                if (code == 0) {
                    out.init(cpid, gameid, gkid, gamename);

                }
            }
        });
        // The callback field is built by its initializer when the instance is constructed, so it
        // is already non-null when registered here.
        out.callBack(callback, gkid);
        // OutFace receives the create event directly here, because the onCreate handler registered
        // below only logs.
        out.outOnCreate(Sdk.getInstance().getActivity());
        Log.i(LOG_TAG, "渠道--->" + OutFace.getInstance(Sdk.getInstance().getActivity()).outGetChannel());
        // Each handler fetches the activity from Sdk at the time of the event rather than holding
        // one; back press and configuration changes are not forwarded.
        Sdk.getInstance().setActivityCallback(new DkActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(LOG_TAG, "onActivityResult");
                out.outActivityResult(Sdk.getInstance().getActivity(), requestCode, resultCode, data);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.i(LOG_TAG, "initOneSevenWanSdk onCreate");
                if (Sdk.getInstance().getActivity() == null) {
                    Log.i(LOG_TAG, "getActivity == null");
                }
            }

            @Override
            public void onStart() {
                Log.i(LOG_TAG, "initOneSevenWanSdk onStart");
                out.outOnStart(Sdk.getInstance().getActivity());
            }

            @Override
            public void onResume() {
                Log.i(LOG_TAG, "initOneSevenWanSdk onResume");
                out.outOnResume(Sdk.getInstance().getActivity());
            }

            @Override
            public void onPause() {
                Log.i(LOG_TAG, "initOneSevenWanSdk onPause");
                out.outOnPause(Sdk.getInstance().getActivity());
            }

            @Override
            public void onStop() {
                Log.i(LOG_TAG, "initOneSevenWanSdk onStop");
                out.outOnStop(Sdk.getInstance().getActivity());
            }

            @Override
            public void onRestart() {
                Log.i(LOG_TAG, "initOneSevenWanSdk onRestart");
                out.outRestart(Sdk.getInstance().getActivity());
            }

            @Override
            public void onDestroy() {
                Log.i(LOG_TAG, "initOneSevenWanSdk onDestroy");
                out.outDestroy(Sdk.getInstance().getActivity());
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.i(LOG_TAG, "initOneSevenWanSdk onNewIntent");
                out.outNewIntent(Sdk.getInstance().getActivity(), intent);
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                Log.i(LOG_TAG, "initOneSevenWanSdk onRequestPermissionsResult");
                out.onRequestPermissionsResult(Sdk.getInstance().getActivity(), requestCode, permissions, grantResults);
            }


        });
    }


    /**
     * 请求登录
     */
    @Override
    public void login() {
        SdkLogUtils.i(LOG_TAG, "login invoked");
        if (isRelogin) {
            isRelogin = false;
        } else {
            // Passes the literal key "gkid" together with the gkid value; the outcome comes back
            // through callback.loginback.
            out.login(Sdk.getInstance().getActivity(), "gkid", gkid);
        }

    }

    @Override
    public void channelLoginVerifyResult(String data) {
        SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult invoked");
        try {
            // data is the sessionid from loginback, openid is its account id, and channel is
            // whatever initback stored, which is null if initback has not yet reported status "0".
            CustomData customDataAll = new CustomData();
            customDataAll.put("openid", openid);
            customDataAll.put("access_token", data);
            customDataAll.put("userfrom", OneSevenWanSDKConstants.SDK_NAME_YW);
            customDataAll.put("channel", channel);

            SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult：openid=" + openid + ", channel=" + channel);
            ZensaVia.getInstance().invokePluginMethod(0, "channelLogin", customDataAll);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            // Any failure while building or sending the request is reported as a login failure
            // carrying the exception message.
            ResultListenerHelper.loginFail(OneSevenWanSDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }
    }


    /**
     * 注销接口
     */
    @Override
    public void logout() {
        SdkLogUtils.i(LOG_TAG, "logout invoked");
        out.outLogout(Sdk.getInstance().getActivity());
    }


    /**
     * 提交玩家信息
     */
    @Override
    public void submitRoleInfo(RoleInfoParams roleInfoParams) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");
        try {
            // The default handler runs first; if it or any later step throws, outInGame is skipped
            // and the error is only logged, with no failure callback.
            DkDefault.submitRoleInfo(roleInfoParams);
            // Builds the JSON by hand: string fields go through JSONObject.quote, which adds the
            // quotes and escapes characters such as a double quote or backslash, so a role name
            // A"B becomes "playerName":"A\"B", while balance, VIP level and level are wrapped in
            // quotes without escaping.
            String userinfo = "";
            userinfo += "{\"ingot\":\"" + roleInfoParams.getRoleBalance() + "\",";
            userinfo += "\"playerId\":" + JSONObject.quote(roleInfoParams.getRoleId()) + ",";
            userinfo += "\"factionName\":" + JSONObject.quote(roleInfoParams.getRolePartyName()) + ",";
            userinfo += "\"vipLevel\":\"" + roleInfoParams.getRoleVip() + "\",";
            userinfo += "\"serverName\":" + JSONObject.quote(roleInfoParams.getServerName()) + ",";
            userinfo += "\"playerLevel\":\"" + roleInfoParams.getRoleLevel() + "\",";
            userinfo += "\"serverId\":" + JSONObject.quote(roleInfoParams.getServerId()) + ",";
            userinfo += "\"playerName\":" + JSONObject.quote(roleInfoParams.getRoleName()) + "}";
            SdkLogUtils.i(LOG_TAG, "submitRoleInfo userinfo=" + userinfo);
            out.outInGame(userinfo);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }


    /**
     * 支付接口
     */
    @Override
    public void pay(CustomData data) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");
        SdkLogUtils.i(LOG_TAG, data.toString());
        try {
            // Every input is read inside the try, so a missing or wrongly typed payParams or a
            // null role info ends in payFail(-107) instead of escaping the method.
            String order_id = data.getString("order_id");
            PayParams pay_params = (PayParams) data.get("payParams");
            float amount = pay_params.getPrice();
            String goodsId = pay_params.getProductId();
            String goodsName = pay_params.getProductName();
            RoleInfoParams roleInfoParams = pay_params.getRoleInfo();
            roleInfoParams.getRoleId();
            roleInfoParams.getRoleName();
            roleInfoParams.getServerId();
            roleInfoParams.getServerName();
            roleInfoParams.getRoleLevel();
            pay_params.getExtension();
            // The callback URL comes from the order data the host attached, not from payParams.
            String callbackUrl = data.getJSONObject("order_json_data").optString("callbackUrl");
            // The price is sent as the text of the float, so a price of 6 becomes "6.0"; the
            // payment outcome arrives later in callback.payback.
            out.pay(Sdk.getInstance().getActivity(), order_id, callbackUrl, String.valueOf(amount), goodsId, goodsName, "", gkid);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }


    /**
     * Sdk退出接口
     */
    @Override
    public void exitGame() {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        // When the channel reported its own exit box, only outQuit is called and this method
        // neither finishes the activity nor ends the process.
        if (hasExitBox) {
            out.outQuit(Sdk.getInstance().getActivity());
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(Sdk.getInstance().getActivity());
            builder.setTitle("提示");
            builder.setMessage("您确定退出游戏吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Confirming quits the channel first, then finishes the activity and
                    // terminates the process with System.exit(0).
                    dialog.dismiss();
                    out.outQuit(Sdk.getInstance().getActivity());
                    Sdk.getInstance().getActivity().finish();
                    System.exit(0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            //是否可以取消，true为可以，false为不可以
            builder.setCancelable(false);
            builder.create().show();
        }
    }


    private void initSdk() {
        // 添加初始化标志
        SdkLogUtils.i(LOG_TAG, "initSdk");
        // Registers this SDK with the host under SDK_NAME_YW.
        Sdk.getInstance().addInitSdk(Sdk.getInstance().getActivity(), OneSevenWanSDKConstants.SDK_NAME_YW, 1);
        // When the host is not set to start directly, this plugin asks it to run its startup
        // method.
        if (!SdkConstants.SDK_DIRECT_STARTUP) {
            SdkLogUtils.i(LOG_TAG, "initSdk to startup");
            ZensaVia.getInstance().invokePluginMethod(0, "startup");
        }
    }

    /**
     * 支付渠道登录成功
     */
    private void sdkLoginSuccess() {
        SdkLogUtils.i(LOG_TAG, "sdkLoginSuccess invoked");
        // Hands on to the order query hook, which only logs.
        reHandlePayQuery();
    }

    /**
     * 支付渠道登录失败
     */
    private void sdkLoginFail() {
        SdkLogUtils.i(LOG_TAG, "sdkLoginFail invoked");
        playerId = "";
    }

    /**
     * 补单查询
     */
    private void reHandlePayQuery() {
        SdkLogUtils.i(LOG_TAG, "reHandlePayQuery invoked");
    }


    /**
     * 渠道结果校验
     */
    private void channelPayQuery(String orderID, String appPurchaseData, String appDataSignature) {

    }

    /**
     * 正常支付流程回调
     */
    private void handlePayQuery(String orderID, String cpOrderID, String paramsRef) {


    }

    /**
     * Listener registered in initOneSevenWanSdk; its methods run when OutFace calls back and fill
     * the channel and openid fields that later login requests read.
     */
    public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {
        @Override
        public void queryback(String status, String sum, String chargetype, String customstring) {
            SdkLogUtils.i(LOG_TAG, "queryback ----> " + status + " = " + sum + "=" + chargetype + " = " + customstring);
        }

        @Override
        public void payback(String msg, String status, String sum, String chargetype, String customorderid, String customstring) {
            SdkLogUtils.i(LOG_TAG, "payback ----> " + msg + " = " + status + " = " + sum + "=" + chargetype + " = " + customorderid + " = " + customstring);
            // Status "0" only starts a server-side order query. Status "1" shows a toast and fails
            // the pay, "2" only shows a toast. Any other status is logged and ignored.
            if ("0".equals(status)) {
                SdkLogUtils.i(LOG_TAG, "支付成功：" + msg);
                // Status "0" is not reported to the host as paid here; the host checks the order
                // by its id through channelPayQuery.
                CustomData order_data = new CustomData();
                order_data.put("order_id", customorderid);
                ZensaVia.getInstance().invokePluginMethod(0, "channelPayQuery", order_data);

            } else if ("1".equals(status)) {
                SdkLogUtils.i(LOG_TAG, "支付失败：" + msg + " " + customorderid);
                ToastHelper.s("支付失败");
                ResultListenerHelper.payFail(OneSevenWanSDKConstants.CODE_ERROR_EXCEPTION, "支付失败：" + msg);
            } else if ("2".equals(status)) {
                SdkLogUtils.i(LOG_TAG, "支付审核中：" + msg + " " + customorderid);
                // Review pending: no pay result is sent to the host, only a toast.
                ToastHelper.s("待审核中");
            }
        }

        @Override
        public void loginback(String sessionid, String accountid, String status, String customstring) {
            SdkLogUtils.i(LOG_TAG, "loginback ----> " + accountid + " = " + status + " = " + customstring);
            // Status "0" is a successful login and "2" a channel logout that also makes the next
            // login() skip the channel call; any other status is a failure, and both non-success
            // paths report loginFail with CODE_ERROR_EXCEPTION.
            if ("0".equals(status)) {
                //登录成功
                SdkLogUtils.i(LOG_TAG, "登录成功！");
                openid = accountid;
                // The sessionid becomes the access_token in the host's channelLogin request.
                channelLoginVerifyResult(sessionid);
            } else if ("2".equals(status)) {
                //注销
                SdkLogUtils.i(LOG_TAG, "登陆注销！");
                isRelogin = true;
                ResultListenerHelper.loginFail(OneSevenWanSDKConstants.CODE_ERROR_EXCEPTION, "渠道登陆注销！");
            } else {
                // 登录失败的逻辑
                SdkLogUtils.i(LOG_TAG, "sdk loginFail");
                ResultListenerHelper.loginFail(OneSevenWanSDKConstants.CODE_ERROR_EXCEPTION, "渠道登录失败");
            }
        }

        @Override
        public void initback(String status) {
            SdkLogUtils.i(LOG_TAG, "initback ----> " + status);
            // Only status "0" marks init as done and stores the channel used by later login
            // requests; any other status is just printed.
            if ("0".equals(status)) {
                isinit = true;
                channel = out.outGetChannel();
            } else {
                System.out.println("初始化失败");
            }
        }
    };
}

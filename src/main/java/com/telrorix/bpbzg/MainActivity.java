/*
 * Hosts a web game in a full-screen WebView and bridges it to the ZensaVia SDK and the AppLog
 * analytics library. Page JavaScript calls js2java.callJavaFunc to ask for login, logout, pay,
 * role submit or discount info, and the SDK listeners answer by calling java2js.callJsFunc back in
 * the page. The game URL is loaded only once SDK init succeeds, and again after a logout or
 * account switch. Requests whose URL contains AppData.interceptUrlDomain are served from bundled
 * assets when a matching file exists. Every lifecycle callback is forwarded to the SDK, and the
 * WebView is paused, resumed and destroyed alongside the activity.
 */
package com.telrorix.bpbzg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.DiscountInfoListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    //Debug
    String LOG_TAG = "MainActivity";

    //SaveDate
    String SaveAppData = null;

    //view
    WebView webView;
    ImageView bgImg;

    //call js
    private void callJsFunc(String funcName) {
        callJsFunc(funcName, null);
    }

    /**
     * Runs java2js.callJsFunc(funcName[, funcParam]) in the page by loading a javascript: URL,
     * which must happen on the UI thread because SDK listeners may call back from other threads. A
     * blank funcName is ignored.
     */
    private void callJsFunc(final String funcName, final String funcParam) {
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        // escape the parameter so it stays inside the single-quoted JS string literal
        final String safeParam = funcParam == null ? null
                : funcParam.replace("\\", "\\\\").replace("'", "\\'");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check uses the unescaped funcParam, so both null and "" produce the
                // one-argument call.
                if (TextUtils.isEmpty(funcParam)) {
                    webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "')");
                } else {
                    webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "','" + safeParam + "')");
                }
            }
        });
    }

    //拦截指定域名的请求，改用本地assets中的文件响应
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse checkLocalWebResourceResponse(Uri uri) {
        // Returns null, letting the WebView fetch from the network, when no intercept domain is
        // set, the URL does not contain it, or the asset cannot be opened.
        String url = uri.toString();
        if (!TextUtils.isEmpty(AppData.interceptUrlDomain)) {
            if (url.contains(AppData.interceptUrlDomain)) {
                String assetPath = uri.getPath();
                if (!TextUtils.isEmpty(assetPath)) {
                    assetPath = assetPath.substring(1);
                }
                try {
                    // A missing asset throws here and is swallowed by the catch below, so the
                    // request falls back to the network.
                    InputStream localCopy = getAssets().open(assetPath);
                    if (localCopy != null) {
                        // The text after the last dot is the extension, e.g. "js" for main.js,
                        // which MimeTypeMap turns into a MIME type; an unknown extension gives a
                        // null type.
                        String mimeType = assetPath.substring(assetPath.lastIndexOf(".") + 1);
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
                        HashMap<String, String> responseHeader = new HashMap<>();
                        // These CORS headers let page scripts on other origins read asset-served
                        // files as if the server had allowed them.
                        responseHeader.put("Access-Control-Allow-Origin", "*");
                        responseHeader.put("Access-Control-Allow-Headers", "Content-Type");
                        return new WebResourceResponse(mimeType, "", 200, "ok", responseHeader, localCopy);
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    private void initData() {
        AppData.init(MainActivity.this);
    }

    //webView
    private void initWebView() {
        // Views are found by resource name at run time rather than through the generated R class,
        // so the layout must define ids named webView and bgImg.
        int webViewId = getResources().getIdentifier("webView", "id", getPackageName());
        int bgImgId = getResources().getIdentifier("bgImg", "id", getPackageName());
        webView = findViewById(webViewId);
        bgImg = findViewById(bgImgId);
        // Exposes this activity's @JavascriptInterface methods to page scripts as the js2java
        // object.
        webView.addJavascriptInterface(this, "js2java");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bgImg.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                // Both shouldInterceptRequest overloads share this asset lookup, so asset serving
                // works whichever overload the WebView calls.
                WebResourceResponse localCopy = checkLocalWebResourceResponse(url);
                if (localCopy != null) {
                    return localCopy;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
                Uri url = Uri.parse(urlString);
                WebResourceResponse localCopy = checkLocalWebResourceResponse(url);
                if (localCopy != null) {
                    return localCopy;
                }
                return super.shouldInterceptRequest(view, urlString);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //非http/https跳转，及游戏域名以外的网站，交给外部应用
                if (!request.getUrl().getScheme().startsWith("http")
                        || !TextUtils.equals(request.getUrl().getHost(), Uri.parse(AppData.gameUrl).getHost())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector limits the intent to its action,
                        // category and URI.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        // A link with no app to handle it is only logged and never opens.
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(request.getUrl().toString());
                }
                // Returning true in both branches means the WebView never follows a link by
                // itself; every navigation goes through the code above.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Called after the WebView is set up and the content view is in place.
        AndroidBug5497Workaround.assistActivity(this);
        webSettings.setDomStorageEnabled(true);
    }

    //DK-SDK
    private void initSDK() {
        // All listeners are registered before init(this) at the end, so no SDK result arrives
        // before its handler exists.
        ZensaVia.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "ZensaVia init success");
                // The game page is first loaded here, which is why onCreate must run initWebView
                // and initData before initSDK.
                startGame();
            }

            @Override
            public void onFailed(int code, String message) {
                Toast.makeText(MainActivity.this, "初始化失败,请退出游戏重试", Toast.LENGTH_SHORT).show();
            }
        });

        ZensaVia.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The user is stored in AppData before the page hears of the login, and the page
                // gets JSON such as {"userId":"…","token":"…"}.
                AppData.userInfo = userInfo;
                JSONObject login = new JSONObject();
                try {
                    login.put("userId", userInfo.userId);
                    login.put("token", userInfo.userToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJsFunc("loginSuccess", login.toString());
            }

            @Override
            public void onFailed(int code, String message) {
                callJsFunc("loginFailed");
            }

            @Override
            public void onCancel() {
                callJsFunc("loginCancel");
            }
        });

        ZensaVia.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                callJsFunc("logoutSuccess");
                // A logout or account switch reloads the game from scratch with a fresh URL.
                startGame();
            }

            @Override
            public void onFailed(int code, String message) {
                callJsFunc("logoutFailed");
            }
        });

        ZensaVia.getInstance().setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onSuccess() {
                callJsFunc("switchSuccess");
                startGame();
            }

            @Override
            public void onFailed(int code, String message) {
                callJsFunc("switchFailed");
            }
        });

        ZensaVia.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess() {
                callJsFunc("paySuccess");
                // Pay failure and pay cancel both report the purchase to AppLog as unsuccessful.
                ttPaySub(true);
            }

            @Override
            public void onFailed(int code, String message) {
                callJsFunc("payFailed");
                ttPaySub(false);
            }

            @Override
            public void onCancel() {
                callJsFunc("payCancel");
                ttPaySub(false);
            }
        });


        ZensaVia.getInstance().setSubmitRoleInfoListener(new SubmitRoleInfoListener() {
            @Override
            public void onSuccess() {
                callJsFunc("submitSuccess");
            }

            @Override
            public void onFailed(int code, String message) {
                callJsFunc("submitFailed");
            }
        });

        ZensaVia.getInstance().setBindingMobileListener(new BindingMobileListener() {
            @Override
            public void onSuccess() {
                callJsFunc("bindSuccess");
            }

            @Override
            public void onFailed(int code, String message) {
                callJsFunc("bindFailed");
            }
        });

        ZensaVia.getInstance().init(this);
    }

    //TT-SDK
    private void initTTSDK() {
        // Sets up AppLog after the SDK; the fixed identifier and channel strings are passed as
        // given, and IMEI collection, auto tracking and logging are turned off.
        Log.d("头条", "initTTSDK");

        InitConfig config = new InitConfig("572996", "tt");
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(false);
        config.setLogEnable(false);
        config.setEnablePlay(true);
        Log.d("头条", "setEnablePlay");
        // Report payloads are sent without encryption or compression.
        AppLog.setEncryptAndCompress(false);
        AppLog.init(this, config);

        Log.d("头条", "initTTSDK success");
    }

    //start game
    private void startGame() {
        // The current epoch milliseconds go into t, so each load's URL differs, e.g.
        // gameUrl?t=<millis>&gameId=…&platform=….
        long t = new Date().getTime();
        String packageName = getPackageName();
        // AppData.gameUrl must have no query string of its own, since "?" is added directly after
        // it.
        String gameUrl = AppData.gameUrl + "?t=" + t + "&gameId=" + AppData.gameId + "&platform=" + AppData.platform + "&channel=" + AppData.channel + "&imei=" + AppData.imei + "&isNewApk=1&isWebApk=1&packageName=" + packageName;
        Log.d(LOG_TAG, "gameUrl:" + gameUrl);
        webView.loadUrl(gameUrl);

    }

    //充值上报
    private void ttPaySub(boolean isSuc) {
        // Reads the payInfo that the "pay" branch of callJavaFunc stored before starting the
        // payment.
        String orderId = AppData.payInfo.getOrderId();
        // The int cast drops any fractional part of the price, so 6.5 is reported as 6.
        int price = (int) AppData.payInfo.getPrice();
        int count = AppData.payInfo.getCount();
        GameReportHelper.onEventPurchase(AppData.payInfo.getProductName(), AppData.payInfo.getProductDesc(), orderId, count,
                "", "¥", isSuc, price);
        Log.d("头条", "ttPaySub" + isSuc);
    }

    //注册及升级上报
    private void ttRegisterSub() {
        // The role data type chosen by the page picks the event: 2 reports a registration, 3
        // reports a level-up as a game_addiction event, and any other value reports nothing.
        int dataType = AppData.roleInfo.getDataType();
        Log.d("头条", "starUpsub: type" + dataType);
        if (dataType == 2) {
            GameReportHelper.onEventRegister("apk", true);
            Log.d("头条", "ttRegisterSub");
        } else if (dataType == 3) {
            Log.d("头条", "startttLevelUpSub");
            // 防沉迷时长统计
            JSONObject params = new JSONObject();
            try {
                params.put("origin_event", "levelUp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("game_addiction", params);
            Log.d("头条", "ttLevelUpSub");
        }
    }

    //call java
    @JavascriptInterface
    public void callJavaFunc(String funcName) {
        callJavaFunc(funcName, null);
    }

    /**
     * Entry point for page scripts. The WebView calls it on a background thread, so the work is
     * posted to the UI thread. Names not in the switch are ignored.
     */
    @JavascriptInterface
    public void callJavaFunc(final String funcName, final String funcParam) {
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (funcName) {
                    case "login":
                        ZensaVia.getInstance().login();
                        break;
                    case "logout":
                        ZensaVia.getInstance().logout();
                        break;
                    case "pay":
                        // The page's JSON is parsed into AppData.payInfo before pay(), and the pay
                        // listener later reads it back through ttPaySub.
                        AppData.initPayInfo(funcParam);
                        ZensaVia.getInstance().pay(AppData.payInfo);
                        SaveAppData = funcParam;
                        break;
                    case "getDiscount":
                        ZensaVia.getInstance().getDiscountInfo(AppData.roleInfo, new DiscountInfoListener() {
                            @Override
                            public void onDiscountInfo(String discountInfo) {
                                try {
                                    // The discount string is parsed as JSON before it is passed
                                    // on, so text that is not valid JSON is logged and the page
                                    // gets no reply.
                                    JSONObject result = new JSONObject(discountInfo);
                                    Log.d(LOG_TAG, "sdkGetDiscountInfo: this_week_recharge = " + result);
                                    callJsFunc("getDiscount", result.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                // On failure the SDK's message is only logged, and the page is not
                                // told.
                                SdkLogUtils.i("sdkGetDiscountInfo: code = " + code + ", msg = " + message);
                            }
                        });
                        break;
                    case "submit":
                        // roleInfo is set first because submitRoleInfo, ttRegisterSub and later
                        // getDiscount calls all read it.
                        AppData.initRoleInfo(funcParam);
                        ZensaVia.getInstance().submitRoleInfo(AppData.roleInfo);
                        ttRegisterSub();
                        break;
                }
            }
        });
    }

    //监听生命周期
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZensaVia.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity directly; the SDK's exitGame flow
        // decides what happens.
        ZensaVia.getInstance().onBackPressed();
        ZensaVia.getInstance().exitGame();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZensaVia.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives onCreate before any view or listener exists.
        ZensaVia.getInstance().onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        // This order matters: startGame, reached from SDK init, needs the WebView and AppData to
        // be ready.
        initWebView();
        initData();
        initSDK();
        initTTSDK();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZensaVia.getInstance().onDestroy();
        if (webView != null) {
            // Releases the WebView after the SDK is notified; the null check covers a failure
            // before initWebView assigned it.
            webView.destroy();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZensaVia.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZensaVia.getInstance().onPause();
        // Pausing the WebView stops its timers and media while the activity is hidden, and
        // onResume restarts them.
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZensaVia.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZensaVia.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZensaVia.getInstance().onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZensaVia.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZensaVia.getInstance().onStop();
    }

}

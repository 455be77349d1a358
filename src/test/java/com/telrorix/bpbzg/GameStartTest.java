/*
 * Checks the game's start path under Robolectric. The tests cover: the splash timing; the game URL
 * and its query; failure when the server is unreachable; how the page's WebViewClient answers and
 * routes requests; lifecycle forwarding; the application's copied settings; and plugin calls by
 * name. Most tests begin with GameTestBase's startGame and read the page loads that
 * RecordingWebView records.
 */
package com.telrorix.bpbzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.zensavia.onesevenwansdk.SplashActivity;
import com.zensavia.plugin.OneSevenWanSDKApplication;
import com.zensavia.plugin.OneSevenWanSDKConstants;
import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameStartTest extends GameTestBase {

    @Test
    public void launcherShowsTheSplashThenStartsTheGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telrorix.bpbzg");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Nothing is started before the splash delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the looper by exactly the delay lets the delayed start run.
        ShadowLooper.idleMainLooper(SdkConstants.SDK_SPLASH_DELAYED_TIME, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash also finishes itself once the game activity is started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameStartLoadsTheGameUrlAndTheFinishedPageHidesTheBackground() {
        startGame();
        // The last load is the game page. Its query must carry gameId, platform, channel and
        // packageName from the app's settings, plus a non-empty imei.
        Uri url = Uri.parse(RecordingWebView.loaded.get(RecordingWebView.loaded.size() - 1));
        assertEquals("7199", url.getQueryParameter("gameId"));
        assertEquals("1001", url.getQueryParameter("platform"));
        assertEquals("0", url.getQueryParameter("channel"));
        assertEquals("com.telrorix.bpbzg", url.getQueryParameter("packageName"));
        assertTrue(!url.getQueryParameter("imei").isEmpty());
        // The channel SDK's init is logged with the configured ids.
        assertTrue(logged("OutFace", "init cpid=YOUR_CP_ID gameid=7199 gamename=xbpbzg"));

        // Finishing the page load is what hides the background image.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url.toString());
        assertEquals(View.GONE, activity.bgImg.getVisibility());
    }

    @Test
    public void gameStartFailsWhenTheServerCannotBeReached() {
        // Points the base URL meta-data at an unreachable server before the activity reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.telrorix.bpbzg").applicationInfo.metaData
                .putString("SDK_BASE_URL", "http://127.0.0.1:1/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the init-failure toast, because the failure arrives from a network thread.
        await("the init toast", () -> "初始化失败,请退出游戏重试".equals(ShadowToast.getTextOfLatestToast()));
        // No page is loaded when init fails.
        assertTrue(RecordingWebView.loaded.isEmpty());
    }

    @Test
    public void gameFilesAreAnsweredFromTheAssetsAndOtherLinksAreHandedOn() throws Exception {
        startGame();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The game URL, even with a query added, is answered locally as HTML with an open CORS
        // header, and its body holds the java2js text.
        WebResourceResponse local = client.shouldInterceptRequest(activity.webView, AppData.gameUrl + "?t=1");
        assertEquals("text/html", local.getMimeType());
        assertEquals("*", local.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertTrue(new String(local.getData().readAllBytes(), "UTF-8").contains("java2js"));
        // The same path on another host is not intercepted; null lets the WebView fetch it itself.
        assertNull(client.shouldInterceptRequest(activity.webView, "https://other.example/qjsg_test/index_dk_17wan.html"));

        // A custom-scheme link is handed on as an ACTION_VIEW intent, and true keeps the WebView
        // from loading it.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("weixin://dl/business")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://dl/business", view.getDataString());
        // A page on another host is handed on as an intent in the same way.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://other.example/qjsg_test/pay.html")));
        assertEquals("https://other.example/qjsg_test/pay.html", shadowOf(activity).getNextStartedActivity().getDataString());
        int before = RecordingWebView.loaded.size();
        // A page on the intercept domain stays inside: it adds exactly that one load to the
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(AppData.interceptUrlDomain + "qjsg_test/next.html")));
        assertEquals(Collections.singletonList(AppData.interceptUrlDomain + "qjsg_test/next.html"),
                RecordingWebView.loaded.subList(before, RecordingWebView.loaded.size()));
    }

    @Test
    public void lifecycleCallsReachTheChannelSdk() {
        startGame();
        // Each lifecycle step of the game activity must show up as a log line of the channel SDK.
        controller.pause().stop();
        assertTrue(logged("OutFace", "outOnPause"));
        assertTrue(logged("OutFace", "outOnStop"));
        controller.restart().resume();
        assertTrue(logged("OutFace", "outRestart"));
        controller.pause().stop().destroy();
        assertTrue(logged("OutFace", "outDestroy"));
    }

    @Test
    public void applicationCopiesTheDeveloperInfo() {
        // Placeholders are set first, so the assertions prove that attachBaseContext replaced
        // them.
        OneSevenWanSDKConstants.OneSevenWanSDK_GameID = "YOUR_GAME_ID";
        OneSevenWanSDKConstants.OneSevenWanSDK_AppKey = "YOUR_APP_KEY";
        new OneSevenWanSDKApplication().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        assertEquals("7199", OneSevenWanSDKConstants.OneSevenWanSDK_GameID);
        assertEquals("onesevenwan-app-key", OneSevenWanSDKConstants.OneSevenWanSDK_AppKey);
    }

    @Test
    public void pluginsAreReachedByName() {
        startGame();
        // Clearing the log keeps lines written during startGame from matching.
        ShadowLog.clear();
        ZensaVia.getInstance().invokePluginMethod(4, "checkUpgrade");
        assertTrue(logged("OneSevenWanSDKUpdatePlugin", "checkUpgrade invoked"));
        // An unsupported method returns null and is logged by the dispatcher without reaching the
        // plugin's invokeMethod.
        assertNull(ZensaVia.getInstance().invokePluginMethod(4, "upgradeNow"));
        assertTrue(logged("ZensaVia", "plugin 4 does not support upgradeNow"));
        assertTrue(!logged("OneSevenWanSDKUpdatePlugin", "invokeMethod upgradeNow"));
    }

    static boolean logged(String tag, String msg) {
        // The whole message must match exactly, for that tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    private static WebResourceRequest request(final String url) {
        // A minimal main-frame GET request with a gesture and no headers, enough for
        // shouldOverrideUrlLoading to read the URL.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}

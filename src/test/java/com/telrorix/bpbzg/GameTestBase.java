package com.telrorix.bpbzg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zensavia.ui.view.tips.DkTipsBaseView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The game as the app starts it, against the SDK server stand-in on the manifest's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        SdkServer.start(SdkServer.DEFAULT_PORT);
        RecordingWebView.loaded.clear();
    }

    protected MainActivity startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        while (DkTipsBaseView.viewStackManager.getCurrentView() != null) {
            DkTipsBaseView.viewStackManager.showNextView(activity);
        }
        await("the game page", () -> RecordingWebView.loaded.stream().anyMatch(url -> url.startsWith(AppData.gameUrl)));
        return activity;
    }

    /** Logs in through the page's login and the channel's dialog; returns the login's JS call. */
    protected String login(String account) {
        int before = RecordingWebView.loaded.size();
        activity.callJavaFunc("login");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("a login answer", () -> jsCallAfter(before, "login") != null);
        return jsCallAfter(before, "login");
    }

    /** Reports the role r1 on server s1 and waits for the game's answer. */
    protected void submitRole() {
        int before = RecordingWebView.loaded.size();
        activity.callJavaFunc("submit", "{\"type\":2,\"roleId\":\"r1\",\"roleName\":\"A\",\"roleLv\":3,\"serverId\":\"s1\"}");
        await("the role report", () -> jsCallAfter(before, "submit") != null);
    }

    /** The first JS call URL after the first `from` loads whose function starts with prefix, or null. */
    protected static String jsCallAfter(int from, String prefix) {
        for (String url : RecordingWebView.loaded.subList(from, RecordingWebView.loaded.size())) {
            if (url.startsWith("javascript:java2js.callJsFunc('" + prefix)) {
                return url;
            }
        }
        return null;
    }

    /** Posts a form to url, as a web page or a payment service does, and returns the answer. */
    static String postForm(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}

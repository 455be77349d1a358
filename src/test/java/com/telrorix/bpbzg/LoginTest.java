/*
 * Tests login and logout as the game page calls them through callJavaFunc, with the answers read
 * from the JS URLs that RecordingWebView records. Login goes through the channel's account dialog,
 * and the server gives the same userId each time the same account logs in again. Logout clears the
 * token, reloads the game URL and shows the channel's login dialog again.
 */
package com.telrorix.bpbzg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zensavia.plugin.OneSevenWanSDKManager;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends GameTestBase {

    @Test
    public void loginAnswersTheGameWithTheServersUser() {
        startGame();
        String ann = login("login-ann");
        String annId = Sdk.getInstance().getUserInfo().userId;
        // The success call carries the server's userId and the token stored in
        // SdkConstants.userToken.
        assertEquals("javascript:java2js.callJsFunc('loginSuccess','{\"userId\":\"" + annId + "\",\"token\":\"" + SdkConstants.userToken + "\"}')", ann);
        login("login-ben");
        assertNotEquals(annId, Sdk.getInstance().getUserInfo().userId);
        login("login-ann");
        // The server keeps one user per openid, so logging in again as login-ann gives back the
        // first id.
        assertEquals(annId, Sdk.getInstance().getUserInfo().userId);

        int before = RecordingWebView.loaded.size();
        activity.callJavaFunc("login");
        // The dialog's field is left empty here, so the click must answer loginFailed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:java2js.callJsFunc('loginFailed')", jsCallAfter(before, "login"));

        int refused = RecordingWebView.loaded.size();
        // A status of "0" from the channel's own callback is handled as a refused login.
        OneSevenWanSDKManager.getInstance().callback.loginback("", "", "0", "");
        await("the refusal", () -> jsCallAfter(refused, "loginFailed") != null);
    }

    @Test
    public void logoutTellsTheGameAndTheChannelAsksForALoginAgain() {
        startGame();
        login("logout-cat");
        int before = RecordingWebView.loaded.size();
        activity.callJavaFunc("logout");
        await("the channel's status 2", () -> jsCallAfter(before, "loginFailed") != null);
        // Order matters: logoutSuccess comes first, then the game URL is reloaded with a "?t="
        // query.
        assertEquals("javascript:java2js.callJsFunc('logoutSuccess')", RecordingWebView.loaded.get(before));
        assertTrue(RecordingWebView.loaded.get(before + 1).startsWith(AppData.gameUrl + "?t="));
        assertEquals("", SdkConstants.userToken);

        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(relogin.isShowing());
        // While the relogin dialog is showing, the first login call reuses it, and only the next
        // call builds a new dialog.
        activity.callJavaFunc("login");
        assertSame(relogin, ShadowAlertDialog.getLatestAlertDialog());
        activity.callJavaFunc("login");
        assertNotSame(relogin, ShadowAlertDialog.getLatestAlertDialog());
    }
}

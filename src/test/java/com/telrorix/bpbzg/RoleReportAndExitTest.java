/*
 * Tests role reports sent with the game page's submit calls, and the dialog the back key shows.
 * Each submit is checked in the recorded JS answer and in the logs written under the OutFace and
 * AppLog tags. Before login a submit fails, while after login the app forwards the role to the
 * channel and logs a register event.
 */
package com.telrorix.bpbzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class RoleReportAndExitTest extends GameTestBase {

    @Test
    public void roleReportsReachTheServerTheChannelAndAppLog() {
        startGame();
        // With no user logged in, the submit must come back as submitFailed.
        activity.callJavaFunc("logout");
        int before = RecordingWebView.loaded.size();
        submitRole();
        assertEquals("javascript:java2js.callJsFunc('submitFailed')", jsCallAfter(before, "submit"));

        login("role-ivy");
        int loggedIn = RecordingWebView.loaded.size();
        submitRole();
        assertEquals("javascript:java2js.callJsFunc('submitSuccess')", jsCallAfter(loggedIn, "submit"));
        assertTrue(GameStartTest.logged("OutFace", "outInGame role A (r1) level 3 on 1服"));
        assertTrue(GameStartTest.logged("AppLog", "onEventV3 register {\"method\":\"apk\",\"is_success\":true}"));

        // Type 3 reports a level-up, which AppLog records as a game_addiction event.
        activity.callJavaFunc("submit", "{\"type\":3,\"roleId\":\"r1\",\"roleLv\":4}");
        assertTrue(GameStartTest.logged("AppLog", "onEventV3 game_addiction {\"origin_event\":\"levelUp\"}"));
        // The escaped quotes in the JSON name reach the channel log as plain quotes.
        activity.callJavaFunc("submit", "{\"type\":1,\"roleId\":\"r1\",\"roleName\":\"A \\\"B\\\"\"}");
        assertTrue(GameStartTest.logged("OutFace", "outInGame role A \"B\" (r1) level 1 on 1服"));

        ShadowLog.clear();
        // A plugin call with empty data must fail with -107, just as pay does.
        ZensaVia.getInstance().invokePluginMethod(1, "submitRoleInfo", new CustomData());
        assertTrue(GameStartTest.logged("ResultListenerHelper", "submitRoleInfoFail -107 参数错误"));
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheGame() {
        startGame();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("您确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog, so the activity must not be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("the dialog to close", () -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}

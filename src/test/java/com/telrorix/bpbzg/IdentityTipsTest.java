/*
 * Tests the tips view that a newly created account sees after login and how an identification
 * result closes it. Each test logs in an account the server has not seen yet and clicks the tips'
 * buttons, found by resource id name. The confirm test then posts an id number straight to the
 * server's identify URL, since the started page is not run. A pause and resume of the activity
 * makes the app read the result again, and the report steps are checked in SdkServer.reports.
 */
package com.telrorix.bpbzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.activity.DkWebCenterActivity;
import com.zensavia.ui.http.HttpApi;
import com.zensavia.ui.view.tips.DkTipsBaseView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import sdkserver.SdkServer;

public class IdentityTipsTest extends GameTestBase {
    /**
     * The server's verify reads characters 6 to 13 as the birth date, here 19900101, so this
     * number counts as adult ("1").
     */
    private static final String ADULT = "110101199001011234";

    @Test
    public void confirmOpensTheIdentifyPageAndOnlyAnAdultResultClosesTheTips() throws Exception {
        // Kept so the test can assert that the same view is still on top after a resume with no
        // identification done.
        View tips = loginNewUser("tips-dan");
        String userId = Sdk.getInstance().getUserInfo().userId;
        clickTips("tv_confirm");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DkWebCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpApi.getWebIdentify(), page.getStringExtra("url"));
        assertTrue(page.getStringExtra("params").contains("user_token=" + SdkConstants.userToken));
        // Step reports go to the server's report path and are matched on this user's open_id and a
        // reason such as "5-step".
        await("the step 5 report", () -> reported(userId, "5"));

        // Pausing and resuming makes the app recheck the account; with nothing identified yet, the
        // tips view must stay.
        controller.pause().resume();
        await("the not-verified toast", () -> "您还未进行实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(tips, DkTipsBaseView.viewStackManager.getCurrentView());

        clickTips("tv_confirm");
        identify(ADULT);
        controller.pause().resume();
        await("the tips to close", () -> DkTipsBaseView.viewStackManager.getCurrentView() == null);
        await("the step 6 report", () -> reported(userId, "6"));
    }

    @Test
    public void anUnderAgeResultFollowsTheUnderAgeRule() throws Exception {
        loginNewUser("tips-eve");
        clickTips("tv_confirm");
        // The six-digit prefix, a yyyyMMdd birth date ten years back and four more digits make 18
        // digits, which verify rates "-1".
        identify("110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        try {
            // The flag is static and shared by every test, so the finally block puts back "1" even
            // when an assertion fails.
            SdkConstants.isUnderAgeEnterGame = "0";
            controller.pause().resume();
            await("the under-age dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("认证结果", shadowOf(dialog).getTitle().toString());
            assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertTrue(DkTipsBaseView.viewStackManager.getCurrentView() != null);
        } finally {
            SdkConstants.isUnderAgeEnterGame = "1";
        }
        // With the flag back at "1", the same under-age account can confirm again and the tips
        // close on resume.
        clickTips("tv_confirm");
        controller.pause().resume();
        await("the tips to close", () -> DkTipsBaseView.viewStackManager.getCurrentView() == null);
    }

    @Test
    public void cancelClosesTheTips() {
        loginNewUser("tips-fay");
        clickTips("tv_cancel");
        assertNull(DkTipsBaseView.viewStackManager.getCurrentView());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private View loginNewUser(String account) {
        startGame();
        // SdkServer.start gives null once the port is bound, so the first server and its users
        // outlive each test; the nanoTime suffix makes a new openid and so a new user.
        login(account + "-" + System.nanoTime());
        View tips = DkTipsBaseView.viewStackManager.getCurrentView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return tips;
    }

    private void clickTips(String idName) {
        DkTipsBaseView.viewStackManager.getCurrentView().findViewById(ResourcesUtils.getIdByName(activity, "id", idName)).performClick();
    }

    private static boolean reported(String userId, String step) {
        // Reports are stored as the map's toString, for example "{open_id=100001, ...}"; the comma
        // keeps id 100001 from matching a report for 1000011.
        return SdkServer.reports.stream().anyMatch(report -> report.contains("open_id=" + userId + ",") && report.contains("reason=" + step + "-step"));
    }

    /** Submits the identify page's form, as the page in DkWebCenterActivity does. */
    private static void identify(String idNumber) throws Exception {
        // The "code":0 check passes only when the server accepted the number; a malformed one
        // answers code 1.
        assertTrue(postForm(HttpApi.getWebIdentify(), "user_token=" + SdkConstants.userToken + "&id_number=" + idNumber).contains("\"code\":0"));
    }
}

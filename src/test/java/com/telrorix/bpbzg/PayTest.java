/*
 * Tests paying from the game page: the refusal before login, the channel's unpaid answer, and a
 * success once the server has marked the order paid. The channel's order id is taken from the
 * OutFace log that the app writes. The payment service is played by postForm, which posts to the
 * server's payCallback URL, and the outcome is read from toasts, log tags and the recorded JS
 * calls. The last test calls the plugin directly with missing data.
 */
package com.telrorix.bpbzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensavia.plugin.OneSevenWanSDKManager;
import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.ui.http.HttpApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends GameTestBase {
    /**
     * A price of "6" shows up as amount 6.0 in the channel log and as 6 in the discount.
     */
    private static final String PAY = "{\"orderId\":\"a1\",\"price\":\"6\",\"productName\":\"元宝\"}";

    @Test
    public void payIsRefusedBeforeLoginAndAnsweredUnpaidByTheChannel() {
        startGame();
        // Logging out first makes this pay run with no user token.
        activity.callJavaFunc("logout");
        int before = RecordingWebView.loaded.size();
        activity.callJavaFunc("pay", PAY);
        await("the refusal", () -> jsCallAfter(before, "payFailed") != null);
        // An AppLog purchase event is written even for the refused pay, with is_success false.
        assertTrue(logContains("AppLog", "onEventV3 purchase") && logContains("AppLog", "\"is_success\":false"));

        login("pay-gus");
        submitRole();
        int paying = RecordingWebView.loaded.size();
        activity.callJavaFunc("pay", PAY);
        // The channel answers this order with the failure toast, so no success is expected from
        // it.
        await("the channel's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The callback URL is the server's payCallback path, the same one that payCallback posts
        // to.
        assertTrue(logContains("OutFace", "amount=6.0 goods=元宝 callbackUrl=" + HttpApi.getUrl("payCallback")));
        assertEquals("javascript:java2js.callJsFunc('payFailed')", jsCallAfter(paying, "pay"));
    }

    @Test
    public void aPaymentServiceAnswerMakesThePaySucceed() throws Exception {
        startGame();
        login("pay-hal");
        submitRole();
        activity.callJavaFunc("pay", PAY);
        await("the channel's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        int before = RecordingWebView.loaded.size();
        String orderId = channelOrderId();
        // Clearing the log here means the later AppLog and OneSevenWanSDKManager checks only see
        // what the callbacks below write.
        ShadowLog.clear();

        // Status "2" only shows the review toast and loads no pay result.
        OneSevenWanSDKManager.getInstance().callback.payback("审核中", "2", "6.0", "", orderId, "");
        assertEquals("待审核中", ShadowToast.getTextOfLatestToast());

        // The server must mark the order paid before the channel reports status "0", so the
        // success check can pass.
        payCallback(orderId);
        OneSevenWanSDKManager.getInstance().callback.payback("成功", "0", "6.0", "", orderId, "");
        await("the pay result", () -> jsCallAfter(before, "pay") != null);
        assertEquals("javascript:java2js.callJsFunc('paySuccess')", jsCallAfter(before, "pay"));
        assertTrue(logContains("AppLog", "\"is_success\":true"));
        assertTrue(logContains("OneSevenWanSDKManager", "订单已发货"));
    }

    @Test
    public void discountCountsTheRolesPaidOrders() throws Exception {
        startGame();
        login("pay-ike");
        submitRole();
        activity.callJavaFunc("pay", PAY);
        await("the channel's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server adds up the paid orders of this user and role r1 from the last seven days;
        // here that is one order of 6.
        payCallback(channelOrderId());
        int before = RecordingWebView.loaded.size();
        activity.callJavaFunc("getDiscount");
        await("the discount", () -> jsCallAfter(before, "getDiscount") != null);
        assertEquals("javascript:java2js.callJsFunc('getDiscount','{\"role_id\":\"r1\",\"this_week_recharge\":6}')",
                jsCallAfter(before, "getDiscount"));
    }

    @Test
    public void missingPayParamsOrOrderDataFailWith107() {
        startGame();
        // Empty pay info makes the plugin's pay fail on missing parameters.
        AppData.initPayInfo("{}");
        ZensaVia.getInstance().invokePluginMethod(2, "pay", new CustomData());
        CustomData noOrderData = new CustomData();
        noOrderData.put("payParams", new PayParams());
        // PayParams without order data fails the same way, so two "-107" logs are expected in all.
        ZensaVia.getInstance().invokePluginMethod(2, "channelPay", noOrderData);
        assertEquals(2, ShadowLog.getLogsForTag("ResultListenerHelper").stream().filter(log -> log.msg.equals("payFail -107 参数错误")).count());
        // The refusal also reaches the game, as the last URL loaded.
        assertEquals("javascript:java2js.callJsFunc('payFailed')", RecordingWebView.loaded.get(RecordingWebView.loaded.size() - 1));
    }

    private static boolean logContains(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static String channelOrderId() {
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("OutFace")) {
            // Captures the run of non-space characters after "pay order=", which is the id the
            // server gave the order.
            Matcher matcher = Pattern.compile("pay order=(\\S+)").matcher(log.msg);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        // Thrown when no OutFace line holds an order, so the test fails with a clear message.
        throw new AssertionError("the channel got no order");
    }

    /** What the payment service does for a paid order. */
    private static void payCallback(String orderId) throws Exception {
        // Posting order_id to payCallback sets the order paid and stamps paidAt, which
        // discountInfo counts.
        assertTrue(postForm(HttpApi.getUrl("payCallback"), "order_id=" + orderId).contains("\"code\":0"));
    }
}

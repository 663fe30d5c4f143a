/*
 * Drives the game and the SMS SDK end to end under Robolectric. It covers init on a China Mobile
 * SIM and on the default SIM, and an order settled by a successful sent result, a failed one or a
 * timeout. It also checks that a local check failure sends no SMS, and that bad input or a second
 * request in flight is refused by throwing. The helpers pump every looper, so each hop from the
 * purchase thread to the response thread to the UI completes before the test asserts. newProcess
 * resets the SDK singleton and the last SMS so that each test starts clean.
 */
package com.cloud.dw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.time.Duration;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseThread;
import mm.sms.purchasesdk.SMSPurchase;
import mm.sms.purchasesdk.common.PurchaseState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DoodleWheelsTest {

    /** Runs every looper, the SDK's threads included, until nothing is left to do now. */
    static void idle() {
        // A message handled on one looper posts to another, so a single pass could leave the later
        // hops queued; repeated passes let the chain finish.
        for (int round = 0; round < 5; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    static void setSimOperator(String operator) {
        Context app = RuntimeEnvironment.getApplication();
        // 46000 is among the operators InitChecker accepts; tests that skip this call rely on the
        // shadow's default operator failing that check.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    static DoodleWheels launch() {
        DoodleWheels game = Robolectric.buildActivity(DoodleWheels.class).setup().get();
        idle();
        return game;
    }

    /** Launches the game with a China Mobile SIM and starts buying the lease. */
    static DoodleWheels orderOnChinaMobile() {
        setSimOperator("46000");
        DoodleWheels game = launch();
        // idle lets the request reach the purchase thread, which sends the SMS and queues the
        // timeout.
        game.doBilling();
        idle();
        return game;
    }

    static TextSmsParams lastSms() {
        // Null when no SMS has been sent since newProcess cleared it.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Shows the SDK's dialog text, presses its button and returns the toast that follows. */
    static String finish(String dialogText) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialogText, shadowOf(dialog).getMessage());
        // The button's handler posts setCode and finishBilling to the response handler; idle runs
        // that work, which produces the toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Before
    public void newProcess() {
        // The SDK lives as long as its process; each test stands for a new one.
        ReflectionHelpers.setStaticField(SMSPurchase.class, "instance", null);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @Test
    public void launchInitialisesTheSdk() {
        setSimOperator("46000");
        launch();
        assertEquals("Init result: 初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchWithoutChinaMobileSimReportsIt() {
        launch();
        assertEquals("Init result: 尊敬的用户，该业务不支持非中国移动用户，请更换成中移动的SIM卡或将中移动SIM卡设为主卡。返回码：1100",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingTheLease() throws Exception {
        DoodleWheels game = orderOnChinaMobile();
        TextSmsParams sms = lastSms();
        assertEquals(PurchaseThread.SMS_NUMBER, sms.getDestinationAddress());
        assertTrue(sms.getText().contains("paycode=YOUR_PAYCODE"));
        assertTrue(sms.getText().contains("orderid=" + PurchaseState.getOrderId()));
        // Fires the sent PendingIntent as the platform would; SMSReceiver forwards it as message 1
        // with the order id, and the purchase thread answers ORDER_OK.
        sms.getSentIntent().send(game, Activity.RESULT_OK, null);
        idle();
        assertEquals("购买成功", finish("尊敬的用户，商品购买成功"));
        // Every dialog shown during the order is dismissed once it finishes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // Succeeding proves the order released PurchaseState's lock; unlocking again leaves it
        // free.
        assertTrue(PurchaseState.lock(2));
        PurchaseState.unlock();
    }

    @Test
    public void failedSentResultIsAnSmsError() throws Exception {
        DoodleWheels game = orderOnChinaMobile();
        // Any result other than RESULT_OK maps to BILL_SMS_ERR.
        lastSms().getSentIntent().send(game, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle();
        assertEquals("购买失败", finish("尊敬的用户，订单生成失败，暂时无法购买。返回码：1213"));
    }

    @Test
    public void noResultTimesOutAndALateOneCountsForNothing() throws Exception {
        DoodleWheels game = orderOnChinaMobile();
        // Makes the delayed timeout message due; idle then runs it, which answers BILL_TIMEOUT and
        // clears pending.
        ShadowSystemClock.advanceBy(Duration.ofMillis(PurchaseThread.TIMEOUT));
        idle();
        // This late result carries the same order id, but pending is now null, so it is dropped
        // and the dialog still shows the timeout text.
        lastSms().getSentIntent().send(game, Activity.RESULT_OK, null);
        idle();
        assertEquals("购买失败", finish("尊敬的用户，短信发送超时，请检查手机安全软件是否拦截短信了发送。返回码：1214"));
    }

    @Test
    public void failedCheckShowsItsCodeAndSendsNothing() {
        // The default SIM fails InitChecker, so the order ends with that code before any SMS is
        // sent.
        DoodleWheels game = launch();
        game.doBilling();
        idle();
        assertEquals("购买失败", finish("尊敬的用户，该业务不支持非中国移动用户，请更换成中移动的SIM卡或将中移动SIM卡设为主卡。返回码：1100"));
        assertNull(lastSms());
    }

    @Test
    public void requestsWithBadInputAreRefused() {
        DoodleWheels game = launch();
        OnSMSPurchaseListener listener = new IAPListener(game, new IAPHandler(game));
        assertRefused(() -> game.mPurchase.setAppInfo(" ", "key"));
        assertRefused(() -> game.mPurchase.setAppInfo("id", null));
        // smsInit is given the Application, not an Activity, and must throw.
        assertRefused(() -> game.mPurchase.smsInit(game.getApplication(), listener));
        assertRefused(() -> game.mPurchase.smsInit(game, null));
        assertRefused(() -> game.mPurchase.smsOrder(game, " ", listener));
    }

    @Test
    public void aSecondRequestWhileOneIsInFlightIsRefused() {
        DoodleWheels game = orderOnChinaMobile();
        OnSMSPurchaseListener listener = new IAPListener(game, new IAPHandler(game));
        // The first order still holds the lock, so both calls must throw; the timeout then ends
        // that order, so no request stays in flight.
        assertRefused(() -> game.mPurchase.smsOrder(game, "YOUR_PAYCODE", listener));
        assertRefused(() -> game.mPurchase.smsInit(game, listener));
        ShadowSystemClock.advanceBy(Duration.ofMillis(PurchaseThread.TIMEOUT));
        idle();
        assertEquals("购买失败", finish("尊敬的用户，短信发送超时，请检查手机安全软件是否拦截短信了发送。返回码：1214"));
    }

    interface Call {
        void run() throws Exception;
    }

    /**
     * Passes on any thrown Exception; fail throws an AssertionError, which is not an Exception, so
     * an accepted call is not caught.
     */
    static void assertRefused(Call call) {
        try {
            call.run();
            fail("accepted");
        } catch (Exception expected) {
        }
    }
}

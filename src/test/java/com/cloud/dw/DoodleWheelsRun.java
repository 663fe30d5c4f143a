package com.cloud.dw;

import static com.cloud.dw.DoodleWheelsTest.idle;
import static com.cloud.dw.DoodleWheelsTest.lastSms;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import mm.sms.purchasesdk.PurchaseThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the game in Robolectric on a phone with a China Mobile SIM, then buys the
 * lease as the game's buy action does, and prints what the player sees. No SMS leaves the machine
 * and nobody reports it sent, so the order times out unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleWheelsRun {

    @Test
    public void run() {
        // Straight to stderr, so these lines keep their order with the engine stand-in's.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
        DoodleWheelsTest.setSimOperator("46000");
        // setup takes the activity through create, start and resume.
        ActivityController<DoodleWheels> controller = Robolectric.buildActivity(DoodleWheels.class).setup();
        // This lets the SDK's threads answer init, so the toast is there to read.
        idle();
        out.println("toast: " + ShadowToast.getTextOfLatestToast());
        controller.get().doBilling();
        idle();
        out.println("SMS to " + lastSms().getDestinationAddress() + ": " + lastSms().getText());
        // Moving the clock exactly TIMEOUT makes the timeout message due. No sent result came, so
        // the timeout ends the order.
        ShadowSystemClock.advanceBy(Duration.ofMillis(PurchaseThread.TIMEOUT));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        out.println("dialog: " + shadowOf(dialog).getMessage());
        // Pressing the button ends the order; the toast read after idle is the game's reply.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        out.println("toast: " + ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}

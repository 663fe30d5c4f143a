package mm.sms.purchasesdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import mm.sms.purchasesdk.SMSPurchase;
import mm.sms.purchasesdk.common.PurchaseState;

/**
 * Receives the sent result of the billing SMS and hands it to the purchase thread. It registers
 * itself on the application context of PurchaseState's context.
 */
public class SMSReceiver extends BroadcastReceiver {

    public static final String ACTION_SENT = "mm.sms.purchasesdk.SMS_SENT";
    public static final String EXTRA_ORDER_ID = "orderId";

    public SMSReceiver() {
        // The receiver is registered once per construction, and PurchaseState's context must
        // already be set, or this throws. RECEIVER_NOT_EXPORTED takes only this app's broadcasts.
        PurchaseState.getContext().getApplicationContext()
                .registerReceiver(this, new IntentFilter(ACTION_SENT), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultCode is the SMS sent result. The order id lets the purchase thread ignore
        // results of other orders.
        SMSPurchase.getInstance().purchaseHandler
                .obtainMessage(1, getResultCode(), 0, intent.getStringExtra(EXTRA_ORDER_ID)).sendToTarget();
    }
}

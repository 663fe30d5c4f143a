package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * The app's side of the SDK: results of smsInit and smsOrder.
 */
public interface OnSMSPurchaseListener {

    void onInitFinish(int code);

    /**
     * extras is a raw HashMap, so its keys and values are untyped here.
     */
    void onBillingFinish(int code, HashMap extras);
}

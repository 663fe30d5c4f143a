package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the purchase thread's answers on the response thread: what is the request's kind (0 init,
 * 2 order), arg1 the code, obj the request's PurchaseCallback.
 */
class ResponseHandler extends Handler {

    ResponseHandler(SMSPurchase purchase, Looper looper) {
        // The purchase argument is not kept.
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        PurchaseCallback callback = (PurchaseCallback) msg.obj;
        // Kind 0 is init. Any other kind, 2 for an order, goes to the order's dialog.
        if (msg.what == 0) {
            callback.onInitFinish(msg.arg1);
        } else {
            callback.showDialog(msg.arg1, null);
        }
    }
}

/*
 * Runs billing requests one at a time on this thread's own looper. An init request is answered at
 * once. An order request sends the billing SMS, then waits for whichever comes first: the SMS's
 * sent result or a timeout, both tagged with the order id. Each answer goes to responseHandler
 * with the request's kind as what, the code as arg1 and the request's PurchaseCallback as obj.
 * init must be called after start, because getLooper has no looper before then, and
 * setResponseHandler must be called before the first answer.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.SmsManager;

import mm.sms.purchasesdk.common.PurchaseState;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.sms.SmsSwitch;

/**
 * Carries out requests. Message 0 is a request (obj its PurchaseCallback); 1 is the billing SMS's
 * sent result (arg1 the result code) and 2 its timeout, both with the order id as obj.
 */
public class PurchaseThread extends HandlerThread {

    public static final String SMS_NUMBER = "YOUR_BILLING_NUMBER";
    /**
     * Milliseconds from sending the SMS until a missing sent result is answered as BILL_TIMEOUT;
     * 60000 is one minute.
     */
    public static final long TIMEOUT = 60000;

    private Handler handler;
    private Handler responseHandler;
    private PurchaseCallback pending;

    public PurchaseThread(String name) {
        super(name);
    }

    public void init() {
        // Bound to this thread's looper, so handle runs serially and pending needs no lock.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
    }

    public void setResponseHandler(Handler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public Handler getHandler() {
        return handler;
    }

    private void handle(Message msg) {
        if (msg.what == 0) {
            PurchaseCallback callback = (PurchaseCallback) msg.obj;
            // Kind 0 is init, which this thread answers with INIT_OK and no further work.
            if (PurchaseState.getKind() == 0) {
                answer(callback, PurchaseCode.INIT_OK);
            } else {
                order(callback);
            }
        } else if (pending != null && msg.obj.equals(PurchaseState.getOrderId())) {
            // Only the first result of the order in flight counts.
            PurchaseCallback callback = pending;
            // Clearing pending first means the later of the two messages for this order (the
            // timeout still queued after a sent result, or a late sent result after the timeout)
            // is dropped by the check above.
            pending = null;
            if (msg.what == 2) {
                answer(callback, PurchaseCode.BILL_TIMEOUT);
            } else {
                // arg1 is the sent PendingIntent's result code; RESULT_OK gives ORDER_OK, and any
                // other value, such as RESULT_ERROR_GENERIC_FAILURE, gives BILL_SMS_ERR.
                answer(callback, msg.arg1 == Activity.RESULT_OK ? PurchaseCode.ORDER_OK : PurchaseCode.BILL_SMS_ERR);
            }
        }
    }

    private void order(PurchaseCallback callback) {
        // While the switch is off, the order is refused with BILL_SMS_ERR and no SMS is sent.
        if (!SmsSwitch.isEnabled()) {
            answer(callback, PurchaseCode.BILL_SMS_ERR);
            return;
        }
        SmsSwitch.setEnabled(false);
        Context context = PurchaseState.getContext();
        String orderId = PurchaseState.getOrderId();
        // setPackage keeps the broadcast inside this app, matching SMSReceiver's not-exported
        // registration. The order-id extra lets handle match the result to this order.
        Intent sent = new Intent(SMSReceiver.ACTION_SENT).setPackage(context.getPackageName())
                .putExtra(SMSReceiver.EXTRA_ORDER_ID, orderId);
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Produces, for example, appid=A&paycode=P&count=1&orderid=<32 hex chars>.
        String text = "appid=" + PurchaseState.getAppId() + "&paycode=" + PurchaseState.getPaycode()
                + "&count=" + PurchaseState.getOrderCount() + "&orderid=" + orderId;
        pending = callback;
        handler.sendMessageDelayed(handler.obtainMessage(2, orderId), TIMEOUT);
        SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, text, sentIntent, null);
    }

    private void answer(PurchaseCallback callback, int code) {
        // The kind is read now, from PurchaseState, rather than when the request arrived.
        responseHandler.obtainMessage(PurchaseState.getKind(), code, 0, callback).sendToTarget();
    }
}

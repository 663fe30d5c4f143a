package mm.sms.purchasesdk.common;

import android.content.Context;

import java.util.UUID;

/**
 * Process-wide state of the request in flight. One request holds the lock at a time.
 */
public class PurchaseState {

    private static boolean locked = false;
    /** The locked request's kind: 0 init, 2 order. */
    private static int kind;
    private static Context context;
    private static String appId;
    private static String appKey;
    private static String paycode;
    private static int orderCount;
    private static String orderId;
    private static boolean billingDone;

    /**
     * Takes the lock without waiting. Returns false when another request holds it.
     */
    public static synchronized boolean lock(int kind) {
        // Synchronized on the class, so two threads can never both take it. unlock frees it
        // whoever holds it.
        if (locked) {
            return false;
        }
        locked = true;
        // kind survives unlock, so getKind keeps returning the last request's kind until the next
        // lock.
        PurchaseState.kind = kind;
        return true;
    }

    public static synchronized void unlock() {
        locked = false;
    }

    public static synchronized int getKind() {
        return kind;
    }

    /**
     * Clears what the last request left: its order id and its end.
     */
    public static synchronized void prepare() {
        // With a null order id, no sent result or timeout from the previous order can match in
        // PurchaseThread.
        orderId = null;
        billingDone = false;
    }

    public static synchronized String newOrderId() {
        // This returns a random UUID with its four dashes removed, 36 - 4 = 32 hex characters. It
        // is not stored; setOrderId does that.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized void setAppInfo(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized void setContext(Context value) {
        context = value;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setPaycode(String value) {
        paycode = value;
    }

    public static synchronized String getPaycode() {
        return paycode;
    }

    public static synchronized void setOrderCount(int value) {
        orderCount = value;
    }

    public static synchronized int getOrderCount() {
        return orderCount;
    }

    public static synchronized void setOrderId(String value) {
        orderId = value;
    }

    public static synchronized String getOrderId() {
        return orderId;
    }

    public static synchronized void setBillingDone(boolean value) {
        billingDone = value;
    }
}

package mm.sms.purchasesdk.common;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log. Debug lines are written only when init found the tag
 * loggable at DEBUG.
 */
public class Logger {

    private static final String TAG = "SMSPurchase";
    private static boolean debug = false;

    public static void init() {
        // isLoggable is read only here, so a tag level changed later counts only after init runs
        // again.
        debug = Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void info(String where, String message) {
        Log.i(TAG, where + ": " + message);
    }

    public static void debug(String where, String message) {
        if (debug) {
            Log.d(TAG, where + ": " + message);
        }
    }
}

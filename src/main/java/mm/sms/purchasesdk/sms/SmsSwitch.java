package mm.sms.purchasesdk.sms;

/**
 * Whether the SDK may send a billing SMS. It is off while one is out.
 */
public class SmsSwitch {

    /**
     * The field is volatile, so a change made on one thread is seen at once by the others.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

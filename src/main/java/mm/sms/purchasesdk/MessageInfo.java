package mm.sms.purchasesdk;

/**
 * The texts that PurchaseCode keeps for one code.
 */
class MessageInfo {

    String message;
    String detail;

    /**
     * Both texts are stored as given, null included.
     */
    MessageInfo(String message, String detail) {
        this.message = message;
        this.detail = detail;
    }
}

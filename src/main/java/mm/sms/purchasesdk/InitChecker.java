package mm.sms.purchasesdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import mm.sms.purchasesdk.common.PurchaseState;

/**
 * Local checks that a request passes before anything is sent.
 */
class InitChecker {

    private static final String[] CMCC_OPERATORS = {"46000", "46002", "46007"};

    /**
     * Returns 0 when this phone can bill, else the code of the first failing check.
     */
    static int check(Context context) {
        // This check comes first, so a missing app id reports PARAMETER_ERR even on a phone that
        // could bill.
        if (PurchaseState.getAppId() == null) {
            return PurchaseCode.PARAMETER_ERR;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
            return PurchaseCode.NOGSM_ERR;
        }
        // The codes are compared as whole strings, so the SIM's operator code must equal one entry
        // exactly.
        if (!Arrays.asList(CMCC_OPERATORS).contains(telephony.getSimOperator())) {
            return PurchaseCode.NOT_CMCC_ERR;
        }
        return 0;
    }
}

/*
 * Carries one request's outcome from the SDK's worker threads back to the app listener. A new
 * callback is made for each smsInit or order call. It holds the result code and extras set by
 * workers or dialogs. On finishing, it releases the shared purchase state before notifying the
 * listener.
 */
package mm.sms.purchasesdk;

import android.os.Handler;

import java.util.HashMap;

import mm.sms.purchasesdk.common.Logger;
import mm.sms.purchasesdk.common.PurchaseState;
import mm.sms.purchasesdk.sms.SmsSwitch;
import mm.sms.purchasesdk.ui.DialogHelper;
import mm.sms.purchasesdk.ui.DialogManager;

public class PurchaseCallback {
    
    private OnSMSPurchaseListener listener;
    private Handler purchaseHandler;
    private Handler responseHandler;
    private HashMap extras = null;
    /**
     * Stays 0 until setCode is called; finishBilling reports whatever value is set at that moment.
     */
    private int code = 0;
    private static int instanceCount = 0;
    
    public PurchaseCallback(OnSMSPurchaseListener listener, Handler purchaseHandler, Handler responseHandler)
    {
        this.listener = listener;
        this.purchaseHandler = purchaseHandler;
        this.responseHandler = responseHandler;
    }
    
    public void finishBilling()
    {
    	Logger.info("onBillingfinish", "code=" + code + "." + PurchaseCode.getReason(code));
    	DialogManager.getInstance().dismissAll();
    	PurchaseState.setBillingDone(true);
    	// The lock is released before the listener runs, so the listener can start another request
    	// without hitting the "Another request is processing" check.
    	PurchaseState.unlock();
    	DialogHelper.release();
		SmsSwitch.setEnabled(true);
        listener.onBillingFinish(code, extras);
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }

	public void showDialog(int dialogId, HashMap dialogInfo)
    {
        Logger.info("onDialogShow", "code=" + dialogId);
        // The dialog info also becomes the extras that finishBilling passes to the listener,
        // unless setExtras replaces them first.
        extras = dialogInfo;
        DialogManager.getInstance().showDialog(dialogId, this, purchaseHandler, responseHandler, dialogInfo);
        
    }

    
    
    public void setExtras(HashMap extras)
    {
        this.extras = extras;
    }

    
    /**
     * On the init path this unlocks and re-enables SMS but, unlike finishBilling, does not touch
     * dialogs or the billing-done flag.
     */
    public void onInitFinish(int code)
    {
        Logger.info("onInitFinish", "code=" + code + "." + PurchaseCode.getReason(code));
        PurchaseState.unlock();
        SmsSwitch.setEnabled(true);
        listener.onInitFinish(code);
    }

}

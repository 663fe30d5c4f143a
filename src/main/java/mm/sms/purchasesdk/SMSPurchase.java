/*
 * Entry point of the SMS billing SDK: a lazily created singleton that owns two background threads.
 * The constructor starts a purchase worker and a response HandlerThread and links them through
 * handlers. Callers set app info, then call smsInit, and place orders through smsOrder. Both
 * requests validate their arguments and take the shared PurchaseState lock. They then prepare
 * state and run InitChecker. A nonzero check result is reported at once; zero posts a what=0
 * message carrying a PurchaseCallback to the purchase worker.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.sms.purchasesdk.common.Logger;
import mm.sms.purchasesdk.common.PurchaseState;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.ui.DialogManager;

public class SMSPurchase {

	public static final String TAG = SMSPurchase.class.getSimpleName();

	private static SMSPurchase instance;
	private PurchaseThread purchaseThread = new PurchaseThread("purchase-task");
	public Handler purchaseHandler;
	private HandlerThread responseThread ;
	Handler responseHandler;
	
	private SMSReceiver receiver = null;

	/**
	 * The first call constructs the instance and so starts both threads; every later call returns
	 * that same object.
	 */
	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}
	

	public static String getDescription(int code) {
	    return PurchaseCode.getDescription(code);
	}
	
	public static String getReason(int code) {
        return PurchaseCode.getReason(code);
    }
	
	private SMSPurchase() {
		// The worker is started before init and getHandler are called on it. The response thread
		// must also be started before getLooper, which waits for a started HandlerThread's looper.
		purchaseThread.start(); 
		purchaseThread.init();   
		responseThread = new HandlerThread("Response-thread");
		responseThread.start();
		responseHandler = new ResponseHandler(this, responseThread.getLooper());
		// Worker replies go to responseHandler, whose ResponseHandler is bound to this instance.
		purchaseThread.setResponseHandler(responseHandler);
		purchaseHandler = purchaseThread.getHandler();
	}

	
    public void setAppInfo(String appID, String appKey) throws Exception {
    	// Rejects null or whitespace-only values; both are stored trimmed, so " abc " is stored as
    	// "abc".
    	if(appID == null || appKey == null || appID.trim().length() == 0 || appKey.trim().length() == 0 ) {
			throw new Exception("invalid app parameter, pls check it");
		}
    	Logger.init();
		PurchaseState.setAppInfo(appID.trim(), appKey.trim());
	}
	
    public void smsInit(Context context, OnSMSPurchaseListener listener)
			throws Exception {
		// Context and listener are checked before the lock, so a failed check throws without
		// leaving the lock held.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception(
					"Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}


		// Lock 0 marks an init request. If another request holds the lock, this throws; otherwise
		// the lock stays held until PurchaseCallback unlocks it.
		if(!PurchaseState.lock(0)){
		    throw new Exception("Another request is processing");
		}
		PurchaseState.setContext(context);
		PurchaseCallback callback = new PurchaseCallback(listener, purchaseHandler, responseHandler);
		// One receiver is kept across requests and is created by whichever of init or order runs
		// first.
		if(receiver == null){
			receiver = new SMSReceiver();
		}
		PurchaseState.prepare();
		int code =InitChecker.check(context);
        // A nonzero check result ends init on this thread through onInitFinish, which also
        // unlocks; a zero result hands the work to the purchase thread.
        if(code!=0)
        {
    	    callback.onInitFinish(code);
        }else{
            Message msg = purchaseHandler.obtainMessage();
            msg.what = 0;
            msg.obj = callback;
            msg.sendToTarget();
        }
	}

    /**
     * Always orders a single item with flag false.
     */
    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) throws Exception{
    	placeOrder(context, paycode, 1, false, listener);
    }
    
    private void placeOrder(Context context, String paycode, int orderCount, boolean flag, OnSMSPurchaseListener listener)
			throws Exception {
    	Logger.debug(TAG, "enter order ");
		if (context == null || !(context instanceof Activity)) {
			throw new Exception(
					"Context Object is null or Context Object is not instance of Activity");
		}
		
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}
		if (paycode == null || paycode.trim().length() == 0) {
			throw new Exception("Paycode is null");
		}
		if (orderCount <= 0) {
			throw new Exception("orderCout must be greater than 0 ");
		}
		
		// Lock 2 marks an order; all argument checks above throw before the lock is taken.
		if(!PurchaseState.lock(2)){
			throw new Exception("Another request is processing");
		}
		Logger.debug(TAG, "enter order 1");
		PurchaseState.setContext(context);
		PurchaseState.setPaycode(paycode);
		PurchaseState.setOrderCount(orderCount);
		// Dialog state is reset before anything can show a dialog for this order.
		DialogManager.getInstance().prepare();
		
		PurchaseCallback callback = new PurchaseCallback(listener, purchaseHandler, responseHandler);
        if (receiver == null) {
          receiver = new SMSReceiver();  
        }
        PurchaseState.prepare();
        int code = InitChecker.check(context);
        // A failed check shows a dialog with the check code as its id instead of calling the
        // listener directly, and no order id is generated.
        if(code != 0){
        	callback.showDialog(code, null);
        }else{
        	// A fresh order id is stored only on this path, before the message is posted.
        	PurchaseState.setOrderId(PurchaseState.newOrderId());
	        Message msg = purchaseHandler.obtainMessage();
	        msg.what = 0;
	        msg.obj = callback;
	        msg.sendToTarget();
	        Logger.debug(TAG, "leave order ");
        }
        
	}


}

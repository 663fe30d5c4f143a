/*
 * Receives the SDK's init and billing results for DoodleWheels. Init results go to IAPHandler as a
 * what=10000 message whose obj is a readable reason. Billing results switch to the UI thread to
 * close the progress dialog and show a success or failure toast; only ORDER_OK also calls
 * setActivated.
 */
package com.cloud.dw;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cloud.dw.mms.R;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {

	private IAPHandler iapHandler;
	private DoodleWheels context;
	
	public IAPListener(Context context, IAPHandler handler) {
		// Any Context other than DoodleWheels fails here with ClassCastException.
		this.context = (DoodleWheels) context;
		iapHandler = handler;
	}
	
	@Override
	public void onInitFinish(int code) {
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = "Init result: " + SMSPurchase.getReason(code);
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap extras) {
		if (code == PurchaseCode.ORDER_OK) {
			// setActivated runs on the thread that delivered the result, before the UI runnable is
			// queued.
			context.setActivated();
			context.runOnUiThread(new Runnable() {
				public void run() {
					context.dismissProgressDialog();
					Toast.makeText(context, R.string.purchase_ok, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			context.runOnUiThread(new Runnable() {
				public void run() {
					context.dismissProgressDialog();
					Toast.makeText(context, R.string.purchase_fail, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}

/*
 * Hosts the Cocos2d-x game activity, loads the native "game" library and connects it to the SMS
 * purchase SDK. onCreate builds an IAPHandler and IAPListener, registers the app id and key, then
 * starts SDK initialisation, printing any exception it throws. doBilling starts a paid order with
 * the fixed pay code: it shows a progress dialog and calls smsOrder on the UI thread. The listener
 * later dismisses that dialog and, only on success, calls the native setActivated.
 */
package com.cloud.dw;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DoodleWheels extends Cocos2dxActivity {
    static {
        // The static block loads the library when the class is initialised, before any native
        // method below can be invoked.
        System.loadLibrary("game");
    }
    
    private static final String APPID = "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";
    private static final String LEASE_PAYCODE = "YOUR_PAYCODE";
    
    private IAPListener mListener;
    public SMSPurchase mPurchase;
    private ProgressDialog mProgressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        IAPHandler iapHandler = new IAPHandler(this);
        mListener = new IAPListener(this, iapHandler);
        mPurchase = SMSPurchase.getInstance();
        try {
            // setAppInfo must precede smsInit; both share one try block, so if setAppInfo throws,
            // smsInit is skipped and the exception is only printed.
            mPurchase.setAppInfo(APPID, APPKEY);
            mPurchase.smsInit(this, mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        nativeOnStart();
    }
    
    @Override
    protected void onDestroy() {
        // Native teardown runs before the superclass destroys the activity.
        nativeOnDestroy();
        super.onDestroy();
    }
    
    private native void nativeOnStart();
    private native void nativeOnDestroy();
    native void setActivated();
    
    /**
     * Must run on the UI thread. The dialog is created once and reused, and the isShowing check
     * stops repeated calls from showing it twice.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    
    /**
     * Public so IAPListener can close the dialog from its UI-thread runnables; does nothing when
     * the dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    public void doBilling() {
    	// The dialog has to be shown on the UI thread, so the whole request runs there; exceptions
    	// from smsOrder, such as another request already holding the lock, are only printed.
    	runOnUiThread(new Runnable() {
    		public void run() {
    			showProgressDialog();
    			try {
    				mPurchase.smsOrder(DoodleWheels.this, LEASE_PAYCODE, mListener);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	});
    }
}

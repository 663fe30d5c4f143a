package com.cloud.dw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the SDK's results to the player on the main thread. Message 10000 carries the init result
 * text.
 */
public class IAPHandler extends Handler {

	private Activity context;

	public IAPHandler(Activity context) {
		// The main looper makes handleMessage, and so the toast, run on the UI thread whatever
		// thread sends.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}

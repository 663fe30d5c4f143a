package mm.sms.purchasesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.PurchaseCallback;
import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.common.PurchaseState;

/**
 * Shows the SDK's dialogs of the order in flight, on the UI thread.
 */
public class DialogManager {

    private static DialogManager instance;
    private List<Dialog> dialogs = new ArrayList<Dialog>();

    /**
     * Synchronized, so every thread gets the same single instance.
     */
    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Readies a new order: its dialogs show on PurchaseState's activity.
     */
    public void prepare() {
        // This only empties the list. Dialogs still on screen from an earlier order are not
        // dismissed here.
        dialogs.clear();
        DialogHelper.init((Activity) PurchaseState.getContext());
    }

    /**
     * Shows the text of dialogId. Its button, or back, ends the order with that code on the
     * response thread.
     */
    public void showDialog(final int dialogId, final PurchaseCallback callback, Handler purchaseHandler,
            final Handler responseHandler, HashMap dialogInfo) {
        // The dialog is built and added on the UI thread, the same thread where dismissAll walks
        // and clears the list.
        DialogHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Dialog dialog = DialogHelper.create(PurchaseCode.getDescription(dialogId), new Runnable() {
                    public void run() {
                        // The button runs on the UI thread. setCode and finishBilling are moved
                        // onto the response thread.
                        responseHandler.post(new Runnable() {
                            public void run() {
                                callback.setCode(dialogId);
                                callback.finishBilling();
                            }
                        });
                    }
                });
                dialogs.add(dialog);
                dialog.show();
            }
        });
    }

    public void dismissAll() {
        // Posted after any earlier showDialog posts, so those dialogs are already in the list when
        // this runs and get dismissed.
        DialogHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                for (Dialog dialog : dialogs) {
                    dialog.dismiss();
                }
                dialogs.clear();
            }
        });
    }
}

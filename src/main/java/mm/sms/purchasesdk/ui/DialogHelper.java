package mm.sms.purchasesdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Builds the SDK's dialogs on the activity it holds between DialogManager.prepare and release.
 */
public class DialogHelper {

    private static Activity activity;

    static void init(Activity value) {
        activity = value;
    }

    static Activity getActivity() {
        return activity;
    }

    public static void release() {
        // After release, getActivity returns null until the next init.
        activity = null;
    }

    /**
     * A dialog with the text and one button. The button, or back, runs done.
     */
    static Dialog create(String text, final Runnable done) {
        // init must have set the activity; after release the builder gets null.
        return new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        done.run();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        done.run();
                    }
                })
                .create();
    }
}

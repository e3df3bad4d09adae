/*
 * Dialog helpers. createMessageDialog returns a builder that has not been shown and has a Cancel
 * button. createProgressDialog returns a ProgressDialog that has not been shown. showAlertDialog
 * builds and shows an OK dialog at once.
 */
package com.games.art.pic.color.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;

public class DialogUtils {

    /**
     * A null title or message leaves that part unset. The caller must still create and show the
     * dialog, and may add more buttons first.
     */
    public static AlertDialog.Builder createMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        if (title != null)
            dialog.setTitle(title);
        if (message != null)
            dialog.setMessage(message);

        // The Cancel label comes from the application's resources, not from the given context.
        // Pressing it only dismisses the dialog.
        dialog.setNegativeButton(ColoryApplication.getInstance().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(false);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Shows at once. The single OK button has no listener, so pressing it just closes the dialog.
     */
    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);

        int dialogId = android.R.id.message;
        dialog.setNeutralButton("OK", null);

        // Logs under the context's class name as the tag.
        Log.d(context.getClass().toString(), "Showing alert dialog: " + dialogId);

        dialog.create().show();
    }

}

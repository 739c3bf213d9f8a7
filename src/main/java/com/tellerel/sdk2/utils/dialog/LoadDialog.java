/*
 * Keeps at most one progress dialog: starting a new one first dismisses the old one, and
 * dismissing when none is shown does nothing.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadDialog {
    private static ProgressDialog dialog;

    public static void loadingStart(Activity activity, String msg) {
        dismissLoadingDialog();
        dialog = ProgressDialog.show(activity, null, msg);
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

/*
 * Shows the first-start agreement dialog with the caller's text. It cannot be cancelled, so its
 * one button is the only way to close it.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.utils.SPUtils;

/** The user agreement shown on the first start; agreeing is stored. */
public class UserTipsDialog {

    public static void showPactDialog(Activity activity, String zhiyin, EmptyListener listener) {
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策").setMessage(zhiyin).setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is stored before notice(), so code run by the listener already
                    // reads the first-show flag as false.
                    SPUtils.setSPFirstShow(false);
                    listener.notice();
                }).show();
    }
}

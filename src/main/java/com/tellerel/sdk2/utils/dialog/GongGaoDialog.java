/*
 * Shows the notice dialog and records the day of the last start in SDK preferences.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.utils.SPUtils;

import java.time.LocalDate;

public class GongGaoDialog {

    public static void loadingStart(Activity activity, String gonggao, EmptyListener listener) {
        // Because the dialog is not cancelable, back and outside taps leave it open, and
        // listener.notice runs when the user taps close.
        new AlertDialog.Builder(activity).setTitle("公告").setMessage(gonggao).setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> listener.notice()).show();
    }

    /** Whether this is the day's first start (always true with everyStart); keeps today as the last start. */
    public static boolean isTodayFirstStartApp(Activity activity, boolean everyStart) {
        String today = LocalDate.now().toString();
        boolean first = everyStart || !today.equals(SPUtils.sp().getString("last_start", ""));
        // Stored even when everyStart is true, so a later call without it sees today as already
        // started.
        SPUtils.sp().edit().putString("last_start", today).apply();
        return first;
    }
}

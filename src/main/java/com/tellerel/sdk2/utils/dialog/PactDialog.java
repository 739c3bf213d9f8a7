/*
 * Shows agreement text, parsed as HTML, in a dialog whose close button only dismisses it.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

public class PactDialog {

    public static void showPact(Context context, String pact) {
        new AlertDialog.Builder(context).setMessage(Html.fromHtml(pact))
                .setPositiveButton("关闭", null).show();
    }
}

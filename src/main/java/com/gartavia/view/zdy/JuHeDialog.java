package com.gartavia.view.zdy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The SDK's message dialog: a title, a message and one button. */
public class JuHeDialog extends AlertDialog {
	JuHeDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final JuHeDialog dialog;

		public Builder(Activity activity) {
			dialog = new JuHeDialog(activity);
		}

		public void setTitle(String title) {
			dialog.setTitle(title);
		}

		public void setMessage(String message) {
			dialog.setMessage(message);
		}

		/** A null listener only closes the dialog. */
		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
		}

		public JuHeDialog create() {
			return dialog;
		}
	}
}

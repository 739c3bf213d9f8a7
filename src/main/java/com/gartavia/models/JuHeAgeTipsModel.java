package com.gartavia.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartavia.callback.JHCommonCb;

import org.json.JSONObject;

/** The age-fit tip: an icon over the game (e.g. "12+") that shows the tip's text when tapped. */
public class JuHeAgeTipsModel {
	private static final JuHeAgeTipsModel instance = new JuHeAgeTipsModel();
	private TextView icon;

	public static JuHeAgeTipsModel instance() {
		return instance;
	}

	/** Shows the icon when the tips ask for it, then goes on. */
	public void showAgeTipsIcon(final Activity ac, final JSONObject tips, JHCommonCb cb) {
		hideAgeTipsIcon(ac);
		if (tips != null && tips.optBoolean("show")) {
			icon = new TextView(ac);
			icon.setText(tips.optString("age"));
			icon.setOnClickListener(v -> new AlertDialog.Builder(ac).setMessage(tips.optString("content")).setPositiveButton(android.R.string.ok, null).show());
			((ViewGroup) ac.findViewById(android.R.id.content)).addView(icon, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
		}
		cb.onSuccess("");
	}

	public void hideAgeTipsIcon(Activity ac) {
		if (icon != null) {
			((ViewGroup) icon.getParent()).removeView(icon);
			icon = null;
		}
	}
}

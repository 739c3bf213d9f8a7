/*
 * Singleton that stores the init info as a JSON string under init_info in the juhe preferences,
 * the same file that holds JuHeUtils' install flag.
 */
package com.gartavia.models;

import android.app.Activity;

import org.json.JSONObject;

public class JuHeInitInfoController {
	private static final JuHeInitInfoController instance = new JuHeInitInfoController();

	public static JuHeInitInfoController getInstance() {
		return instance;
	}

	/** Keeps the last init info in the app's preferences. */
	public void saveInitInfo(Activity ac, JSONObject info) {
		ac.getSharedPreferences("juhe", 0).edit().putString("init_info", info.toString()).apply();
	}
}

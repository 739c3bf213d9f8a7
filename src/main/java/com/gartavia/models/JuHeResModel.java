/*
 * Singleton that looks up string resources by name at run time.
 */
package com.gartavia.models;

import android.content.Context;

public class JuHeResModel {
	private static final JuHeResModel instance = new JuHeResModel();

	public static JuHeResModel instance() {
		return instance;
	}

	/** The app's string resource of that name. */
	public String getString(Context c, String name) {
		// getIdentifier answers 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}
}

/*
 * Singleton that reads the app id, which JuHeUtils.params sends as app_id.
 */
package com.gartavia.tools;

import android.content.Context;

import com.gartavia.utils.JuHeXmlTools;

public class JuHeAppInfo {
	private static final JuHeAppInfo instance = new JuHeAppInfo();

	public static JuHeAppInfo instance() {
		return instance;
	}

	/** The JuHe_AppId of juhe_config.xml. */
	public String getJuHeAppId(Context c) {
		// The id is read from the asset again on every call; the result is null when the asset or
		// element is missing.
		return JuHeXmlTools.readXmlMsg(c, "juhe_config.xml", "JuHe_AppId");
	}
}

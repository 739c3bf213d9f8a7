/*
 * Order creation outcome; doJuHeCreateOrder passes the answer's data object or failure details.
 */
package com.gartavia.callback;

import org.json.JSONObject;

public interface OnCreateOrderCallback {
	void onCreateOrderSuccess(JSONObject msg);

	void onCreateOrderFailed(String errCode, String msg, boolean show_dialog);
}

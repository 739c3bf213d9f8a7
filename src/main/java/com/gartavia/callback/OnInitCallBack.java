/*
 * Init outcome: the JSON answer on success, or an error code and texts on failure.
 */
package com.gartavia.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
	void onInitSuccess(JSONObject msg);

	void onInitFailed(String errcode, String msg, String errorstr);
}

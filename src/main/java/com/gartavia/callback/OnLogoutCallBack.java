/*
 * Logout outcome; doJuHeLogout passes the server message, or "network error", on failure.
 */
package com.gartavia.callback;

public interface OnLogoutCallBack {
	void onLogoutSuccess(String msg);

	void onLogoutFailed(String msg);
}

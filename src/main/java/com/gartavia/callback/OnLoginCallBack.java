/*
 * JuHe login outcome: the filled JuHeUserInfo, or an error code, message and extra text.
 */
package com.gartavia.callback;

import com.gartavia.utils.JuHeUserInfo;

public interface OnLoginCallBack {
	void onLoginSuccess(JuHeUserInfo userInfo);

	void onLoginFailed(String errorcode, String errorMsg, String errorExt);

	void onLogoutSuccess(String msg);
}

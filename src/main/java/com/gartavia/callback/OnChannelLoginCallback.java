/*
 * Channel login outcome: the channel's user on success, error details on failure, and logout.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

public interface OnChannelLoginCallback {
	void onLoginSuccess(ChannelUserInfo userInfo);

	void onLoginFailed(String errCode, String msg, String errorStr);

	void onLogoutSuccess(String msg);
}

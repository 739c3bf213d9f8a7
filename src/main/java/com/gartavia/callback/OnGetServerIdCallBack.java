/*
 * Callback that receives a server id together with a channel id.
 */
package com.gartavia.callback;

public interface OnGetServerIdCallBack {
	void onGetServerIdSuccess(String server_id, String channel_id);
}

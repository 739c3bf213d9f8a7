/*
 * Payment outcome: a message on success, or a code and texts on failure.
 */
package com.gartavia.callback;

public interface OnPayCallBack {
	void onPaySuccess(String msg);

	void onPayFailed(String errCode, String msg, String errorStr);
}

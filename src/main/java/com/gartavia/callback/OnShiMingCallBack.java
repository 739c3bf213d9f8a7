/*
 * Result callback of IContainer.doChannelShiMing, which passes one string.
 */
package com.gartavia.callback;

public interface OnShiMingCallBack {
	void onShiMingResult(String result);
}

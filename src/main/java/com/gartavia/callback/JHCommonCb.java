/*
 * Success-or-failure callback with a message; the init, privacy and age-tip steps use it.
 */
package com.gartavia.callback;

public interface JHCommonCb {
	void onSuccess(String msg);

	void onFail(String msg);
}

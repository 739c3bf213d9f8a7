/*
 * Callback that carries one boolean outcome, passed as show.
 */
package com.gartavia.callback;

public interface CheckCallBack {
	void CheckResult(boolean show);
}

/*
 * Listener with a single needBuff notification that takes no arguments.
 */
package com.gartavia.callback;

public interface NeedBuffListener {
	void needBuff();
}

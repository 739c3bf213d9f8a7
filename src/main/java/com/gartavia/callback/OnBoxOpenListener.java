/*
 * Listener with a single openFromBox notification that takes no arguments.
 */
package com.gartavia.callback;

public interface OnBoxOpenListener {
	void openFromBox();
}

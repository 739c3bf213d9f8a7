package com.gartavia.callback;

/** Gets the body of a JuHe server call, or null when the request failed. */
public interface JuHeWebResult {
	void result(String res);
}

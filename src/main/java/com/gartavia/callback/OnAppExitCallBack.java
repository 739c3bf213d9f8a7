/*
 * Empty type that doChannelAppExit takes as its callback.
 */
package com.gartavia.callback;

public interface OnAppExitCallBack {
}

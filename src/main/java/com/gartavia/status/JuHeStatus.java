package com.gartavia.status;

import android.app.Activity;

/** What JuHeSdk notes of the running session. */
public class JuHeStatus {
	private static final JuHeStatus instance = new JuHeStatus();
	public Activity gameActivity;
	public String channel_id;
	public String server_type;

	public static JuHeStatus instance() {
		return instance;
	}
}

/*
 * Holds four channel login values through setters. JuHeUtils reads the package-private fields
 * directly and posts them under the same names.
 */
package com.gartavia.utils;

/** The channel's user, as JuHeUtils.doGetJuHeLogininfo sends it to the JuHe server. */
public class ChannelUserInfo {
	/**
	 * A field that is never set stays null and goes out empty through paramEncode.
	 */
	String channel_deviceid, channel_token, channel_userid, channel_username;

	public void setChannel_deviceid(String channel_deviceid) {
		this.channel_deviceid = channel_deviceid;
	}

	public void setChannel_token(String channel_token) {
		this.channel_token = channel_token;
	}

	public void setChannel_userid(String channel_userid) {
		this.channel_userid = channel_userid;
	}

	public void setChannel_username(String channel_username) {
		this.channel_username = channel_username;
	}
}

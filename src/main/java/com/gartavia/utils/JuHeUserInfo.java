package com.gartavia.utils;

import org.json.JSONObject;

/** The JuHe user of this session, filled from the JuHe server's login answer. */
public class JuHeUserInfo {
	private static final JuHeUserInfo instance = new JuHeUserInfo();
	private String code, msg, juhe_userid, juhe_token, juhe_username, juhe_nickname;
	private String channel_id, channel_name, channel_userid;

	public static JuHeUserInfo getInstance() {
		return instance;
	}

	/** Takes the code and msg of a login answer and the user in its data; an empty answer clears them. */
	void fill(JSONObject res) {
		JSONObject d = res.has("data") ? res.optJSONObject("data") : res;
		code = res.optString("code");
		msg = res.optString("msg");
		juhe_userid = d.optString("juhe_userid");
		juhe_token = d.optString("juhe_token");
		juhe_username = d.optString("juhe_username");
		juhe_nickname = d.optString("juhe_nickname");
		channel_id = d.optString("channel_id");
		channel_name = d.optString("channel_name");
		channel_userid = d.optString("channel_userid");
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getJuhe_userid() {
		return juhe_userid;
	}

	public String getJuhe_token() {
		return juhe_token;
	}

	public String getJuhe_username() {
		return juhe_username;
	}

	public String getJuhe_nickname() {
		return juhe_nickname;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public String getChannel_userid() {
		return channel_userid;
	}
}

package com.gartavia.utils;

import android.app.Activity;

import com.gartavia.callback.JHCommonCb;

import org.json.JSONObject;

public class JuHeConstants {
	/** Where the init info is asked: a setting, which tests and the start point at the stand-in. */
	public static String SJJH_INIT_URL = System.getProperty("sdk.server", "http://127.0.0.1:8080") + "/juhe/api/init";
	/** Set from the init info. */
	public static String SJJH_SERVER_URL;
	public static String SJJH_WEBPAY_URL;
	public static final String NETWORK_NONE = "NONE";
	public static final String JUHE_DATA_CREATE_ROLE = "create_role";
	public static final String JUHE_DATA_ROLE_LEVELUP = "role_levelup";
	public static final String JUHE_DATA_ROLE_LOGIN = "role_login";

	/** Asks the init info, takes the server URLs from it and hands it on; onFail when the request fails. */
	public static void initRealSJJHUrl(Activity activity, final JHCommonCb cb) {
		JuHeWebAction.getInstance().doPostAction(SJJH_INIT_URL, JuHeWebParamsTools.paramEncode(JuHeUtils.params(activity)), res -> {
			if (res == null) {
				cb.onFail("network error");
				return;
			}
			try {
				JSONObject info = new JSONObject(res);
				SJJH_SERVER_URL = info.getString("server_url");
				SJJH_WEBPAY_URL = info.getString("webpay_url");
			} catch (Exception e) {
				// JuHeSdk reports a body that is not the init info.
			}
			cb.onSuccess(res);
		});
	}
}

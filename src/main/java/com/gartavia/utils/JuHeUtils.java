/*
 * Builds the JuHe server requests. Each call starts from params, adds its own fields and posts the
 * form through post, which prefixes SJJH_SERVER_URL and hands the body, or null on failure, to a
 * callback on the main thread. Until JuHeConstants.initRealSJJHUrl sets that URL, every request
 * fails. Login answers fill the JuHeUserInfo singleton, whose user id and token then ride on every
 * later request; logout empties them. The juhe preferences hold the install flag.
 */
package com.gartavia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnCreateOrderCallback;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.view.zdy.JuHeDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The calls to the JuHe server, made against JuHeConstants.SJJH_SERVER_URL. */
public class JuHeUtils {
	/**
	 * appKey and secretKey stay null, and go out empty, until setPackageIdAndSecret is called;
	 * packageId falls back to the config file.
	 */
	private static String packageId, appKey, secretKey;

	/** What every request carries: the app, the package and its keys, the JuHe user. */
	static Map<String, String> params(Context c) {
		// Each call gets a fresh mutable map, so a caller can add fields without affecting other
		// requests.
		Map<String, String> p = new HashMap<>();
		p.put("app_id", JuHeAppInfo.instance().getJuHeAppId(c));
		p.put("package_id", getPackageId(c));
		p.put("app_key", appKey);
		p.put("secret_key", secretKey);
		// The user id and token are null before the first login and empty after logout; both go
		// out as empty strings.
		p.put("juhe_userid", JuHeUserInfo.getInstance().getJuhe_userid());
		p.put("juhe_token", JuHeUserInfo.getInstance().getJuhe_token());
		return p;
	}

	/**
	 * While SJJH_SERVER_URL is null, the URL becomes "null/api/…", which cannot be resolved, so r
	 * gets null.
	 */
	private static void post(String path, Map<String, String> p, JuHeWebResult r) {
		JuHeWebAction.getInstance().doPostAction(JuHeConstants.SJJH_SERVER_URL + path, JuHeWebParamsTools.paramEncode(p), r);
	}

	/**
	 * A null body or one that is not JSON gives an empty object, so the callers' opt reads yield
	 * defaults instead of throwing.
	 */
	private static JSONObject json(String res) {
		try {
			return new JSONObject(res);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** Fills JuHeUserInfo from a login answer with code "0" before handing the answer on. */
	private static JuHeWebResult login(final JuHeWebResult r) {
		// r always gets the raw body, including failure answers and null; fill gets its own parsed
		// copy.
		return res -> {
			// E.g. {"code":"0","data":{…}} fills the user; a numeric code 0 matches too, because
			// optString turns it into "0".
			if ("0".equals(json(res).optString("code"))) {
				JuHeUserInfo.getInstance().fill(json(res));
			}
			r.result(res);
		};
	}

	public static void doRequestJuHeServerStatus(Activity ac, JuHeWebResult r) {
		post("/api/server_status", params(ac), r);
	}

	/** Whether the install was reported already. */
	public static boolean IsInstalled(Activity ac) {
		// This stays false until a doPostActiveData answer with success true sets it.
		return ac.getSharedPreferences("juhe", 0).getBoolean("installed", false);
	}

	/**
	 * Only a success:true answer marks the install; a failed or null answer leaves the flag false,
	 * so a later call reports again.
	 */
	public static void doPostActiveData(final Activity ac, int deductionCode) {
		Map<String, String> p = params(ac);
		p.put("deduction", "" + deductionCode);
		p.put("device_name", JuHeDeviceInfo.instance().getDeviceModel());
		p.put("version", JuHeDeviceInfo.instance().getSystemVersion());
		post("/api/active", p, res -> {
			if (json(res).optBoolean("success")) {
				ac.getSharedPreferences("juhe", 0).edit().putBoolean("installed", true).apply();
			}
		});
	}

	/**
	 * Sends the PackageManager versionCode as app_version and hands the raw answer to r.
	 */
	public static void doJuHeCheckUpdate(Activity ac, JuHeWebResult r) {
		Map<String, String> p = params(ac);
		p.put("app_version", getAppVersionCode(ac));
		post("/api/check_update", p, r);
	}

	public static void doJuHeTranslateErrorCode(Activity ac, String channelId, String errorKey, JuHeWebResult r) {
		Map<String, String> p = params(ac);
		p.put("channel_id", channelId);
		p.put("error_key", errorKey);
		post("/api/error_code", p, r);
	}

	/**
	 * On code "0" the answer's user becomes the session user before r runs.
	 */
	public static void doGetJuHeLogininfo(Activity ac, ChannelUserInfo user, JuHeWebResult r) {
		Map<String, String> p = params(ac);
		p.put("channel_deviceid", user.channel_deviceid);
		p.put("channel_token", user.channel_token);
		p.put("channel_userid", user.channel_userid);
		p.put("channel_username", user.channel_username);
		post("/api/login", p, login(r));
	}

	/** Logs in again with the JuHe session held. */
	public static void doGetInsideLoginInfo(Activity ac, JuHeWebResult r) {
		// The request carries only the held juhe_userid and juhe_token, so it depends on an
		// earlier login having filled them.
		post("/api/inside_login", params(ac), login(r));
	}

	public static void showToastMsg(Activity ac, String msg) {
		Toast.makeText(ac, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showWarningDialog(Activity ac, String title, String msg, String confirm, DialogInterface.OnClickListener l) {
		JuHeDialog.Builder b = new JuHeDialog.Builder(ac);
		b.setTitle(title);
		b.setMessage(msg);
		b.setPositiveButton(confirm, l);
		b.create().show();
	}

	/** Shows the server's notice when it has one. */
	public static void doGetJuheNotice(final Activity ac) {
		// A dialog appears only when data.content is non-empty; a failed request or missing data
		// shows nothing.
		post("/api/notice", params(ac), res -> {
			JSONObject n = json(res).optJSONObject("data");
			if (n != null && !n.optString("content").isEmpty()) {
				showWarningDialog(ac, n.optString("title"), n.optString("content"), ac.getString(android.R.string.ok), null);
			}
		});
	}

	public static void doJuHeLogout(Activity ac, final OnLogoutCallBack cb) {
		// On success the user is cleared before the callback, so params sends empty user fields
		// from then on.
		post("/api/logout", params(ac), res -> {
			if (json(res).optBoolean("success")) {
				// optString on an empty object gives "", so every user field becomes empty rather
				// than null.
				JuHeUserInfo.getInstance().fill(new JSONObject());
				cb.onLogoutSuccess("logout success");
			} else {
				// A null body means the request failed; otherwise the server's message is passed
				// on, empty if the answer has none.
				cb.onLogoutFailed(res == null ? "network error" : json(res).optString("message"));
			}
		});
	}

	/**
	 * Replaces only the package id and leaves both keys as they were.
	 */
	public static void setPackageId(String id) {
		packageId = id;
	}

	public static void setPackageIdAndSecret(String id, String app_key, String secret_key) {
		packageId = id;
		appKey = app_key;
		secretKey = secret_key;
	}

	/** The package id set last, at first the JuHe_Package_Id of juhe_config.xml. */
	public static String getPackageId(Context c) {
		// The id is read once; a missing asset leaves it null, so the next call reads the asset
		// again.
		if (packageId == null) {
			packageId = JuHeXmlTools.readXmlMsg(c, "juhe_config.xml", "JuHe_Package_Id");
		}
		return packageId;
	}

	/**
	 * Any PackageManager failure becomes an unchecked IllegalStateException, so the version
	 * getters throw instead of returning null.
	 */
	private static PackageInfo info(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getBundleId(Context c) {
		return c.getPackageName();
	}

	public static String getAppName(Context c) {
		return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
	}

	public static String getAppVersionCode(Context c) {
		return "" + info(c).versionCode;
	}

	public static String getAppVersionName(Context c) {
		return info(c).versionName;
	}

	public static String getJuHeSdkVersion() {
		return "1.0.0";
	}

	/** Answers the order (order_id, paytype, product_id), null when the request failed. */
	public static void doJuHeCreateOrder(Activity ac, JuHePayInfo pi, final OnCreateOrderCallback cb) {
		Map<String, String> p = params(ac);
		p.put("product_name", pi.productName);
		p.put("product_id", pi.productId);
		p.put("product_desc", pi.productDesc);
		p.put("product_price", pi.productPrice);
		p.put("product_number", pi.productNumber);
		p.put("cp_order_id", pi.cpOrderId);
		p.put("extra", pi.extra);
		p.put("role_id", pi.roleId);
		p.put("role_name", pi.roleName);
		p.put("role_level", pi.roleLevel);
		p.put("server_id", pi.serverId);
		p.put("server_name", pi.serverName);
		post("/api/create_order", p, res -> {
			JSONObject o = json(res);
			// A null body leaves o empty, and a success answer without a data object also passes
			// null to onCreateOrderSuccess.
			if (res == null || o.optBoolean("success")) {
				cb.onCreateOrderSuccess(o.optJSONObject("data"));
			} else {
				// The defaults are code "-1" and the raw body as the message; show_dialog is
				// always true here.
				cb.onCreateOrderFailed(o.optString("code", "-1"), o.optString("message", res), true);
			}
		});
	}

	public static void doJuHeSubmitGameData(Activity ac, JuHeGameData d, String type) {
		Map<String, String> p = params(ac);
		p.put("type", type);
		p.put("role_create_time", d.roleCreateTime);
		p.put("role_id", d.roleId);
		p.put("role_name", d.roleName);
		p.put("role_level", d.roleLevel);
		p.put("server_id", d.serverId);
		p.put("server_name", d.serverName);
		// The answer is dropped, so a failed report is neither retried nor surfaced.
		post("/api/submit_game_data", p, res -> { });
	}

	/**
	 * Takes a Context instead of an Activity and, like the role report, ignores the answer.
	 */
	public static void doJuHeSendH5LoadingData(Context c, String game_token, String role_id, String role_name, String server_id) {
		Map<String, String> p = params(c);
		p.put("game_token", game_token);
		p.put("role_id", role_id);
		p.put("role_name", role_name);
		p.put("server_id", server_id);
		post("/api/h5_loading", p, res -> { });
	}

	public static void onPause(Activity ac) {
	}

	public static void onResume(Activity ac) {
	}
}

package com.gartavia.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import com.gartavia.callback.JHCommonCb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks consent to the privacy text when privacy_info asks for it and it was not given before, then
 * the permissions that privacy_info lists (request 39), and goes on.
 */
public class JuHePrivacyModel {
	private static final JuHePrivacyModel instance = new JuHePrivacyModel();
	private Activity ac;
	private JSONObject info;
	private JHCommonCb cb;

	public static JuHePrivacyModel getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return ac.getSharedPreferences("juhe", 0);
	}

	public void checkPrivacy(Activity ac, JSONObject info, JHCommonCb cb) {
		this.ac = ac;
		this.info = info;
		this.cb = cb;
		if (info != null && info.optBoolean("show") && !prefs().getBoolean("privacy_agreed", false)) {
			ask();
		} else {
			askPermissions();
		}
	}

	/** Consent goes on; the policy (322) and the agreement (323) open in the browser and come back here. */
	private void ask() {
		new AlertDialog.Builder(ac).setTitle(info.optString("title")).setMessage(info.optString("content")).setCancelable(false)
				.setPositiveButton(text("juhe_privacy_agree"), (d, w) -> {
					prefs().edit().putBoolean("privacy_agreed", true).apply();
					askPermissions();
				})
				.setNeutralButton(text("juhe_privacy_policy"), (d, w) -> open("policy_url", 322))
				.setNegativeButton(text("juhe_user_agreement"), (d, w) -> open("agreement_url", 323))
				.show();
	}

	private String text(String name) {
		return JuHeResModel.instance().getString(ac, name);
	}

	private void open(String key, int requestCode) {
		ac.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(info.optString(key))), requestCode);
	}

	private void askPermissions() {
		List<String> ask = new ArrayList<>();
		JSONArray all = info == null ? null : info.optJSONArray("permissions");
		for (int i = 0; all != null && i < all.length(); i++) {
			if (ac.checkPermission(all.optString(i), Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				ask.add(all.optString(i));
			}
		}
		if (ask.isEmpty()) {
			cb.onSuccess("privacy agreed");
		} else {
			ac.requestPermissions(ask.toArray(new String[0]), 39);
		}
	}

	/** Goes on whatever the user granted. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		cb.onSuccess("permissions asked");
	}

	/** Back from the policy or the agreement: asks again. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ask();
	}
}
